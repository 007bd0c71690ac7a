/*
 * Base binding for the item_package layout, holding its rounded image, frame container and
 * progress bar, plus a bindable package value. The static inflate methods inflate that layout
 * through the data binding library and return the binding it creates. setPackage is left to the
 * concrete class, which stores the value and schedules the rebind.
 */
package ir.selraren.cms.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.selraren.R;

public abstract class ItemPackageBinding extends ViewDataBinding {
    @NonNull
    public final RoundedImageView image;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final MaterialProgressBar progress;
    @Bindable
    protected ir.selraren.cms.model.Package pkg_;

    protected ItemPackageBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  RoundedImageView image, FrameLayout container, MaterialProgressBar progress) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.container = container;
        this.progress = progress;
    }

    /**
     * Passes the application-wide default binding component, which may be null, on to the
     * four-argument overload.
     */
    @NonNull
    public static ItemPackageBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemPackageBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root,
                                              boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.item_package into root, attaching it only when
        // attachToRoot is true, and returns the binding created for that layout.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_package, root, attachToRoot, component);
    }

    public abstract void setPackage(@Nullable ir.selraren.cms.model.Package pkg_);
}
