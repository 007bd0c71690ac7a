/*
 * Link span for pipe-delimited quran text; its size factor of 1 leaves the text size as QuranSpan
 * finds it.
 */
package ir.selraren.cms.module.markdown.quran;

import io.noties.markwon.LinkResolver;
import io.noties.markwon.core.MarkwonTheme;

public class QuranInlineSpan extends QuranSpan {

    public QuranInlineSpan(MarkwonTheme configuration, String link,
            LinkResolver clickHandler) {
        super(configuration, link, clickHandler);
    }

    @Override
    protected float sizeFactor() {
        return 1.0f;
    }
}
