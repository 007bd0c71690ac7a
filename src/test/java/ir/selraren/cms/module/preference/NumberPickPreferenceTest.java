/*
 * Drives the font size picker row through its plus button. It checks that the shown number, the
 * summary and the stored preference all stop at the configured maximum. The preference is built
 * from an attribute set, attached to a screen so it gets its SharedPreferences, and then bound to
 * an inflated row the way a list adapter would bind it.
 */
package ir.selraren.cms.module.preference;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.preference.PreferenceViewHolder;

import ir.selraren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NumberPickPreferenceTest {

    @Test
    public void plusStepsTheFontSizeUpToItsMaximumAndStoresIt() {
        Context context = RuntimeEnvironment.getApplication();
        FontSizePreference preference = new FontSizePreference(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.pickerMaxValue, "16")
                .addAttribute(R.attr.pickerShowSummary, "true")
                .build());
        preference.setKey("content_font_size");
        preference.setDefaultValue(15);
        PreferenceManager manager = new PreferenceManager(context);
        PreferenceScreen screen = manager.createPreferenceScreen(context);
        // Adding it to a screen from this manager attaches the preference to the hierarchy. That
        // gives it the manager's SharedPreferences and the starting value 15.
        screen.addPreference(preference);

        View row = LayoutInflater.from(context).inflate(R.layout.prefs_number_picker, null);
        preference.onBindViewHolder(PreferenceViewHolder.createInstanceForTests(row));
        View plus = row.findViewById(R.id.img_font_size_plus);
        // From 15 the first click reaches the maximum, 16. The second click would make 17 without
        // the cap, so all three checks below expect 16.
        plus.performClick();
        plus.performClick();

        assertEquals("16", ((TextView) row.findViewById(R.id.txt_font_size)).getText().toString());
        assertEquals("16", preference.getSummary().toString());
        assertEquals(16, manager.getSharedPreferences().getInt("content_font_size", 0));
    }
}
