/*
 * Creates a new HadithInlineSpan for each span request, using the fixed resolver and the content
 * that was set most recently. renderSourceNode stores the extracted source here just before it
 * applies the node's spans.
 */
package ir.selraren.cms.module.markdown.hadith;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;

public class HadithInlineSpanFactory implements SpanFactory {

    private String content;
    private io.noties.markwon.LinkResolver clickListener;

    public HadithInlineSpanFactory(io.noties.markwon.LinkResolver clickListener) {
        this.clickListener = clickListener;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public Object getSpans(MarkwonConfiguration configuration, RenderProps props) {
        return new HadithInlineSpan(configuration.theme(), content, clickListener);
    }
}
