package ir.selraren.cms.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Adds no state; it only passes the three constructor arguments through to ViewDataBinding.
 */
public abstract class BaseBinding2 extends ViewDataBinding {

    protected BaseBinding2(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

}
