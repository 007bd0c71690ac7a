/*
 * Creates a new HadithRelativeSizeSpan for each request; the plugin adds one next to the link span
 * for both hadith node types.
 */
package ir.selraren.cms.module.markdown.hadith;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;

public class HadithRelativeSizeFactory implements SpanFactory {

    @Override
    public Object getSpans(MarkwonConfiguration configuration, RenderProps props) {
        return new HadithRelativeSizeSpan();
    }
}
