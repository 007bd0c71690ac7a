/*
 * Builds a new HighlightSpan on each request with the color held at that moment, so setColor
 * affects only spans created afterwards.
 */
package ir.selraren.cms.module.markdown.highlight;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;

public class HighlightSpanFactory implements SpanFactory {

    private int color;

    public HighlightSpanFactory(int color) {
        this.color = color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public Object getSpans(MarkwonConfiguration configuration, RenderProps props) {
        return new HighlightSpan(color);
    }
}
