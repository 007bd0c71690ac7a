/*
 * Builds a QuranInlineSpan for each emphasis node, using the last text passed to setText as its
 * link. setText must therefore run before each getSpans call, and QuranPlugin.renderEmphasis does
 * this.
 */
package ir.selraren.cms.module.markdown.quran;

import io.noties.markwon.LinkResolver;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.core.MarkwonTheme;

public class QuranInlineSpanFactory implements SpanFactory {

    private LinkResolver clickHandler;
    /**
     * Null until setText runs; after that it is kept across calls.
     */
    private String text;

    public QuranInlineSpanFactory(LinkResolver clickHandler) {
        this.clickHandler = clickHandler;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public Object getSpans(MarkwonConfiguration configuration, RenderProps props) {
        final MarkwonTheme theme = configuration.theme();
        return new QuranInlineSpan(theme, text , clickHandler);
    }
}
