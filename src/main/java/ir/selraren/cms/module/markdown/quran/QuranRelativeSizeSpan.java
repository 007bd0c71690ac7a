/*
 * Scales text to 1.15 times its size; the empty updateDrawState drops the draw-time scaling and
 * leaves only measurement scaled.
 */
package ir.selraren.cms.module.markdown.quran;

import android.text.TextPaint;
import android.text.style.RelativeSizeSpan;

public class QuranRelativeSizeSpan extends RelativeSizeSpan {

    public QuranRelativeSizeSpan() {
        super(1.15f);
    }

    @Override
    public void updateDrawState(TextPaint ds) {

    }
}
