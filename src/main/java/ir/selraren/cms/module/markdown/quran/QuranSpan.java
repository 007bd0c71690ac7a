/*
 * Base of the quran link spans. updateDrawState replaces LinkSpan's styling, without calling
 * super, with a fixed color, a typeface from FontProvider and the current size times sizeFactor.
 * The link and click resolver pass straight to LinkSpan.
 */
package ir.selraren.cms.module.markdown.quran;

import android.text.TextPaint;

import io.noties.markwon.LinkResolver;
import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.core.spans.LinkSpan;

import ir.dalrario.base.util.FontProvider;
import ir.selraren.R;

abstract class QuranSpan extends LinkSpan {

    public QuranSpan(MarkwonTheme configuration, String link,
            LinkResolver clickHandler) {
        super(configuration, link, clickHandler);
    }

    @Override public void updateDrawState(TextPaint ds) {
        ds.setColor(0xFF00635D);
        ds.setTextSize(ds.getTextSize()*sizeFactor());
        ds.setTypeface(FontProvider.getTypeface(R.font.sans_medium_fd));
    }

    protected abstract float sizeFactor();
}
