/*
 * Shows an Event's title and name in a row and hides the name line when hasEventName is false.
 * setEvent stores the event, sets dirty bit 0x1, notifies variable 59 and schedules a rebind.
 * executeBindings takes the flags under the lock and, if bit 0x1 or the invalidateAll bit 0x2 is
 * set, rewrites the title text, the name text and the name visibility. The superclass is given
 * zero observed fields, so changes inside an event that is already set show only after another
 * setEvent or invalidateAll.
 */
package ir.selraren.cms.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class EventItemBinding extends EventItemBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The FrameLayout with this id is placed at slot 3 and handed to the base class as its
        // container.
        sViewsWithIds.put(ir.selraren.R.id.lyt_icon, 3);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout container3;
    private final android.widget.TextView titleView;
    private final android.widget.TextView nameView;

    public EventItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private EventItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[3]
            );
        // Slot 0 holds the ConstraintLayout, and slots 1 and 2 hold the title and name text views.
        this.container3 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.container3.setTag(null);
        this.titleView = (android.widget.TextView) bindings[1];
        this.titleView.setTag(null);
        this.nameView = (android.widget.TextView) bindings[2];
        this.nameView.setTag(null);
        setRootTag(root);
        // Ensures the first pass fills the views even if setEvent is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setEvent(ir.selraren.cms.model.Event Event) {
        this.event = Event;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 59 is also the id that setVariable routes to setEvent.
        notifyPropertyChanged(59);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags inside the lock means a setEvent that races with this pass sets a
            // new bit and triggers another pass.
            mDirtyFlags = 0;
        }
        boolean androidXDatabindingViewDataBindingSafeUnboxEventHasEventName = false;
        java.lang.String eventTitle = null;
        java.lang.String eventName = null;
        ir.selraren.cms.model.Event event = this.event;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null event leaves both texts null and hasEventName false, so the name line is
                // hidden.
                if (event != null) {
                    // read event.title
                    eventTitle = event.title;
                    // read event.hasEventName
                    androidXDatabindingViewDataBindingSafeUnboxEventHasEventName = event.hasEventName();
                    // read event.name
                    eventName = event.name;
                }
        }

        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, eventTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, eventName);
            ir.selraren.cms.view.ViewUtils.setVisible(this.nameView, androidXDatabindingViewDataBindingSafeUnboxEventHasEventName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // A value that is not an Event makes the cast throw ClassCastException, and any other id
        // returns false.
        if (59 == variableId) { // event
            setEvent((ir.selraren.cms.model.Event) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
