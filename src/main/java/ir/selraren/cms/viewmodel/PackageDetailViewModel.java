package ir.selraren.cms.viewmodel;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.lifecycle.ab;
import androidx.lifecycle.ac;
import androidx.lifecycle.ad;
import androidx.lifecycle.l;
import androidx.lifecycle.s;
import androidx.lifecycle.t;

import ir.selraren.cms.App;
import ir.selraren.cms.data.media.BitmapLoader;
import ir.selraren.cms.data.web.ApiClient;
import ir.selraren.cms.download.ImageLoadListener;
import ir.selraren.cms.model.ImageState;
import ir.selraren.cms.model.NetworkState;
import ir.selraren.cms.model.Package;

/**
 * Detail screen for one package. The title and cover image come from the caller, so they can show
 * before the package arrives from the server.
 */
public class PackageDetailViewModel extends androidx.lifecycle.a_2 {

    private final App app;
    private final s<NetworkState> packageState;
    private final s<String> titleLive;
    private final s<ImageState> imageState;
    private final s<ImageState> publisherImageState;
    private final s<Package> packageLive;

    private long packageId;

    /**
     * Loading starts here. The cover image load and the package fetch run once for each model
     * instance, as soon as the factory creates it.
     */
    public PackageDetailViewModel(Application application,
                                  long packageId, String title, String mediaId) {
        super(application);

        app = (App) application;
        this.packageId = packageId;
        packageState = new s<>();
        titleLive = new s<>();
        imageState = new s<>();
        publisherImageState = new s<>();
        packageLive = new s<>();
        titleLive.b(title);
        loadImage(mediaId);
        startLoad();
    }

    public static PackageDetailViewModel getInstance(androidx.fragment.app.d fragment,
                                                     long packageId, String title, String mediaId) {
        Application application = fragment.getApplication();
        return ad.a(fragment, new PackageDetailFactory(application, packageId, title, mediaId))
                .a(PackageDetailViewModel.class);
    }

    public void observeTitle(l owner, t<String> observer) {
        titleLive.a(owner, observer);
    }

    public void observePackage(l owner, t<Package> observer) {
        packageLive.a(owner, observer);
    }

    public void observePackageState(l owner, t<NetworkState> observer) {
        packageState.a(owner, observer);
    }

    public void observeImageState(l owner, t<ImageState> observer) {
        imageState.a(owner, observer);
    }

    public void observePublisherImageState(l owner, t<ImageState> observer) {
        publisherImageState.a(owner, observer);
    }

    /**
     * Each loader callback replaces the whole image state. A null bitmap in onResult becomes
     * FAILED.
     */
    private void loadImage(String uri) {
        BitmapLoader.loadDefault(uri, new ImageLoadListener() {
            @Override
            public void onReset() {
                imageState.b(ImageState.PENDING);
            }

            @Override
            public void onError() {
                imageState.b(ImageState.START);
            }

            @Override
            public void onProgress(float progress) {
                imageState.b(ImageState.progress(progress));
            }

            @Override
            public void onResult(Bitmap bitmap) {
                imageState.b(bitmap == null ? ImageState.FAILED : ImageState.finish(bitmap));
            }
        });
    }

    /**
     * With no network the state becomes NO_CONNECTION and no fetch is queued. startLoad is called
     * only from the constructor, so this instance does not try again later.
     */
    private void startLoad() {
        if (!ApiClient.isNetworkAvailable()) {
            packageState.b(NetworkState.NO_CONNECTION);
            return;
        }
        app.runOnSecondaryExecutor(this::fetchPackage);
    }

    /**
     * Runs on the secondary executor. The state is set to FAILED or FINISHED first, then the
     * package is published, even when it is null. The publisher image is loaded only for a
     * non-null package that has a publisher.
     */
    private void fetchPackage() {
        packageState.a(NetworkState.LOADING);
        Package pkg = ApiClient.getInstance().getPackage(packageId);
        packageState.a(pkg == null ? NetworkState.FAILED : NetworkState.FINISHED);
        packageLive.a(pkg);

        if (pkg != null && pkg.getPublisher() != null) {
            BitmapLoader.loadDefault(pkg.getPublisher().getImage(), new ImageLoadListener() {
                @Override
                public void onReset() {
                    publisherImageState.b(ImageState.PENDING);
                }

                @Override
                public void onError() {
                    publisherImageState.b(ImageState.START);
                }

                @Override
                public void onProgress(float progress) {
                    publisherImageState.b(ImageState.progress(progress));
                }

                @Override
                public void onResult(Bitmap bitmap) {
                    publisherImageState.b(bitmap == null ? ImageState.FAILED : ImageState.finish(bitmap));
                }
            });
        }
    }

    /**
     * Creates the model with the package id, title and image URL captured here, because the
     * constructor needs more than the application.
     */
    private static class PackageDetailFactory extends ac.d {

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
        public <T extends ab> T a(Class<T> modelClass) {
            return modelClass.cast(new PackageDetailViewModel(application,
                    packageId, title, imageUrl));
        }
    }
}
