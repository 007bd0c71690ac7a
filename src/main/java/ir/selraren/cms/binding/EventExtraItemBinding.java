/*
 * Writes an EventExtra into a row made of a title and a range line. The title text is drawn in the
 * event's colour, and the range line is shown only when range is non-zero. Dirty bit 0x1 stands
 * for the value and bit 0x2 is set by invalidateAll; executeBindings rewrites all four view
 * properties when either bit is set. The eventExtra field it reads is declared in
 * EventExtraItemBindingBase.
 */
package ir.selraren.cms.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class EventExtraItemBinding extends EventExtraItemBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are looked up by id, so all three slots, 0 through 2, are filled by mapBindings
     * from the layout alone.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.TextView titleView;
    private final android.widget.TextView rangeView;

    public EventExtraItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private EventExtraItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            );
        // container is the LinearLayout in slot 0, handed to the base constructor; slots 1 and 2
        // hold the title and range text views.
        this.container.setTag(null);
        this.titleView = (android.widget.TextView) bindings[1];
        this.titleView.setTag(null);
        this.rangeView = (android.widget.TextView) bindings[2];
        this.rangeView.setTag(null);
        setRootTag(root);
        // Forces the first executeBindings to write both text views, even while eventExtra is
        // still null.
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the lock, so a rebind requested after this
            // point is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String eventExtraTitle = null;
        java.lang.String androidXDatabindingViewDataBindingSafeUnboxEventExtraRangeTitle = null;
        int androidXDatabindingViewDataBindingSafeUnboxEventExtraEventColor = 0;
        boolean eventExtraHasRange = false;
        ir.selraren.cms.model.EventExtra eventExtra = this.eventExtra;
        int androidXDatabindingViewDataBindingSafeUnboxEventExtraRangeInt0 = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // When eventExtra is null, range stays 0, the colour stays 0 and both strings stay
                // null, so the title is cleared and the range line is hidden. For example, range 5
                // shows the range line with the text from getRangeTitle, while range 0 hides it.
                if (eventExtra != null) {
                    // read eventExtra.title
                    eventExtraTitle = eventExtra.title;
                    // read eventExtra.range
                    androidXDatabindingViewDataBindingSafeUnboxEventExtraRangeInt0 = eventExtra.range;
                    // read eventExtra.getEventColor()
                    androidXDatabindingViewDataBindingSafeUnboxEventExtraEventColor = eventExtra.getEventColor();
                    // read eventExtra.getRangeTitle()
                    androidXDatabindingViewDataBindingSafeUnboxEventExtraRangeTitle = eventExtra.getRangeTitle();
                }

                // read eventExtra.range != 0
                eventExtraHasRange = androidXDatabindingViewDataBindingSafeUnboxEventExtraRangeInt0 != 0;
        }

        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, eventExtraTitle);
            // The value from getEventColor is passed straight to setTextColor, which takes a
            // packed colour int, not a resource id.
            this.titleView.setTextColor(androidXDatabindingViewDataBindingSafeUnboxEventExtraEventColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rangeView, androidXDatabindingViewDataBindingSafeUnboxEventExtraRangeTitle);
            // Visibility is applied after the text, and both come from the same snapshot of
            // eventExtra.
            ir.selraren.cms.view.ViewUtils.setVisible(this.rangeView, eventExtraHasRange);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable of this layout has a setter here.
        return false;
    }
}
