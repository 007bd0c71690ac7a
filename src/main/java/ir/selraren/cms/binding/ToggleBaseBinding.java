/*
 * Base binding holding a checked flag; the subclass implements setChecked to store it and schedule
 * a rebind.
 */
package ir.selraren.cms.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ToggleBaseBinding extends ViewDataBinding {

    protected boolean checked;

    protected ToggleBaseBinding(Object component, View root, int localFieldCount) {
        super(component, root, localFieldCount);
    }

    public abstract void setChecked(boolean checked);

}
