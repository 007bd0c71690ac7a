package ir.selraren.cms.module.markdown.highlight;

import io.noties.markwon.f;
import io.noties.markwon.p;
import io.noties.markwon.r;

public class HighlightSpanFactory implements r {

    private int color;

    public HighlightSpanFactory(int color) {
        this.color = color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public Object a(f configuration, p props) {
        return new HighlightSpan(color);
    }
}
