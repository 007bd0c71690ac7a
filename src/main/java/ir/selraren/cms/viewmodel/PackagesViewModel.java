/*
 * Drives a paged list of packages for one request, along with its title and two network states.
 * requestLive holds the current PackagesRequest, and both the title and the paged list are derived
 * from it with switchMap. A call to setRequest therefore swaps in a new title and a fresh paged
 * list built on a new data source factory. Paging runs on a single-thread executor owned by this
 * instance and shut down in onCleared, and each data source's network and initial-load states are
 * copied into packagesState and refreshState.
 */
package ir.selraren.cms.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import ir.selraren.cms.App;
import ir.selraren.cms.model.NetworkState;
import ir.selraren.cms.model.Package;
import ir.selraren.cms.model.PackagesRequest;
import ir.selraren.cms.view.packages.PackagesDataSource;
import ir.selraren.cms.view.packages.PackagesDataSourceFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PackagesViewModel extends androidx.lifecycle.AndroidViewModel {

    private final App app;
    private final MutableLiveData<NetworkState> packagesState;
    private final MutableLiveData<NetworkState> refreshState;
    private final MutableLiveData<PackagesRequest> requestLive;
    private final LiveData<String> titleLive;
    private final LiveData<androidx.paging.PagedList<Package>> packagesLive;
    /**
     * Created in the constructor before buildPackages, because loadPackages hands it to both the
     * factory and the paged list builder.
     */
    private ExecutorService executor;

    public PackagesViewModel(Application application, PackagesRequest request) {
        super(application);

        app = (App) application;
        packagesState = new MutableLiveData<>();
        refreshState = new MutableLiveData<>();
        requestLive = new MutableLiveData<>();
        // Set before titleFor and buildPackages, so both derived LiveData start from this request.
        requestLive.setValue(request);
        titleLive = titleFor();
        executor = Executors.newSingleThreadExecutor();
        packagesLive = buildPackages();
    }

    public static PackagesViewModel getInstance(androidx.fragment.app.FragmentActivity fragment, PackagesRequest request) {
        Application application = fragment.getApplication();
        return ViewModelProviders.of(fragment, new PackagesFactory(application, request))
                .get(PackagesViewModel.class);
    }

    public static PackagesViewModel getInstance(androidx.fragment.app.Fragment activity, PackagesRequest request) {
        Application application = activity.getActivity().getApplication();
        return ViewModelProviders.of(activity, new PackagesFactory(application, request))
                .get(PackagesViewModel.class);
    }

    public void observeTitle(LifecycleOwner owner, Observer<String> observer) {
        titleLive.observe(owner, observer);
    }

    public void observePackages(LifecycleOwner owner, Observer<androidx.paging.PagedList<Package>> observer) {
        packagesLive.observe(owner, observer);
    }

    public void observePackagesState(LifecycleOwner owner, Observer<NetworkState> observer) {
        packagesState.observe(owner, observer);
    }

    public void observeRefreshState(LifecycleOwner owner, Observer<NetworkState> observer) {
        refreshState.observe(owner, observer);
    }

    /**
     * Each call creates a new switchMap; titleLive holds the one created in the constructor.
     */
    public LiveData<String> titleFor() {
        return Transformations.switchMap(requestLive, request -> {
            return titleOf(request);
        });
    }

    private static LiveData titleOf(PackagesRequest request) {
        MutableLiveData title = new MutableLiveData<>();
        // A null request gives a null title rather than an exception.
        title.setValue(request == null ? null : request.title);
        return title;
    }

    private LiveData<androidx.paging.PagedList<Package>> buildPackages() {
        return Transformations.switchMap(requestLive, request -> {
            return loadPackages(request);
        });
    }

    private LiveData loadPackages(PackagesRequest request) {
        PackagesDataSourceFactory factory = new PackagesDataSourceFactory(request, executor);
        // Observed forever, with no lifecycle owner, so every data source this factory emits for
        // the request gets bound to the two state LiveData.
        factory.getLiveData().observeForever(source -> {
            bindSourceStates(source);
        });
        // Pages of 10 items, with the next page requested once the display comes within 5 items of
        // the loaded end.
        androidx.paging.PagedList.Config config = new androidx.paging.PagedList.Config.Builder()
                .setPrefetchDistance(5)
                .setPageSize(10)
                .build();
        // The same single-thread executor serves both the factory and the page fetches, so loads
        // run one at a time.
        return new androidx.paging.LivePagedListBuilder<>(factory, config)
                .setFetchExecutor(executor)
                .build();
    }

    private void bindSourceStates(PackagesDataSource source) {
        // These use setValue, so the data source states must be emitted on the main thread.
        source.getNetworkState().observeForever(packagesState::setValue);
        source.getInitialState().observeForever(refreshState::setValue);
    }

    public void setRequest(PackagesRequest request) {
        requestLive.setValue(request);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Once the view model is cleared, already submitted tasks may still run, but new
        // submissions are rejected.
        executor.shutdown();
    }

    private static class PackagesFactory extends ViewModelProvider.NewInstanceFactory {

        private final Application application;
        private final PackagesRequest request;

        PackagesFactory(Application application, PackagesRequest request) {
            this.application = application;
            this.request = request;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // The factory always passes the request from the first getInstance call for that
            // owner; later requests go through setRequest.
            return modelClass.cast(new PackagesViewModel(application, request));
        }
    }
}
