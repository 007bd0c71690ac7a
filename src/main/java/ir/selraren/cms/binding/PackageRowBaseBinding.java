/*
 * Base binding that holds the Package model for a row and passes construction on to
 * ViewDataBinding.
 */
package ir.selraren.cms.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class PackageRowBaseBinding extends ViewDataBinding {

    protected ir.selraren.cms.model.Package packageItem;

    protected PackageRowBaseBinding(Object component, View root, int localFieldCount) {
        super(component, root, localFieldCount);
    }

}
