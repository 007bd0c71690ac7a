/*
 * A relative size span with a factor of 1 whose draw-state update does nothing, so it changes
 * neither the text size nor the paint.
 */
package ir.selraren.cms.module.markdown.hadith;

import android.text.TextPaint;
import android.text.style.RelativeSizeSpan;

public class HadithRelativeSizeSpan extends RelativeSizeSpan {

    public HadithRelativeSizeSpan() {
        super(1f);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        //nothing to do
    }
}
