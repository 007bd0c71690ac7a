/*
 * Link span for a quran block's text; a size factor of 1 keeps the current size while QuranSpan
 * applies color and typeface.
 */
package ir.selraren.cms.module.markdown.quran;

import io.noties.markwon.LinkResolver;
import io.noties.markwon.core.MarkwonTheme;

public class QuranBlockSpan extends QuranSpan {

    private MarkwonTheme configuration;

    public QuranBlockSpan(MarkwonTheme configuration, String link,
            LinkResolver clickHandler) {
        super(configuration, link, clickHandler);
        this.configuration = configuration;
    }

    @Override
    protected float sizeFactor() {
        return 1.0f;
    }
}
