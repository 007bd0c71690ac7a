/*
 * Declares the single list of the package-set header and inflates
 * R.layout.item_package_set_header. The three-argument inflate passes DataBindingUtil's default
 * component to the deprecated form, and inflateInternal returns the layout's binding subclass as
 * this type.
 */
package ir.selraren.cms.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ir.selraren.R;

/**
 * Binding for R.layout.item_package_set_header: the header row of package sets, a list that the
 * caller fills. It binds no variables.
 */
public abstract class PackageSetHeaderBinding extends ViewDataBinding {
    /**
     * Set once in the constructor from the subclass's mapped slot; the caller supplies its
     * adapter.
     */
    @NonNull
    public final RecyclerView recyclerView;

    protected PackageSetHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static PackageSetHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PackageSetHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast to this type holds only if the layout's binding class is a subclass of
        // PackageSetHeaderBinding.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_package_set_header, root, attachToRoot, component);
    }
}
