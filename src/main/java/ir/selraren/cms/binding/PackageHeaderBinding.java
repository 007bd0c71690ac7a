/*
 * Base binding for the item_package_header layout, keeping its image, frame container and progress
 * bar as final fields and the bound package in a protected bindable field. The static inflate
 * overloads build the layout through the data binding library and return the binding it creates.
 * The concrete class implements setPackage to store the package and request a rebind.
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

public abstract class PackageHeaderBinding extends ViewDataBinding {
    @NonNull
    public final ImageView image;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final MaterialProgressBar progress;
    @Bindable
    protected ir.selraren.cms.model.Package pkg;

    protected PackageHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   ImageView image, FrameLayout container, MaterialProgressBar progress) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.container = container;
        this.progress = progress;
    }

    @NonNull
    public static PackageHeaderBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PackageHeaderBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root,
                                               boolean attachToRoot, @Nullable Object component) {
        // Passes the header layout id with root and attachToRoot; when attachToRoot is false the
        // inflated view is not added to root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_package_header, root, attachToRoot, component);
    }

    public abstract void setPackage(@Nullable ir.selraren.cms.model.Package pkg);
}
