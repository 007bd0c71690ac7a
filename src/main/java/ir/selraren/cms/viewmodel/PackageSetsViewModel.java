package ir.selraren.cms.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.aa;
import androidx.lifecycle.ad;
import androidx.lifecycle.l;
import androidx.lifecycle.s;
import androidx.lifecycle.t;

import ir.selraren.cms.App;
import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.data.web.ApiClient;
import ir.selraren.cms.model.NetworkState;
import ir.selraren.cms.model.PackageSet;

import java.util.List;

/**
 * Shows package sets from the local database and refreshes them from the server whenever a fetch
 * is started.
 */
public class PackageSetsViewModel extends ConnectivityViewModel {

    private App app;
    private final s<NetworkState> networkState;
    private final s<Boolean> refreshing;
    private final LiveData<List<PackageSet>> packageSets;

    public PackageSetsViewModel(Application app) {
        super(app);

        this.app = (App) app;
        networkState = new s<>();
        refreshing = new s<>();
        packageSets = aa.a(DbRepo.get().getLivePackageSets());
    }

    /**
     * Passes the connectivity flag to refreshing. On connect, unregisterConnectivityReceiver sets
     * LOADING and queues a fetch.
     */
    @Override
    protected void onConnectivityChanged(boolean connected) {
        refreshing.b(connected);
        if (connected)
            unregisterConnectivityReceiver();
    }

    public static PackageSetsViewModel getInstance(androidx.fragment.app.c activity) {
        Application app = activity.t().getApplication();
        return ad.a(activity, new ReflectiveViewModelFactory(app))
                .a(PackageSetsViewModel.class);
    }

    public void observePackageSets(l owner, t<List<PackageSet>> observer) {
        packageSets.a(owner, observer);
    }

    public void observeNetworkState(l owner, t<NetworkState> observer) {
        networkState.a(owner, observer);
    }

    public void observeRefreshing(l owner, t<Boolean> observer) {
        refreshing.a(owner, observer);
    }

    private void unregisterConnectivityReceiver() {
        networkState.b(NetworkState.LOADING);
        app.runOnSecondaryExecutor(this::fetchPackageSets);
    }

    /**
     * Runs on the secondary executor. A null result is reported as FAILED. An empty list counts as
     * SUCCESS but leaves the database unchanged, so the stored sets stay. Only a non-empty list is
     * inserted.
     */
    private void fetchPackageSets() {
        List<PackageSet> sets = ApiClient.getInstance().getPackageSets();
        if (sets != null && (!sets.isEmpty()))
            DbRepo.get().insertPackageSets(sets);
        networkState.a(sets == null ? NetworkState.FAILED : NetworkState.SUCCESS);
    }

    /**
     * Starts a fetch right away, the same way a connectivity gain does.
     */
    public void registerConnectivityReceiver() {
        unregisterConnectivityReceiver();
    }
}
