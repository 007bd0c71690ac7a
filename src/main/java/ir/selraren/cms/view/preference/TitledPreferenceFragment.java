package ir.selraren.cms.view.preference;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.preference.PreferenceFragmentCompat;

/**
 * Preference fragment that carries its own title and hands it to the host activity once its view
 * exists.
 */
public class TitledPreferenceFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    private CharSequence title;

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(getTitle());
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Do nothing here
    }

    /**
     * Registration here is undone in onPause, so the listener is attached only between the two calls.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Set up a listener whenever a key changes
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregister the listener whenever a key changes
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences pref, String key) {
        // Do nothing here
    }

    public CharSequence getTitle() {
        return title;
    }

    /**
     * The text is resolved when set. getTitle returns null until setTitle has been called.
     */
    public void setTitle(int resId) {
        this.title = getString(resId);
    }
}
