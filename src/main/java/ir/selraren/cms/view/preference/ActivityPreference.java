/*
 * Hosts the settings screen. The activity adds a single SettingsFragment into the preferences
 * container. The fragment loads its preferences from an XML resource, stored under a named
 * shared-preferences file. While the fragment is resumed, any change shows a list entry's chosen
 * label as its summary and sets the activity's result to OK.
 */
package ir.selraren.cms.view.preference;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import ir.selraren.R;

public class ActivityPreference extends BasePreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on a fresh start. After recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a duplicate.
        if (savedInstanceState == null) addSettingsFragment();
    }

    private void addSettingsFragment() {

        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.prefs_content, new SettingsFragment())
                .commit();
    }


    public static class SettingsFragment extends TitledPreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Set before addPreferencesFromResource, so the loaded preferences read and write the
            // "cms" file rather than the default one.
            getPreferenceManager().setSharedPreferencesName("cms");
            addPreferencesFromResource(R.xml.preferences);
            setTitle(R.string.settings);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences pref, String key) {
            Preference preference = findPreference(key);
            if (preference instanceof ListPreference) {
                ListPreference listPreference = ((ListPreference) preference);
                preference.setSummary(listPreference.getEntry());
            }
            getActivity().setResult(Activity.RESULT_OK);
        }
    }

}
