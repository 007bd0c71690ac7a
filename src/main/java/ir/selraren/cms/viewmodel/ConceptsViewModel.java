package ir.selraren.cms.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.aa;
import androidx.lifecycle.ad;
import androidx.lifecycle.l;
import androidx.lifecycle.s;
import androidx.lifecycle.t;

import ir.dalrario.common.utils.ToastUtils;
import ir.selraren.R;
import ir.selraren.cms.App;
import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.data.media.ContentSyncThread;
import ir.selraren.cms.data.web.ApiClient;
import ir.selraren.cms.model.Account;
import ir.selraren.cms.model.ConceptWithCount;
import ir.selraren.cms.model.SyncState;

/**
 * Lists private packages with their counts and starts a content sync for the current account.
 */
public class ConceptsViewModel extends androidx.lifecycle.a_2 {

    private final App app;
    private final s<String> toolbarColor;
    private final LiveData<Account> account;
    private final LiveData<androidx.i.h<ConceptWithCount>> concepts;

    public ConceptsViewModel(Application application) {
        super(application);

        app = (App) application;
        toolbarColor = new s<>();
        // Initial toolbar color, given as a hex string.
        toolbarColor.b("#D9D2C8");
        account = DbRepo.get().getLiveAccount();
        concepts = loadConcepts();
    }

    public static ConceptsViewModel getInstance(androidx.fragment.app.d fragment) {
        Application application = fragment.getApplication();
        return ad.a(fragment, new ReflectiveViewModelFactory(application))
                .a(ConceptsViewModel.class);
    }

    public static ConceptsViewModel getInstance(androidx.fragment.app.c activity) {
        Application application = activity.t().getApplication();
        return ad.a(activity, new ReflectiveViewModelFactory(application))
                .a(ConceptsViewModel.class);
    }

    public void observeConcepts(l owner, t<androidx.i.h<ConceptWithCount>> observer) {
        concepts.a(owner, observer);
    }

    public void observeToolbarColor(l owner, t<String> observer) {
        toolbarColor.a(owner, observer);
    }

    /**
     * The sync state comes from ContentSyncThread, not from this model, so every observer sees the
     * same shared state.
     */
    public void observeSyncState(l owner, t<SyncState> observer) {
        ContentSyncThread.getSyncState().a(owner, observer);
    }

    public void observeAccount(l owner, t<Account> observer) {
        account.a(owner, observer);
    }

    private LiveData<androidx.i.h<ConceptWithCount>> loadConcepts() {
        return aa.b(account, acc -> {
            return buildConcepts(acc);
        });
    }

    /**
     * The account argument is not used. The list always comes from the database source for private
     * packages, whichever account is passed.
     */
    private static LiveData buildConcepts(Account account) {
        androidx.i.d.a_2 dataSourceFactory = DbRepo.get()
                .getDataSourcePrivatePackagesWithCount();
        androidx.i.h.d config = new androidx.i.h.d.a_2()
                .b(5)
                .a(15)
                .a();
        return aa.a(new androidx.i.e(dataSourceFactory, config).a());
    }

    /**
     * Does nothing when the account read here is null.
     */
    public void syncCurrentAccount() {
        Account account = this.account.b();
        if (account != null)
            syncAccount(account.getId());
    }

    /**
     * With no network, only an error message is shown and no sync starts.
     */
    private void syncAccount(long id) {
        if (!ApiClient.isNetworkAvailable()) {
            ToastUtils.show(R.string.error_internet_connection);
            return;
        }
        ContentSyncThread.startSync(id, true);
    }
}
