package ir.selraren.cms.viewmodel;

import android.app.Application;

import androidx.lifecycle.ad;
import androidx.lifecycle.l;
import androidx.lifecycle.s;
import androidx.lifecycle.t;

import ir.selraren.cms.App;

/**
 * Holds three flags for a settings view. They start as visible, not selected and enabled.
 */
public class SettingsViewModel extends androidx.lifecycle.a_2 {

    private static final String logTag = SettingsViewModel.class.getSimpleName();

    private App app;
    private final s<Boolean> visibleFlag;
    private final s<Boolean> selectedFlag;
    private final s<Boolean> enabledFlag;

    public SettingsViewModel(Application application) {
        super(application);

        app = (App) application;
        visibleFlag = new s<>();
        selectedFlag = new s<>();
        enabledFlag = new s<>();
        enabledFlag.b(true);
        visibleFlag.b(true);
        selectedFlag.b(false);
    }

    public static SettingsViewModel getInstance(androidx.fragment.app.d fragment) {
        Application application = fragment.getApplication();
        return ad.a(fragment, new ReflectiveViewModelFactory(application))
                .a(SettingsViewModel.class);
    }

    public void observeVisible(l owner, t<Boolean> observer) {
        visibleFlag.a(owner, observer);
    }

    public void observeSelected(l owner, t<Boolean> observer) {
        selectedFlag.a(owner, observer);
    }

    public void observeEnabled(l owner, t<Boolean> observer) {
        enabledFlag.a(owner, observer);
    }

    /**
     * Only the selected and enabled flags can be changed from outside. The visible flag keeps its
     * initial value of true.
     */
    public void setSelected(boolean selected) {
        selectedFlag.b(selected);
    }

    public void setEnabled(boolean enabled) {
        enabledFlag.b(enabled);
    }

    /**
     * Reads the enabled flag. It starts as true and changes only through setEnabled, which takes a
     * primitive boolean.
     */
    public boolean isEnabled() {
        return enabledFlag.b();
    }
}
