/*
 * Abstract ViewDataBinding base that only passes its three constructor arguments up to the data
 * binding superclass.
 */
package ir.selraren.cms.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseBinding extends ViewDataBinding {

    protected BaseBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

}
