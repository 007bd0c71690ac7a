package ir.selraren.cms.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Registers in a for changes to the "cms" preferences file, opened in mode 0, and unregisters in
 * k.
 */
public abstract class PreferenceListenerFragment extends NavigableFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    private SharedPreferences preferences;

    @Override
    public void a(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        preferences = r()
                .getSharedPreferences("cms", 0);
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void k() {
        // preferences stays null if a never ran.
        if(preferences != null) {
            preferences.unregisterOnSharedPreferenceChangeListener(this);
        }
        super.k();
    }
}
