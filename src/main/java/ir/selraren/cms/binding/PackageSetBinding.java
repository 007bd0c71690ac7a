/*
 * Declares the list and title of the package-set row and inflates R.layout.item_package_set. The
 * three-argument inflate forwards DataBindingUtil's default component to the deprecated form,
 * which calls inflateInternal and returns the layout's binding subclass as this type; the caller
 * then fills recyclerView and calls setTitle.
 */
package ir.selraren.cms.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ir.selraren.R;

/**
 * Binding for R.layout.item_package_set: a titled horizontal list of the packages in a set. The caller fills the list; the subclass binds the title.
 */
public abstract class PackageSetBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * Holds the last value given to setTitle; the subclass reads it when it rebinds.
     */
    @Bindable
    protected String title;

    /**
     * The local field count is how many observable fields the binding watches;
     * PackageSetBindingImpl passes 0.
     */
    protected PackageSetBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static PackageSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PackageSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_package_set, root, attachToRoot, component);
    }

    public abstract void setTitle(@Nullable String title);
}
