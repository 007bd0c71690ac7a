/*
 * Keeps the icon container of an event row and the Event it shows; EventItemBinding implements
 * setEvent to store the event and schedule the rebind that writes it into the views.
 */
package ir.selraren.cms.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import ir.selraren.cms.model.Event;

public abstract class EventItemBindingBase extends ViewDataBinding {
    public final android.widget.FrameLayout container;
    /**
     * Set by EventItemBinding.setEvent; a null value clears both texts and hides the name line.
     */
    protected Event event;

    protected EventItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout container
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }

    public abstract void setEvent(Event Event);
}
