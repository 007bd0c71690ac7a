/*
 * Turns the day offset held by NumberPickPreference into a summary: -2 and -1 fill the preview
 * string with the day count, 1 and 2 fill the next string, and 0 uses the is-corrected string.
 */
package ir.selraren.cms.module.preference;

import android.content.Context;
import android.util.AttributeSet;

import ir.selraren.R;

/**
 * Number picker preference for the Hijri date correction in days.
 */
public class HijriOffsetPreference extends NumberPickPreference {

    public HijriOffsetPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void updateSummary() {
        // With showSummary off, any summary set elsewhere stays untouched.
        if(!showSummary) return;

        String correctedToNext =  getContext().getString(R.string.hijri_corrected_to_next);
        String correctedToPreview = getContext().getString(R.string.hijri_corrected_to_preview);
        String isCorrect = getContext().getString(R.string.hijri_is_corrected);

        // Values outside -2 to 2 match no case, so the summary keeps the text from the last
        // matched value.
        switch (getValue()) {
            case -2:
                setSummary(String.format(correctedToPreview, "2"));
                break;
            case -1:
                setSummary(String.format(correctedToPreview, "1"));
                break;
            case 0:
                setSummary(isCorrect);
                break;
            case 1:
                setSummary(String.format(correctedToNext, "1"));
                break;
            case 2:
                setSummary(String.format(correctedToNext, "2"));
                break;
        }
    }
}
