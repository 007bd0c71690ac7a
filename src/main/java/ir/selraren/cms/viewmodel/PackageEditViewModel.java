/*
 * Keeps the edit state of one private package (a Concept) chosen by packageId and writes it back
 * through DbRepo. The constructor starts a background load on the primary executor, which posts
 * the package and its color. The UI reads title, color, visibility and account through the observe
 * methods and changes the color through setColor. Saves, creations and deletions do their database
 * work on the primary executor and report through the callback from the tertiary executor; the one
 * exception is LOADING, which createPackage sends at once. Writes that succeed set changed, and
 * onCleared turns that flag into a content sync for the current account.
 */
package ir.selraren.cms.viewmodel;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import ir.selraren.R;
import ir.selraren.cms.App;
import ir.selraren.cms.data.LoadCallback;
import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.data.media.ContentSyncThread;
import ir.selraren.cms.model.Account;
import ir.selraren.cms.model.Concept;
import ir.selraren.cms.model.NetworkState;

public class PackageEditViewModel extends AndroidViewModel {
    private static final String TAG = PackageEditViewModel.class.getSimpleName();

    private final App app;
    private final MutableLiveData<Integer> visibility;
    private final MutableLiveData<String> colorLive;
    private final MutableLiveData<Concept> concept;

    /**
     * A positive value means an existing package, so savePackage updates it; zero or less means
     * create. It is set to -1 after a delete or a successful create, so the next save creates a
     * new package.
     */
    private long packageId;
    private final LiveData<Account> account;
    /**
     * Set by successful writes that the server must learn about; onCleared reads it once to start
     * a sync.
     */
    private boolean changed;

    public PackageEditViewModel(
        @NonNull final Application application,
        final long packageId) {
        super(application);
        this.app = (App) application;
        this.packageId = packageId;
        this.visibility = new MutableLiveData<>();
        this.colorLive = new MutableLiveData<>();
        this.concept = new MutableLiveData<>();

        // A new package starts with the default color; an existing one gets its color once
        // fetchConcept runs.
        if (packageId <= 0L) colorLive.setValue("#B4C2CF");

        visibility.setValue(View.INVISIBLE);
        this.account = DbRepo.get().getLiveAccount();
        // The load starts for every packageId, including non-positive ones. Its result arrives
        // later through postValue, so concept is null until then.
        loadConcept();
    }

    /**
     * ViewModelProviders returns the instance already stored for this activity if there is one, so
     * the factory, and with it packageId, only matters on the first call per activity.
     */
    public static PackageEditViewModel obtain(
        final FragmentActivity fragment,
        final long packageId) {
        final PackageEditFactory factory = new PackageEditFactory(
            fragment.getApplication(),
            packageId);
        return ViewModelProviders.of(fragment, factory)
            .get(PackageEditViewModel.class);
    }

    // #######################################-
    // #                                     #
    // #            U I   D A T A            #
    // #                                     #
    // #######################################-

    public void observeColor(
        @NonNull final LifecycleOwner owner,
        @NonNull final Observer<String> observer) {
        this.colorLive.observe(owner, observer);
    }

    public void observeVisibility(
        @NonNull final LifecycleOwner owner,
        @NonNull final Observer<Integer> observer) {
        this.visibility.observe(owner, observer);
    }

    public void observeAccount(
        @NonNull final LifecycleOwner owner,
        @NonNull final Observer<Account> observer) {
        this.account.observe(owner, observer);
    }

    public void observeConcept(
        @NonNull final LifecycleOwner owner,
        @NonNull final Observer<Concept> observer) {
        this.concept.observe(owner, observer);
    }

    public void setVisibility(final int visibility) {
        this.visibility.setValue(visibility);
    }

    public void setColor(String color) {
        this.colorLive.setValue(color);
    }

