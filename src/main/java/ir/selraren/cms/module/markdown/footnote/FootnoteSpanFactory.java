/*
 * Creates one footnote span per body, using the number last set. The plugin therefore sets the
 * number right before spans are applied.
 */
package ir.selraren.cms.module.markdown.footnote;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;

public class FootnoteSpanFactory implements SpanFactory {

    private int number;
    private FootnoteSpan.ClickListener listener;

    public FootnoteSpanFactory(final FootnoteSpan.ClickListener listener) {
        this.listener = listener;
    }

    public void setNumber(final int number) {
        this.number = number;
    }

    @Override
    public Object getSpans(final MarkwonConfiguration configuration, final RenderProps renderProps) {
        // The number and listener are fixed into each new span when it is made.
        return new FootnoteSpan(configuration.theme(), number, configuration.linkResolver(), listener);
    }
}
