/*
 * Holds three boolean flags for a settings screen, visible, selected and enabled, each as LiveData
 * that views observe. The constructor gives every flag a value, so observers receive one
 * immediately. Only selected and enabled can be changed from outside; visible keeps its initial
 * true.
 */
package ir.selraren.cms.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import ir.selraren.cms.App;

public class SettingsViewModel extends androidx.lifecycle.AndroidViewModel {

    private static final String logTag = SettingsViewModel.class.getSimpleName();

    private App app;
    private final MutableLiveData<Boolean> visibleFlag;
    private final MutableLiveData<Boolean> selectedFlag;
    private final MutableLiveData<Boolean> enabledFlag;

    public SettingsViewModel(Application application) {
        super(application);

        app = (App) application;
        visibleFlag = new MutableLiveData<>();
        selectedFlag = new MutableLiveData<>();
        enabledFlag = new MutableLiveData<>();
        enabledFlag.setValue(true);
        visibleFlag.setValue(true);
        selectedFlag.setValue(false);
    }

    public static SettingsViewModel getInstance(androidx.fragment.app.FragmentActivity fragment) {
        Application application = fragment.getApplication();
        // Scoped to the activity, so all fragments of the same activity that use this method share
        // one set of flags.
        return ViewModelProviders.of(fragment, new ReflectiveViewModelFactory(application))
                .get(SettingsViewModel.class);
    }

    public void observeVisible(LifecycleOwner owner, Observer<Boolean> observer) {
        visibleFlag.observe(owner, observer);
    }

    public void observeSelected(LifecycleOwner owner, Observer<Boolean> observer) {
        selectedFlag.observe(owner, observer);
    }

    public void observeEnabled(LifecycleOwner owner, Observer<Boolean> observer) {
        enabledFlag.observe(owner, observer);
    }

    public void setSelected(boolean selected) {
        // setValue must be called on the main thread.
        selectedFlag.setValue(selected);
    }

    public void setEnabled(boolean enabled) {
        enabledFlag.setValue(enabled);
    }

    public boolean isEnabled() {
        // Unboxing here cannot hit null, because the constructor sets enabledFlag and setEnabled
        // only stores a primitive boolean.
        return enabledFlag.getValue();
    }
}
