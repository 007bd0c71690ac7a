/*
 * Shows the float from FloatPickPreference as its summary when showSummary is set, using Java's
 * float-to-string form, so 1.5 reads "1.5" while the picker's own text shows "1.50".
 */
package ir.selraren.cms.module.preference;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Float picker preference for the text line spacing.
 */
public class TextLineSpacePreference extends FloatPickPreference {

    public TextLineSpacePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextLineSpacePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextLineSpacePreference(Context context) {
        super(context);
    }

    @Override
    protected void updateSummary() {
        if (showSummary) {
            setSummary(getValue() + "");
        }
    }
}
