/*
 * A background-color span whose draw-state update only defers to the parent, which sets the
 * paint's background color.
 */
package ir.selraren.cms.module.markdown.highlight;

import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;

class HighlightSpan extends BackgroundColorSpan {

    public HighlightSpan(int color) {
        super(color);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
    }
}
