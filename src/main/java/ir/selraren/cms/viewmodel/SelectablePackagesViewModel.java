/*
 * Lists the packages offered for the item with packageId, and lets the user tick them, filter them
 * by title prefix and save the ticks; it also creates and renames private packages. The account
 * feeds loadSelectables, which drops repeated database lists. Its output goes to filterByQuery,
 * which keeps copies of the database state in selectableList, carries ticks over from the shown
 * list and applies searchQuery to give filteredList. collectChanges compares filteredList with
 * those copies by id. saveSelection writes the differences and the bookmark state in one DbRepo
 * transaction on the primary executor, reporting through networkState. Creations and renames set
 * changed, which onCleared turns into a sync.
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
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import ir.selraren.R;
import ir.selraren.cms.App;
import ir.selraren.cms.data.LoadCallback;
import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.data.media.ActivitySyncTask;
import ir.selraren.cms.data.media.ContentSyncThread;
import ir.selraren.cms.data.media.RemoteContentTask;
import ir.selraren.cms.model.Account;
import ir.selraren.cms.model.Activities;
import ir.selraren.cms.model.Concept;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.model.NetworkState;
import ir.selraren.cms.model.SelectableConcept;
import ir.selraren.cms.utils.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectablePackagesViewModel extends AndroidViewModel {
    private static final String TAG = SelectablePackagesViewModel.class.getSimpleName();

    private final App app;
    private final MutableLiveData<Integer> visibility;
    private final MutableLiveData<Integer> progress;
    private final MutableLiveData<NetworkState> networkState;
    /**
     * Copies of the last list read from the database, taken before ticks are carried over. They
     * are the baseline that collectChanges and hasSelectionOutside compare against.
     */
    private final MutableLiveData<List<SelectableConcept>> selectableList;
    /**
     * Null or empty shows the whole list; any other text filters by title prefix.
     */
    private final MutableLiveData<String> searchQuery;
    private final MutableLiveData<String> colorLive;
    /**
     * The list the UI shows. Changes are found by comparing these objects with the copies in
     * selectableList, so ticks have to be set on the objects this list emits.
     */
    private final LiveData<List<SelectableConcept>> filteredList;
    private final LiveData<Account> account;

    private long packageId;
    private boolean changed;
    /**
     * When non-null, createOrUpdate renames this concept instead of creating one; a successful
     * rename clears it.
     */
    private Concept editingConcept;

    public SelectablePackagesViewModel(@NonNull final Application application, final long packageId) {
        super(application);
        this.app = (App) application;
        this.packageId = packageId;
        this.visibility = new MutableLiveData<>();
        this.progress = new MutableLiveData<>();
        this.networkState = new MutableLiveData<>();
        this.selectableList = new MutableLiveData<>();
        this.searchQuery = new MutableLiveData<>();
        this.colorLive = new MutableLiveData<>();

        progress.setValue(0);
        colorLive.setValue("#B4C2CF");
        // Setting null, rather than leaving no value, gives searchQuery a value to dispatch. The
        // query mediator therefore emits the unfiltered list as soon as a database list arrives.
        searchQuery.setValue(null);

        visibility.setValue(View.INVISIBLE);
        this.account = DbRepo.get().getLiveAccount();
        // Built last because the pipeline starts from account, which must already be set.
        this.filteredList = buildFilteredList();
    }

    public static SelectablePackagesViewModel getInstance(final FragmentActivity fragment, final long packageId) {
        final SelectablePackagesFactory factory = new SelectablePackagesFactory(
            fragment.getApplication(),
            packageId);
        return ViewModelProviders.of(fragment, factory)
            .get(SelectablePackagesViewModel.class);
    }

    // #######################################-
    // #                                     #
    // #            U I   D A T A            #
    // #                                     #
    // #######################################-

    public void observeList(
        @NonNull final LifecycleOwner owner,
        @NonNull final Observer<List<SelectableConcept>> observer) {
        filteredList.observe(owner, observer);
    }

    public void observeVisibility(
        @NonNull final LifecycleOwner owner,
        @NonNull final Observer<Integer> observer) {
        this.visibility.observe(owner, observer);
    }

    public void observeProgress(
        @NonNull final LifecycleOwner owner,
        @NonNull final Observer<Integer> observer) {
        this.progress.observe(owner, observer);
    }

    public void observeState(
        @NonNull final LifecycleOwner owner,
        @NonNull final Observer<NetworkState> observer) {
        this.networkState.observe(owner, observer);
    }

    public void observeColor(
        @NonNull final LifecycleOwner owner,
        @NonNull final Observer<String> observer) {
        this.colorLive.observe(owner, observer);
    }

    private LiveData<List<SelectableConcept>> buildFilteredList() {
        // Each new account value drops the old pipeline and builds a new one through
        // loadSelectables.
        return Transformations.switchMap(account, this::loadSelectables);
    }

    /**
     * The database query uses the packageId held at the moment an account value arrives.
     */
    private LiveData loadSelectables(final Account account) {
        final MediatorLiveData mediator = new MediatorLiveData<List<SelectableConcept>>();

        // first query the packages for live list
        mediator.addSource(DbRepo.get().getLiveSelectablePackages(packageId), new Observer<List<SelectableConcept>>() {
            // The first list received becomes current itself. Later changes fill a new list, so a
            // list already emitted is not changed in place. areListsEqual drops
            // repeated emissions with equal contents.
            private List current;

            @Override
            public void onChanged(List list) {
                handleChange(list);
            }

            public void handleChange(final List<SelectableConcept> list) {
                if (!AppHelper.areListsEqual(current, list)) {
                    if (current == null) {
                        current = list;

                    } else {
                        current = new ArrayList<>();
                        if (list != null && !list.isEmpty()) current.addAll(list);
                    }

                    mediator.setValue(current);
                }
            }
        });

        // then check to filter with search query
        return Transformations.switchMap(mediator, this::filterByQuery);
    }

    private LiveData filterByQuery(final List list) {
        // Order matters here. Copies are taken before restoreSelection changes ticks on newList,
        // so the baseline keeps the database state, and ticks carried over from the old list still
        // count as changes.
        copySelectables(list);
        restoreSelection(list);

        final MediatorLiveData mediator = new MediatorLiveData<List<SelectableConcept>>();
        mediator.addSource(searchQuery, new Observer<String>() {
            // previous and firstEmission belong to this one mediator, so every new database list
            // starts again with a first emission.
            private String previous;
            private boolean firstEmission = true;

            @Override
            public void onChanged(String s) {
                handleQuery(s);
            }

            public void handleQuery(final String query) {
                // The first query always passes, even null; after that, a repeated query is
                // ignored. Example: calling setSearchQuery("ab") twice runs one search.
                if (!firstEmission && TextUtils.equals(previous, query))
                    return;
                firstEmission = false;
                previous = query;

                // An empty or null query shows the whole list.
                if (TextUtils.isEmpty(query)) {
                    // The list is published as it is, on the main thread.
                    mediator.setValue(list);

                } else {
                    // A non-empty query is filtered on a new thread, which posts into this
                    // mediator.
                    searchAsync(query, mediator, list);
                }
            }
        });
        return mediator;
    }

    /**
     * Copies tick state by id from the list shown now onto the new list. Items not in the shown
     * list, including ones hidden by the current search, keep their database state. Every pair is
     * checked, so the cost grows with both sizes.
     */
    private void restoreSelection(final List<SelectableConcept> newList) {
        final List<SelectableConcept> currentList = filteredList.getValue();

        if ((currentList != null && !currentList.isEmpty()) &&
            (newList != null && !newList.isEmpty())) {

            for (final SelectableConcept current : currentList) {
                for (final SelectableConcept _new : newList) {
                    if (current.id == _new.id) {
                        _new.isSelected = current.isSelected;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Posts copies, so ticks changed later on the shown objects do not alter the baseline; a null
     * or empty list is posted unchanged.
     */
    private void copySelectables(final List<SelectableConcept> newList) {
        if (newList != null && !newList.isEmpty()) {
            final List<SelectableConcept> copies = new ArrayList<>();
            for (final SelectableConcept concept : newList) {
                copies.add(concept.copy());
            }

            selectableList.postValue(copies);

        } else {
            selectableList.postValue(newList);
        }
    }

    private void searchAsync(
        final String query,
        final MutableLiveData<List<SelectableConcept>> liveList,
        final List<SelectableConcept> list) {
        // Each non-empty query starts its own thread, so several searches can run at once.
        new Thread(() -> filterSelectables(list, liveList, query)).start();
    }

    private void filterSelectables(
        final List<SelectableConcept> list,
        final MutableLiveData<List<SelectableConcept>> liveList,
        final String query) {
        final List<SelectableConcept> result = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            // A result is posted only if its query is still the current one, so an older, slower
            // search cannot overwrite a newer result.
            if (TextUtils.equals(query, searchQuery.getValue())) liveList.postValue(result);
            return;
        }

        for (final SelectableConcept c : list) {
            // Case-sensitive prefix match: "ab" keeps "abc" but not "Abc" or "cab".
            if (c.title.startsWith(query)) result.add(c);
        }

        if (TextUtils.equals(query, searchQuery.getValue())) liveList.postValue(result);
    }

    public void setProgress(final int progress) {
        this.progress.setValue(progress);
    }

    /**
     * progress starts at 0 and setProgress takes an int, so the unboxing here does not meet null.
     */
    public int getProgress() { return this.progress.getValue(); }

    public long getPackageId() {
        return packageId;
    }

    public void setVisibility(final int visibility) {
        this.visibility.setValue(visibility);
    }

    public void setSearchQuery(final String query) {
        this.searchQuery.setValue(query);
    }

    public void setColor(final String color) {
        this.colorLive.setValue(color);
    }

    public void resetColor() {
        colorLive.setValue("#B4C2CF");
    }

    // #######################################-
    // #                                     #
    // #             M U T A T I O N         #
    // #                                     #
    // #######################################-

    public void saveSelection() {
        app.runOnPrimaryExecutor(this::persistSelection);
    }

    /**
     * Runs on the primary executor. With no changes, nothing is written and FAILED is posted.
     */
    private void persistSelection() {
        final List<SelectableConcept> changeList = collectChanges();
        if (changeList.isEmpty()) {
            networkState.postValue(NetworkState.FAILED);
            return;
        }

        networkState.postValue(NetworkState.LOADING);
        // All tick writes and the bookmark update go through one DbRepo.runInTransaction call;
        // FINISHED is posted from inside it.
        DbRepo.get().runInTransaction(() -> updateSelections(changeList));

        final Account account = this.account.getValue();
        // Unlike creations and renames, a saved selection starts the sync at once rather than in
        // onCleared, and an ActivitySyncTask runs as well.
        if (account != null) ContentSyncThread.startSync(account.getId(), false);
        (new ActivitySyncTask()).execute();
    }

    /**
     * selected becomes true if any changed item is now ticked, and that value decides the bookmark
     * state. Ticked packages that did not change also count.
     */
    private void updateSelections(final List<SelectableConcept> changeList) {
        boolean selected = false;
        for (final SelectableConcept sc : changeList) {
            if (sc.isSelected() && !selected) selected = true;
            DbRepo.get().setSelectPrivatePackage(packageId, sc, sc.isSelected());
        }
        // No changed item is ticked, so ticks on items that did not change decide the result.
        if (!selected) selected = hasSelectionOutside(changeList);

        updateBookmark(selected);
        networkState.postValue(NetworkState.FINISHED);
    }

    /**
     * Checks the baseline (database) state: returns true if any item in selectableList is ticked
     * and its id is not among excluded. Example: a baseline with A and B ticked and excluded [B]
     * gives true because of A. With an empty excluded list, it asks whether anything was ticked
     * before this save.
     */
    private boolean hasSelectionOutside(final List<SelectableConcept> excluded) {
        final List<SelectableConcept> baseline = selectableList.getValue();
        if (baseline == null) return false;
        for (final SelectableConcept old : baseline) {
            boolean found = false;
            for (final SelectableConcept sc : excluded) {
                if (sc.id == old.id) {
                    found = true;
                    break;
                }
            }
            if (old.isSelected() && !found) return true;
        }
        return false;
    }

    private void updateBookmark(final boolean bookmarked) {
        Content c = DbRepo.get().getContent(packageId);
        if (c == null) {
            // With no local Content, removing a bookmark needs no write. Adding one first fetches
            // the content through RemoteContentTask, and a null fetch ends here.
            if (!bookmarked) return;
            c = new RemoteContentTask(packageId).execute();
            if (c == null) return;

            Activities activities = c.getActivities();
            if (activities == null) activities = new Activities();
            c.setActivities(activities);
            // A newly fetched item is marked bookmarked and its count raised by one before it and
            // its metadata are stored.
            activities.setIsBookmarked(1);
            activities.setBookmarkCount(activities.getBookmarkCount() + 1);
            DbRepo.get().insertContent(c);
            DbRepo.get().storeMetadata(c.getId(), c.getMetadata());

        } else {
            Activities activities = c.getActivities();
            if (activities == null) activities = new Activities();
            c.setActivities(activities);
            // Whether any item was ticked before this save, taken from the baseline.
            final boolean wasBookmarked = hasSelectionOutside(new ArrayList<>());
            activities.setIsBookmarked((bookmarked) ? 1 : 0);
            // The count moves by one, only when the state flips, and never goes below zero.
            // Example: count 3, was bookmarked and now is not, gives 2; a count of 0 stays 0.
            if (bookmarked != wasBookmarked) {
                activities.setBookmarkCount(bookmarked ? activities.getBookmarkCount() + 1
                    : Math.max(activities.getBookmarkCount() - 1, 0));
            }
            DbRepo.get().updateContent(c);
        }
    }

    /**
     * Returns the shown objects whose tick differs from the baseline copy with the same id, so
     * each entry carries its new state. Items hidden by the search are not in filteredList and are
     * not compared. When either list is null, the result is empty.
     */
    private List<SelectableConcept> collectChanges() {
        final List<SelectableConcept> changeList = new ArrayList<>();
        if (filteredList.getValue() != null &&
            selectableList.getValue() != null) {

            final List<SelectableConcept> visible = filteredList.getValue();
            for (final SelectableConcept oldState : selectableList.getValue()) {
                for (final SelectableConcept current : visible) {
                    if (current.id == oldState.id) {
                        if (current.isSelected != oldState.isSelected) {
                            changeList.add(current);
                        }
                        break;
                    }
                }
            }
        }

        return changeList;
    }

    public boolean hasChanges() {
        return collectChanges().size() > 0;
    }

    /**
     * Renames editingConcept when one is set; otherwise creates a package with this title.
     */
    public void createOrUpdate(final String title,
                               @NonNull final LoadCallback<NetworkState> callback) {
        if (editingConcept != null) {
            renameConcept(title, callback);
        } else {
            createPackage(title, callback);
        }
    }

    /**
     * LOADING is sent on the caller's thread before the insert is queued.
     */
    public void createPackage(final String title,
                              @NonNull final LoadCallback<NetworkState> callback) {
        if (callback != null) {
            callback.onLoaded(NetworkState.LOADING);
        }

        app.runOnPrimaryExecutor(() -> insertPackage(title, callback));
    }

    private void insertPackage(final String title,
                               @NonNull final LoadCallback callback) {

        // An active concept with the same title makes the create fail with a message, and nothing
        // is written.
        if (DbRepo.get().getConceptByActiveTitle(title) != null) {
            app.runOnTertiaryExecutor(() -> notifyDuplicate(callback));
            return;
        }

        boolean success;
        // first create a concept model and store it in the database
        final Concept pkg = Concept.newPrivatePackage(title);
        pkg.color = colorLive.getValue();
        success = (DbRepo.get().storeConcept(pkg) > 0);

        // The sync for this change waits until onCleared.
        if (success) changed = true;
        app.runOnTertiaryExecutor(() -> notifyStored(callback, success));
    }

    private void notifyDuplicate(@NonNull final LoadCallback callback) {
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

    private void renameConcept(final String title,
                               @NonNull final LoadCallback<NetworkState> callback) {
        if (callback != null) {
            callback.onLoaded(NetworkState.LOADING);
        }

        // The title is set on the object before the update runs. If the update fails, the object
        // keeps the new title and editingConcept stays set, so the next createOrUpdate tries the
        // rename again.
        editingConcept.title = title;
        app.runOnPrimaryExecutor(() -> commitRename(callback));
    }

    private void commitRename(@NonNull final LoadCallback callback) {
        // Success means more than zero affected rows.
        final boolean success = (DbRepo.get().updateConcept(editingConcept) > 0);
        if (success) {
            editingConcept = null;
            changed = true;
        }

        app.runOnTertiaryExecutor(() -> notifyRenamed(callback, success));
    }

    private static void notifyRenamed(@NonNull final LoadCallback callback,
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
        // The flag is cleared first; the sync starts only if the account LiveData holds a value.
        if (changed) {
            changed = false;
            final Account acc = account.getValue();
            if (acc != null) ContentSyncThread.startSync(acc.getId(), false);
        }
        super.onCleared();
    }

    // #######################################-
    // #                                     #
    // #          V I E W M O D E L          #
    // #                                     #
    // #######################################-

    public static class SelectablePackagesFactory extends ViewModelProvider.NewInstanceFactory {
        private final Application application;
        private final long packageId;

        public SelectablePackagesFactory(final Application application,
                                         final long packageId) {
            this.application = application;
            this.packageId = packageId;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull final Class<T> modelClass) {
            final SelectablePackagesViewModel vm = new SelectablePackagesViewModel(
                application,
                packageId);
            return modelClass.cast(vm);
        }
    }
}
