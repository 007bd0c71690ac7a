package ir.selraren.cms.view.preference;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import ir.selraren.R;

/**
 * Settings screen. One SettingsFragment fills R.id.prefs_content, and the base class handles the
 * back button and the title bar.
 */
public class ActivityPreference extends BasePreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetExitPending();
    }

    private void resetExitPending() {

        n()
                .a()
                .a(R.id.prefs_content, new SettingsFragment())
                .b();
    }


    public static class SettingsFragment extends TitledPreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            a().a("cms");
            f(R.xml.preferences);
            setTitle(R.string.settings);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences pref, String key) {
            Preference preference = a(key);
            if (preference instanceof ListPreference) {
                ListPreference listPreference = ((ListPreference) preference);
                preference.a(listPreference.p());
            }
            // Every preference change sets RESULT_OK, not only list changes, so any edit shows up
            // as an OK result.
            getActivity().setResult(Activity.RESULT_OK);
        }
    }

}
