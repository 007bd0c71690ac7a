/*
 * Builds one inline footnote span per rendered reference, stamped with whatever number was last
 * set. So setNumber has to come before each span request.
 */
package ir.selraren.cms.module.markdown.footnote;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;

public class FootnoteInlineSpanFactory implements SpanFactory {

    private int number;
    private FootnoteInlineSpan.InlineClickListener listener;

    public FootnoteInlineSpanFactory(final FootnoteInlineSpan.InlineClickListener listener) {
        this.listener = listener;
    }

    public void setNumber(final int number) {
        this.number = number;
    }

    @Override
    public Object getSpans(final MarkwonConfiguration configuration, final RenderProps renderProps) {
        // The current number is copied into the new span, so later setNumber calls leave spans
        // already made unchanged.
        return new FootnoteInlineSpan(configuration.theme(), number, configuration.linkResolver(), listener);
    }
}
