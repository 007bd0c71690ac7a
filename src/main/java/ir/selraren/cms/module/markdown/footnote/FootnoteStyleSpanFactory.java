/*
 * Returns a new superscript span for every reference node, ignoring the configuration and render
 * properties.
 */
package ir.selraren.cms.module.markdown.footnote;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;

public class FootnoteStyleSpanFactory implements SpanFactory {

    @Override
    public Object getSpans(final MarkwonConfiguration configuration, final RenderProps renderProps) {
        return new FootnoteStyleSpan();
    }
}
