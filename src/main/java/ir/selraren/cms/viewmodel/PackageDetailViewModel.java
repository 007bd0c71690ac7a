/*
 * Loads the details of one package for a detail screen and publishes them with a loading state,
 * the title and two image states. The constructor does all the work: it sets the title passed in,
 * starts loading the cover image from mediaId, and schedules the API fetch on the app's secondary
 * executor. When the fetch returns a package that has a publisher, the publisher image is loaded
 * the same way, so publisherImageState stays empty until then. Because all of this starts in the
 * constructor, it runs once per instance, not once per observer or configuration change.
 */
package ir.selraren.cms.viewmodel;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import ir.selraren.cms.App;
import ir.selraren.cms.data.media.BitmapLoader;
import ir.selraren.cms.data.web.ApiClient;
import ir.selraren.cms.download.ImageLoadListener;
import ir.selraren.cms.model.ImageState;
import ir.selraren.cms.model.NetworkState;
import ir.selraren.cms.model.Package;

public class PackageDetailViewModel extends androidx.lifecycle.AndroidViewModel {

    private final App app;
    private final MutableLiveData<NetworkState> packageState;
    private final MutableLiveData<String> titleLive;
    private final MutableLiveData<ImageState> imageState;
    private final MutableLiveData<ImageState> publisherImageState;
    private final MutableLiveData<Package> packageLive;

    /**
     * Kept as a field because fetchPackage runs after the constructor has returned.
     */
    private long packageId;

    public PackageDetailViewModel(Application application,
                                  long packageId, String title, String mediaId) {
        super(application);

        app = (App) application;
        this.packageId = packageId;
        packageState = new MutableLiveData<>();
        titleLive = new MutableLiveData<>();
        imageState = new MutableLiveData<>();
        publisherImageState = new MutableLiveData<>();
        packageLive = new MutableLiveData<>();
        // The title is set before any load starts, so observers get it even if both loads fail.
        titleLive.setValue(title);
        loadImage(mediaId);
        startLoad();
    }

    public static PackageDetailViewModel getInstance(androidx.fragment.app.FragmentActivity fragment,
                                                     long packageId, String title, String mediaId) {
        Application application = fragment.getApplication();
        return ViewModelProviders.of(fragment, new PackageDetailFactory(application, packageId, title, mediaId))
                .get(PackageDetailViewModel.class);
    }

    public void observeTitle(LifecycleOwner owner, Observer<String> observer) {
        titleLive.observe(owner, observer);
    }

    public void observePackage(LifecycleOwner owner, Observer<Package> observer) {
        packageLive.observe(owner, observer);
    }

    public void observePackageState(LifecycleOwner owner, Observer<NetworkState> observer) {
        packageState.observe(owner, observer);
    }

    public void observeImageState(LifecycleOwner owner, Observer<ImageState> observer) {
        imageState.observe(owner, observer);
    }

    public void observePublisherImageState(LifecycleOwner owner, Observer<ImageState> observer) {
        publisherImageState.observe(owner, observer);
    }

    private void loadImage(String uri) {
        // Each callback maps to one ImageState: onReset gives PENDING, onError gives START,
        // onProgress wraps the fraction, and onResult gives FAILED for a null bitmap or
        // finish(bitmap) otherwise. The callbacks use setValue, so they must arrive on the main
        // thread.
        BitmapLoader.loadDefault(uri, new ImageLoadListener() {
            @Override
            public void onReset() {
                imageState.setValue(ImageState.PENDING);
            }

            @Override
            public void onError() {
                imageState.setValue(ImageState.START);
            }

            @Override
            public void onProgress(float progress) {
                imageState.setValue(ImageState.progress(progress));
            }

            @Override
            public void onResult(Bitmap bitmap) {
                imageState.setValue(bitmap == null ? ImageState.FAILED : ImageState.finish(bitmap));
            }
        });
    }

    private void startLoad() {
        // With no connection the state becomes NO_CONNECTION and no fetch is scheduled; nothing in
        // this class tries again.
        if (!ApiClient.isNetworkAvailable()) {
            packageState.setValue(NetworkState.NO_CONNECTION);
            return;
        }
        app.runOnSecondaryExecutor(this::fetchPackage);
    }

    /**
     * Runs on the secondary executor, so every update here uses postValue. LOADING is posted
     * before the blocking getPackage call. The package is posted even when it is null, so a failed
     * fetch posts FAILED to the state and then null to package observers.
     */
    private void fetchPackage() {
        packageState.postValue(NetworkState.LOADING);
        Package pkg = ApiClient.getInstance().getPackage(packageId);
        packageState.postValue(pkg == null ? NetworkState.FAILED : NetworkState.FINISHED);
        packageLive.postValue(pkg);

        // A package with no publisher leaves publisherImageState without any value.
        if (pkg != null && pkg.getPublisher() != null) {
            BitmapLoader.loadDefault(pkg.getPublisher().getImage(), new ImageLoadListener() {
                @Override
                public void onReset() {
                    publisherImageState.setValue(ImageState.PENDING);
                }

                @Override
                public void onError() {
                    publisherImageState.setValue(ImageState.START);
                }

                @Override
                public void onProgress(float progress) {
                    publisherImageState.setValue(ImageState.progress(progress));
                }

                @Override
                public void onResult(Bitmap bitmap) {
                    publisherImageState.setValue(bitmap == null ? ImageState.FAILED : ImageState.finish(bitmap));
                }
            });
        }
    }

    private static class PackageDetailFactory extends ViewModelProvider.NewInstanceFactory {

        private final Application application;
        private final long packageId;
        private final String title;
        private final String imageUrl;

        PackageDetailFactory(Application application, long packageId,
                             String title, String imageUrl) {
            this.application = application;
            this.packageId = packageId;
            this.title = title;
            this.imageUrl = imageUrl;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // imageUrl is passed in the mediaId position, so it is the value loadImage receives.
            return modelClass.cast(new PackageDetailViewModel(application,
                    packageId, title, imageUrl));
        }
    }
}
