package ir.selraren.cms.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Registers in onViewCreated for changes to the "cms" preferences file, opened in mode 0, and unregisters in
 * onDestroyView.
 */
public abstract class PreferenceListenerFragment extends NavigableFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    private SharedPreferences preferences;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        preferences = getContext()
                .getSharedPreferences("cms", 0);
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroyView() {
        // preferences stays null if onViewCreated never ran.
        if(preferences != null) {
            preferences.unregisterOnSharedPreferenceChangeListener(this);
        }
        super.onDestroyView();
    }
}
