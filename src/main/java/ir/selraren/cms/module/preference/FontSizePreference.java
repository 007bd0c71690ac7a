/*
 * Shows the integer from NumberPickPreference as a plain summary, e.g. 14 as "14", but only when
 * showSummary is set; otherwise the summary is left as it is.
 */
package ir.selraren.cms.module.preference;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Number picker preference for the font size.
 */
public class FontSizePreference extends NumberPickPreference {

    public FontSizePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FontSizePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontSizePreference(Context context) {
        super(context);
    }

    @Override
    protected void updateSummary() {
        if (showSummary) {
            setSummary(getValue() + "");
        }
    }
}
