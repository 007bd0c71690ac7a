/*
 * Exposes the signed-in account and a paged list of concepts with counts to the UI, along with a
 * toolbar color and the shared sync state. The concepts list is derived from the account LiveData
 * through switchMap, so each new account emission rebuilds the paged list from the database.
 * syncCurrentAccount reads the account's current value, so it does nothing until the account
 * LiveData has delivered a non-null account.
 */
package ir.selraren.cms.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import ir.dalrario.common.utils.ToastUtils;
import ir.selraren.R;
import ir.selraren.cms.App;
import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.data.media.ContentSyncThread;
import ir.selraren.cms.data.web.ApiClient;
import ir.selraren.cms.model.Account;
import ir.selraren.cms.model.ConceptWithCount;
import ir.selraren.cms.model.SyncState;

public class ConceptsViewModel extends androidx.lifecycle.AndroidViewModel {

    private final App app;
    private final MutableLiveData<String> toolbarColor;
    private final LiveData<Account> account;
    private final LiveData<androidx.paging.PagedList<ConceptWithCount>> concepts;

    public ConceptsViewModel(Application application) {
        super(application);

        app = (App) application;
        toolbarColor = new MutableLiveData<>();
        // Set with setValue in the constructor, so an observer that attaches later receives this
        // color immediately.
        toolbarColor.setValue("#D9D2C8");
        account = DbRepo.get().getLiveAccount();
        concepts = loadConcepts();
    }

    public static ConceptsViewModel getInstance(androidx.fragment.app.FragmentActivity fragment) {
        Application application = fragment.getApplication();
        // Scoped to the activity, so every caller that passes the same activity gets the same
        // instance.
        return ViewModelProviders.of(fragment, new ReflectiveViewModelFactory(application))
                .get(ConceptsViewModel.class);
    }

    public static ConceptsViewModel getInstance(androidx.fragment.app.Fragment activity) {
        Application application = activity.getActivity().getApplication();
        // Scoped to the fragment itself, not its host activity, so this returns a different
        // instance than the FragmentActivity overload. getActivity() is dereferenced, so the
        // fragment must be attached.
        return ViewModelProviders.of(activity, new ReflectiveViewModelFactory(application))
                .get(ConceptsViewModel.class);
    }

    public void observeConcepts(LifecycleOwner owner, Observer<androidx.paging.PagedList<ConceptWithCount>> observer) {
        concepts.observe(owner, observer);
    }

    public void observeToolbarColor(LifecycleOwner owner, Observer<String> observer) {
        toolbarColor.observe(owner, observer);
    }

    public void observeSyncState(LifecycleOwner owner, Observer<SyncState> observer) {
        ContentSyncThread.getSyncState().observe(owner, observer);
    }

    public void observeAccount(LifecycleOwner owner, Observer<Account> observer) {
        account.observe(owner, observer);
    }

    private LiveData<androidx.paging.PagedList<ConceptWithCount>> loadConcepts() {
        // switchMap subscribes to the inner paged list only while concepts is observed, and drops
        // the previous list each time account emits.
        return Transformations.switchMap(account, acc -> {
            return buildConcepts(acc);
        });
    }

    /**
     * Pages of 15 rows are loaded, and the next page is requested once the displayed position
     * comes within 5 items of the end of what is loaded.
     */
    private static LiveData buildConcepts(Account account) {
        androidx.paging.DataSource.Factory dataSourceFactory = DbRepo.get()
                .getDataSourcePrivatePackagesWithCount();
        androidx.paging.PagedList.Config config = new androidx.paging.PagedList.Config.Builder()
                .setPrefetchDistance(5)
                .setPageSize(15)
                .build();
        // distinctUntilChanged stops a PagedList equal to the last one delivered from reaching
        // observers again.
        return Transformations.distinctUntilChanged(new androidx.paging.LivePagedListBuilder(dataSourceFactory, config).build());
    }

    public void syncCurrentAccount() {
        Account account = this.account.getValue();
        if (account != null)
            syncAccount(account.getId());
    }

    private void syncAccount(long id) {
        // Connectivity is checked first, so an offline user gets a toast and no sync is started.
        // The true flag is passed to startSync as is.
        if (!ApiClient.isNetworkAvailable()) {
            ToastUtils.show(R.string.error_internet_connection);
            return;
        }
        ContentSyncThread.startSync(id, true);
    }
}
