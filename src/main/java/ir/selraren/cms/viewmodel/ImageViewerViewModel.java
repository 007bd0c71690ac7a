package ir.selraren.cms.viewmodel;

import android.app.Application;
import android.net.Uri;

import androidx.lifecycle.ab;
import androidx.lifecycle.ac;
import androidx.lifecycle.ad;
import androidx.lifecycle.l;
import androidx.lifecycle.s;
import androidx.lifecycle.t;

/**
 * Holds the image URI and two separate positions. setPosition and getPosition use a plain field
 * and notify no one. postPosition publishes to observers and does not change the field.
 */
public class ImageViewerViewModel extends androidx.lifecycle.a_2 {

    private static final String logTag = ImageViewerViewModel.class.getSimpleName();

    private final s<Uri> uriState;
    private final s<Integer> positionState;
    private Uri uri;
    private int position;
    private boolean flag;

    public ImageViewerViewModel(Application application, Uri uri) {
        super(application);

        this.uri = uri;
        uriState = new s<>();
        positionState = new s<>();
        // The published position starts at 4, while the plain position field starts at 0.
        positionState.b(4);
        uriState.b(uri);
    }

    public static ImageViewerViewModel getInstance(androidx.fragment.app.d fragment, Uri uri) {
        Application application = fragment.getApplication();
        return ad.a(fragment, new ImageViewerFactory(application, uri))
                .a(ImageViewerViewModel.class);
    }

    public void observePosition(l owner, t<Integer> observer) {
        positionState.a(owner, observer);
    }

    public void observeUri(l owner, t<Uri> observer) {
        uriState.a(owner, observer);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public boolean isFlagged() {
        return flag;
    }

    public void postPosition(int position) {
       positionState.b(position);
    }

    /**
     * Creates the model with the URI captured here, because the constructor needs more than the
     * application.
     */
    private static class ImageViewerFactory extends ac.d {

        private final Application application;
        private final Uri uri;

        ImageViewerFactory(Application application, Uri uri) {
            this.application = application;
            this.uri = uri;
        }

        @Override
        public <T extends ab> T a(Class<T> modelClass) {
            return modelClass.cast(new ImageViewerViewModel(application, uri));
        }
    }
}