    /**
     * Returns true when the package has not loaded. Otherwise it returns false only if the title
     * matches, the stored color is non-empty and the chosen color equals it. Example: stored title
     * "A" and color "#FFFFFF", with title "A" and live color "#FFFFFF", give false; a stored
     * package with an empty color always gives true.
     */
    public boolean hasChanges(final String title) {
        if (concept.getValue() == null) return true;
        final Concept pkg = concept.getValue();
        return !(TextUtils.equals(pkg.title, title) &&
            !TextUtils.isEmpty(pkg.color) &&
            TextUtils.equals(colorLive.getValue(), pkg.color));
    }

    /**
     * Empty until fetchConcept has posted a package.
     */
    public String getTitle() {
        return (concept.getValue() != null) ? concept.getValue().title : "";
    }

    // #######################################-
    // #                                     #
    // #             L O A D I N G           #
    // #                                     #
    // #######################################-

    private void loadConcept() {
        app.runOnPrimaryExecutor(this::fetchConcept);
    }

    /**
     * Runs off the main thread, hence postValue. A missing package leaves the color as it was and
     * posts null.
     */
    private void fetchConcept() {
        final Concept pkg = DbRepo.get().getPackage(packageId);

        if (pkg != null) {
            if (!TextUtils.isEmpty(pkg.color)) {
                colorLive.postValue(pkg.color);

            } else {
                // A stored package without a color shows the default.
                colorLive.postValue("#B4C2CF");
            }
        }

        concept.postValue(pkg);
    }

    // #######################################-
    // #                                     #
    // #             M U T A T I O N         #
    // #                                     #
    // #######################################-

    public void deletePackage(@NonNull final LoadCallback<Boolean> callback) {
        app.runOnPrimaryExecutor(() -> removeConcept(callback));
    }

    /**
     * Reads concept.getValue from the primary executor; if nothing has loaded, it returns without
     * calling the callback at all.
     */
    private void removeConcept(@NonNull final LoadCallback callback) {
        final Concept pkg = concept.getValue();
        if (pkg == null) return;

        pkg.isStoring = true;
        DbRepo.get().deletePrivatePackage(pkg);
        // Only a package with a positive serverId marks changed, so deleting a package that was
        // never sent to the server does not trigger a sync.
        if (pkg.serverId > 0) changed = true;

        // The follow-up uses setValue, which LiveData accepts only on the main thread, so it is
        // handed to the tertiary executor instead of running here.
        app.runOnTertiaryExecutor(() -> onConceptDeleted(pkg, callback));
    }

    private void onConceptDeleted(
        @NonNull final Concept pkg,
        @NonNull final LoadCallback callback) {
        pkg.isStoring = false;
        // Puts the view model back into create mode, so a later savePackage calls createPackage.
        this.packageId = -1L;
        this.concept.setValue(null);

        if (callback != null) callback.onLoaded(true);
    }

    public void savePackage(
        final String title,
        @NonNull final LoadCallback<NetworkState> callback) {

        // Example: obtain(activity, 0) leads to createPackage here. After a delete or a create,
        // packageId is -1 and the same path is taken.
        if (packageId > 0L) updateTitle(title, callback);
        else createPackage(title, callback);
     }

    private void updateTitle(
        final String title,
        @NonNull final LoadCallback<NetworkState> callback) {
        app.runOnPrimaryExecutor(() -> saveTitle(title, callback));
    }

    /**
     * @param title should update the concept's title then store it
     * */
    private void saveTitle(
        final String title,
        @NonNull final LoadCallback callback) {
        final Concept pkg = concept.getValue();
        // The package has not loaded or does not exist, so the save becomes a create.
        // createPackage then sends LOADING from this background thread before queuing the insert.
        if (pkg == null) {
            createPackage(title, callback);
            return;
        }

        pkg.title = title;
        // The color comes from colorLive, so a color picked through setColor is stored together
        // with the title.
        pkg.color = colorLive.getValue();
        // Success means updateConcept reported more than zero affected rows; any other value
        // reports FAILED.
        final boolean success = (DbRepo.get().updateConcept(pkg) > 0);
        if (success) changed = true;

        app.runOnTertiaryExecutor(() -> notifyResult(callback, success));
    }

