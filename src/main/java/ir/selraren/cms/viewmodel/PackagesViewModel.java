package ir.selraren.cms.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.aa;
import androidx.lifecycle.ab;
import androidx.lifecycle.ac;
import androidx.lifecycle.ad;
import androidx.lifecycle.l;
import androidx.lifecycle.s;
import androidx.lifecycle.t;

import ir.selraren.cms.App;
import ir.selraren.cms.model.NetworkState;
import ir.selraren.cms.model.Package;
import ir.selraren.cms.model.PackagesRequest;
import ir.selraren.cms.view.packages.PackagesDataSource;
import ir.selraren.cms.view.packages.PackagesDataSourceFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Paged package list for a PackagesRequest. The request can be replaced later with setRequest.
 */
public class PackagesViewModel extends androidx.lifecycle.a_2 {

    private final App app;
    private final s<NetworkState> packagesState;
    private final s<NetworkState> refreshState;
    private final s<PackagesRequest> requestLive;
    private final LiveData<String> titleLive;
    private final LiveData<androidx.i.h<Package>> packagesLive;
    /**
     * One single-thread executor per model. It is shared by every data source factory this model
     * builds, so page loads run one at a time.
     */
    private ExecutorService executor;

    public PackagesViewModel(Application application, PackagesRequest request) {
        super(application);

        app = (App) application;
        packagesState = new s<>();
        refreshState = new s<>();
        requestLive = new s<>();
        // requestLive is filled before titleFor and buildPackages are built from it.
        requestLive.b(request);
        titleLive = titleFor();
        // Must be created before buildPackages, because loadPackages hands this executor to the
        // data source factory and the list builder.
        executor = Executors.newSingleThreadExecutor();
        packagesLive = buildPackages();
    }

    public static PackagesViewModel getInstance(androidx.fragment.app.d fragment, PackagesRequest request) {
        Application application = fragment.getApplication();
        return ad.a(fragment, new PackagesFactory(application, request))
                .a(PackagesViewModel.class);
    }

    public static PackagesViewModel getInstance(androidx.fragment.app.c activity, PackagesRequest request) {
        Application application = activity.t().getApplication();
        return ad.a(activity, new PackagesFactory(application, request))
                .a(PackagesViewModel.class);
    }

    public void observeTitle(l owner, t<String> observer) {
        titleLive.a(owner, observer);
    }

    public void observePackages(l owner, t<androidx.i.h<Package>> observer) {
        packagesLive.a(owner, observer);
    }

    public void observePackagesState(l owner, t<NetworkState> observer) {
        packagesState.a(owner, observer);
    }

    public void observeRefreshState(l owner, t<NetworkState> observer) {
        refreshState.a(owner, observer);
    }

    public LiveData<String> titleFor() {
        return aa.b(requestLive, request -> {
            return titleOf(request);
        });
    }

    /**
     * A null request gives a null title and does not throw.
     */
    private static LiveData titleOf(PackagesRequest request) {
        s title = new s<>();
        title.b(request == null ? null : request.title);
        return title;
    }

    private LiveData<androidx.i.h<Package>> buildPackages() {
        return aa.b(requestLive, request -> {
            return loadPackages(request);
        });
    }

    /**
     * Makes a new factory for each request. Each data source it creates forwards its network and
     * refresh states into packagesState and refreshState, so those fields follow the newest
     * source.
     */
    private LiveData loadPackages(PackagesRequest request) {
        PackagesDataSourceFactory factory = new PackagesDataSourceFactory(request, executor);
        factory.getLiveData().a(source -> {
            bindSourceStates(source);
        });
        androidx.i.h.d config = new androidx.i.h.d.a_2()
                .b(5)
                .a(10)
                .a();
        return new androidx.i.e<>(factory, config)
                .a(executor)
                .a();
    }

    private void bindSourceStates(PackagesDataSource source) {
        source.getNetworkState().a(packagesState::b);
        source.getRefreshState().a(refreshState::b);
    }

    /**
     * Replaces the request that the title and the package list are built from.
     */
    public void setRequest(PackagesRequest request) {
        requestLive.b(request);
    }

    private static class PackagesFactory extends ac.d {

        private final Application application;
        private final PackagesRequest request;

        PackagesFactory(Application application, PackagesRequest request) {
            this.application = application;
            this.request = request;
        }

        @Override
        public <T extends ab> T a(Class<T> modelClass) {
            return modelClass.cast(new PackagesViewModel(application, request));
        }
    }
}
