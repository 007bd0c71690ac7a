/*
 * Declares the binding for one row of a menu layout, exposing the row's root LinearLayout and the
 * MoreMenuItem it displays. The concrete subclass fills the row from the item. The inflate methods
 * inflate R.layout.fragment_other_item and cast the result to this type.
 */
package ir.selraren.cms.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ir.selraren.R;
import ir.selraren.cms.model.MoreMenuItem;

public abstract class OtherItemBinding extends ViewDataBinding {


    @NonNull
    public final LinearLayout root;
    protected ir.selraren.cms.model.MoreMenuItem item;

    /**
     * The View parameter named root goes to ViewDataBinding, while rootLayout is the LinearLayout
     * stored in the root field.
     */
    protected OtherItemBinding(Object bindingComponent
        , View root
        , int localFieldCount
        , LinearLayout rootLayout
    ) {
        super(bindingComponent, root, localFieldCount);

        this.root = rootLayout;
    }

    @NonNull
    public static OtherItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component, so callers with none of their own can still inflate.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static OtherItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                           @Nullable Object bindingComponent) {
        // The cast is the only type check for the inflated binding.
        return (OtherItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_other_item, root, attachToRoot, bindingComponent);
    }

    /**
     * Null is accepted. The subclass then sets both texts to null and removes the row's click
     * listener.
     */
    public abstract void setItem(@Nullable MoreMenuItem item);
}