    private static void notifyResult(
        @NonNull final LoadCallback callback,
        final boolean success) {
        final NetworkState state = (success) ?
            NetworkState.SUCCESS : NetworkState.FAILED;
        if (callback != null) callback.onLoaded(state);
    }

    /**
     * LOADING reaches the callback on the caller's thread before the insert is queued, so it comes
     * ahead of SUCCESS or FAILED.
     */
    private void createPackage(
        final String title,
        @NonNull final LoadCallback<NetworkState> callback) {
        if (callback != null) {
            callback.onLoaded(NetworkState.LOADING);
        }

        app.runOnPrimaryExecutor(() -> insertPackage(title, callback));
    }

    private void insertPackage(
        final String title,
        @NonNull final LoadCallback callback) {

        // A title already used by an active concept is refused with a message, and nothing is
        // written.
        if (DbRepo.get().getConceptByActiveTitle(title) != null) {
            app.runOnTertiaryExecutor(() -> notifyDuplicate(callback));
            return;
        }

        boolean success;
        // An inactive concept with the same title is reused: it gets the chosen color and active =
        // 1, and is updated instead of a new row being stored.
        final Concept conceptByTitle = DbRepo.get().getConceptByTitle(title);
        // first create a concept model and store it in the database
        if (conceptByTitle == null) {
            final Concept pkg = Concept.newPrivatePackage(title);
            pkg.color = colorLive.getValue();
            success = (DbRepo.get().storeConcept(pkg) > 0);

        } else {
            conceptByTitle.color = colorLive.getValue();
            conceptByTitle.active = 1;
            success = (DbRepo.get().updateConcept(conceptByTitle) > 0);
        }

        // After a successful create the view model returns to create mode and clears the loaded
        // package; it uses postValue because this runs on the primary executor.
        if (success) {
            packageId = -1L;
            concept.postValue(null);
        }

        if (success) changed = true;

        app.runOnTertiaryExecutor(() -> notifyStored(callback, success));
    }

    private void notifyDuplicate(@NonNull final LoadCallback callback) {
        // Unlike notifyStored, this state carries the localized duplicate message for the UI.
        final NetworkState s = new NetworkState(
            NetworkState.Status.FAILED,
            app.getString(R.string.ppackage_add_duplicate_error));
        if (callback != null) callback.onLoaded(s);
    }

    private static void notifyStored(
        @NonNull final LoadCallback callback,
        final boolean success) {
        final NetworkState s = (success) ?
            NetworkState.SUCCESS : NetworkState.FAILED;
        if (callback != null) callback.onLoaded(s);
    }

    // #######################################-
    // #                                     #
    // #            C L E A N U P            #
    // #                                     #
    // #######################################-

    @Override
    protected void onCleared() {
        // The flag is cleared before the sync starts. The sync needs the account LiveData to hold
        // a value; otherwise it is skipped.
        if (changed) {
            changed = false;
            final Account acc = account.getValue();
            if (acc != null) ContentSyncThread.startSync(acc.getId(), false);
        }
        super.onCleared();
    }

    // #######################################-
    // #                                     #
    // #           F A C T O R Y             #
    // #                                     #
    // #######################################-

    private static class PackageEditFactory extends ViewModelProvider.NewInstanceFactory {
        private final Application application;
        private final long packageId;

        PackageEditFactory(
            final Application application,
            final long packageId) {
            this.application = application;
            this.packageId = packageId;
        }

        /**
         * Every request builds a PackageEditViewModel; a different modelClass makes cast throw
         * ClassCastException.
         */
        @Override
        public <T extends ViewModel> T create(@NonNull final Class<T> modelClass) {
            final PackageEditViewModel vm = new PackageEditViewModel(
                application,
                packageId);
            return modelClass.cast(vm);
        }
    }
}
