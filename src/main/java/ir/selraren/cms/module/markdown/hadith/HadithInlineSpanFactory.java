package ir.selraren.cms.module.markdown.hadith;

import io.noties.markwon.p;
import io.noties.markwon.r;

public class HadithInlineSpanFactory implements r {

    private String content;
    private io.noties.markwon.b_2 clickListener;

    public HadithInlineSpanFactory(io.noties.markwon.b_2 clickListener) {
        this.clickListener = clickListener;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public Object a(io.noties.markwon.f configuration, p props) {
        return new HadithInlineSpan(configuration.a(), content, clickListener);
    }
}
