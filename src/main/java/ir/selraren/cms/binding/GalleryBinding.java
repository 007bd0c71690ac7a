/*
 * Declares the binding for the gallery fragment layout, holding its image view and progress bar as
 * public final fields. The static inflate methods inflate R.layout.fragment_gallery through
 * ViewDataBinding.inflateInternal and cast the result to this type. A concrete subclass finds the
 * views and passes them to the constructor.
 */
package ir.selraren.cms.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.selraren.R;

public abstract class GalleryBinding extends ViewDataBinding {


    @NonNull
    public final ImageView image;
    @NonNull
    public final MaterialProgressBar progress;

    /**
     * Receives views the subclass has already located. localFieldCount is the number of observable
     * fields the subclass tracks, and it goes straight to ViewDataBinding.
     */
    protected GalleryBinding(Object bindingComponent
        , View root
        , int localFieldCount
        , ImageView image
        , MaterialProgressBar progress
    ) {
        super(bindingComponent, root, localFieldCount);

        this.image = image;
        this.progress = progress;
    }

    @NonNull
    public static GalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component, so callers with none of their own can still inflate.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static GalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                         @Nullable Object bindingComponent) {
        // The cast is the only type check: if the layout's binding were not a GalleryBinding, a
        // ClassCastException would be thrown here.
        return (GalleryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_gallery, root, attachToRoot, bindingComponent);
    }


}
