/*
 * Serves the list of package sets from the database and refreshes it from the API. Observers
 * always read the list from the DbRepo LiveData. A fetch only writes new sets into the database,
 * where observers then see them, and reports its outcome through networkState. A fetch is started
 * by registerConnectivityReceiver, or by the connectivity hook once a connection is reported.
 */
package ir.selraren.cms.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import ir.selraren.cms.App;
import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.data.web.ApiClient;
import ir.selraren.cms.model.NetworkState;
import ir.selraren.cms.model.PackageSet;

import java.util.List;

public class PackageSetsViewModel extends ConnectivityViewModel {

    private App app;
    private final MutableLiveData<NetworkState> networkState;
    private final MutableLiveData<Boolean> refreshing;
    private final LiveData<List<PackageSet>> packageSets;

    public PackageSetsViewModel(Application app) {
        super(app);

        this.app = (App) app;
        networkState = new MutableLiveData<>();
        refreshing = new MutableLiveData<>();
        // distinctUntilChanged keeps an equal list from reaching observers a second time, for
        // example after a refresh that writes the same sets.
        packageSets = Transformations.distinctUntilChanged(DbRepo.get().getLivePackageSets());
    }

    @Override
    protected void onConnectivityChanged(boolean connected) {
        // refreshing mirrors the connectivity flag, but a fetch starts only when connected is
        // true.
        refreshing.setValue(connected);
        if (connected)
            unregisterConnectivityReceiver();
    }

    public static PackageSetsViewModel getInstance(androidx.fragment.app.Fragment activity) {
        Application app = activity.getActivity().getApplication();
        return ViewModelProviders.of(activity, new ReflectiveViewModelFactory(app))
                .get(PackageSetsViewModel.class);
    }

    public void observePackageSets(LifecycleOwner owner, Observer<List<PackageSet>> observer) {
        packageSets.observe(owner, observer);
    }

    public void observeNetworkState(LifecycleOwner owner, Observer<NetworkState> observer) {
        networkState.observe(owner, observer);
    }

    public void observeRefreshing(LifecycleOwner owner, Observer<Boolean> observer) {
        refreshing.observe(owner, observer);
    }

    private void unregisterConnectivityReceiver() {
        // Set synchronously before the fetch is queued, so observers see LOADING first.
        networkState.setValue(NetworkState.LOADING);
        app.runOnSecondaryExecutor(this::fetchPackageSets);
    }

    private void fetchPackageSets() {
        List<PackageSet> sets = ApiClient.getInstance().getPackageSets();
        // An empty list writes nothing yet still counts as SUCCESS; only a null result is reported
        // as FAILED.
        if (sets != null && (!sets.isEmpty()))
            DbRepo.get().insertPackageSets(sets);
        networkState.postValue(sets == null ? NetworkState.FAILED : NetworkState.SUCCESS);
    }

    /**
     * Starts a fetch at once, without checking connectivity.
     */
    public void registerConnectivityReceiver() {
        unregisterConnectivityReceiver();
    }
}
