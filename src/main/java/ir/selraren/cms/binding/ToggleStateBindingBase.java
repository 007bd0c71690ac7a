/*
 * Keeps a row container and two boolean states, active and selected; the abstract setters leave it
 * to a subclass to decide how each state is applied to the views.
 */
package ir.selraren.cms.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ToggleStateBindingBase extends ViewDataBinding {
    public final android.widget.LinearLayout container;
    /**
     * Both states start as false, the Java default for boolean fields.
     */
    protected boolean active;
    protected boolean selected;

    protected ToggleStateBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout container
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }

    public abstract void setActive(boolean active);

    public abstract void setSelected(boolean selected);
}
