/*
 * Holds the root container of an event-extra row and the EventExtra that EventExtraItemBinding
 * reads on each binding pass; the subclass supplies the container from its layout.
 */
package ir.selraren.cms.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import ir.selraren.cms.model.EventExtra;

public abstract class EventExtraItemBindingBase extends ViewDataBinding {
    public final android.widget.LinearLayout container;
    /**
     * Read by executeBindings; a null value gives an empty title and a hidden range line.
     */
    protected EventExtra eventExtra;

    protected EventExtraItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout container
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }
}
