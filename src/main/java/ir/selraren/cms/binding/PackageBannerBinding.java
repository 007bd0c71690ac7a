/*
 * Base binding for the item_package_banner layout. It exposes the image, frame container, progress
 * bar and divider as final fields, and keeps the bound package in a protected bindable field. The
 * inflate overloads create the layout through the data binding library. setPackage is implemented
 * by the concrete binding, which reads packageItem when it rebinds.
 */
package ir.selraren.cms.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.selraren.R;

public abstract class PackageBannerBinding extends ViewDataBinding {
    @NonNull
    public final ImageView image;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final MaterialProgressBar progress;
    @NonNull
    public final View divider;
    /**
     * Written by setPackage in the concrete class and read on the next executeBindings; assigning
     * it directly sets no dirty bit and requests no rebind.
     */
    @Bindable
    protected ir.selraren.cms.model.Package packageItem;

    protected PackageBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   ImageView image, FrameLayout container, MaterialProgressBar progress, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.container = container;
        this.progress = progress;
        this.divider = divider;
    }

    @NonNull
    public static PackageBannerBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component, which the four-argument overload passes on
        // to inflateInternal along with the banner layout id.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PackageBannerBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root,
                                               boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_package_banner, root, attachToRoot, component);
    }

    public abstract void setPackage(@Nullable ir.selraren.cms.model.Package packageItem);
}
