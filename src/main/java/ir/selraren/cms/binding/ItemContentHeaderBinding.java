/*
 * Abstract data-binding base with no views or variables of its own; it only forwards the binding
 * component, root and observable slot count.
 */
package ir.selraren.cms.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ItemContentHeaderBinding extends ViewDataBinding {

    protected ItemContentHeaderBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

}
