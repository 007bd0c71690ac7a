/*
 * The base link span for hadith text. On drawing it sets a fixed opaque color, multiplies the text
 * size by the subclass's getTextScale, and switches to the medium sans font from FontProvider. It
 * does not call the parent, so the theme's link styling is never applied.
 */
package ir.selraren.cms.module.markdown.hadith;

import android.text.TextPaint;

import io.noties.markwon.core.spans.LinkSpan;

import ir.dalrario.base.util.FontProvider;
import ir.selraren.R;

abstract class HadithSpan extends LinkSpan {

    public HadithSpan(io.noties.markwon.core.MarkwonTheme props,
                      String link, io.noties.markwon.LinkResolver clickListener) {
        super(props, link, clickListener);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(0xFF479FCF);
        ds.setTextSize(ds.getTextSize() * getTextScale());
        ds.setTypeface(FontProvider.getTypeface(R.font.sans_medium_fd));
    }

    protected abstract float getTextScale();
}
