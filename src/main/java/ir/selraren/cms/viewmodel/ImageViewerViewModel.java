/*
 * Holds the state of an image viewer screen: the image Uri and a position published as LiveData,
 * plus a plain position field that is read and written directly. The Uri is fixed at construction
 * through ImageViewerFactory, and the provider keeps the first instance for the activity, so a
 * later getInstance call with a different Uri returns the existing instance. postPosition changes
 * the observed position, while setPosition and getPosition touch only the plain field, so the two
 * positions are separate values.
 */
package ir.selraren.cms.viewmodel;

import android.app.Application;
import android.net.Uri;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public class ImageViewerViewModel extends androidx.lifecycle.AndroidViewModel {

    private static final String logTag = ImageViewerViewModel.class.getSimpleName();

    private final MutableLiveData<Uri> uriState;
    private final MutableLiveData<Integer> positionState;
    private Uri uri;
    private int position;
    private boolean flag;

    public ImageViewerViewModel(Application application, Uri uri) {
        super(application);

        this.uri = uri;
        uriState = new MutableLiveData<>();
        positionState = new MutableLiveData<>();
        // The observed position starts at 4 until postPosition changes it.
        positionState.setValue(4);
        uriState.setValue(uri);
    }

    public static ImageViewerViewModel getInstance(androidx.fragment.app.FragmentActivity fragment, Uri uri) {
        Application application = fragment.getApplication();
        // The factory is consulted only when no instance exists for this activity yet.
        return ViewModelProviders.of(fragment, new ImageViewerFactory(application, uri))
                .get(ImageViewerViewModel.class);
    }

    public void observePosition(LifecycleOwner owner, Observer<Integer> observer) {
        positionState.observe(owner, observer);
    }

    public void observeUri(LifecycleOwner owner, Observer<Uri> observer) {
        uriState.observe(owner, observer);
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
       // Uses setValue, so this must be called on the main thread, and active observers see the
       // value at once.
       positionState.setValue(position);
    }

    private static class ImageViewerFactory extends ViewModelProvider.NewInstanceFactory {

        private final Application application;
        private final Uri uri;

        ImageViewerFactory(Application application, Uri uri) {
            this.application = application;
            this.uri = uri;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Builds an ImageViewerViewModel whatever modelClass is; the cast throws
            // ClassCastException if any other class is requested.
            return modelClass.cast(new ImageViewerViewModel(application, uri));
        }
    }
}
