/*
 * Superscript span for footnote references. Both overrides only delegate, so it draws and measures
 * exactly like SuperScriptSpan.
 */
package ir.selraren.cms.module.markdown.footnote;

import android.text.TextPaint;

public class FootnoteStyleSpan extends io.noties.markwon.html.span.SuperScriptSpan {

    @Override
    public void updateDrawState(final TextPaint drawState) {
        super.updateDrawState(drawState);
    }

    @Override
    public void updateMeasureState(final TextPaint textPaint) {
        super.updateMeasureState(textPaint);
    }
}
