/*
 * Binds a permission row on top of AbstractTextImageBinding. setButtonVisible, setTitle and
 * setLoading store the inherited fields, set bits 0x1, 0x2 and 0x4 under the lock and request a
 * rebind. executeBindings() then gives imgBack the negation of the button flag for visibility,
 * writes the title text and gives statusView the loading flag. Each view is written only when its
 * own bit or the full-rebind bit 0x8 is set.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import ir.selraren.R;
import ir.selraren.cms.view.ViewUtils;

public class PermissionItemBinding extends AbstractTextImageBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the grant button is found by id. It lands in slot 4 and goes to the parent as the
        // first view, so its tag is not cleared.
        sViewsWithIds.put(R.id.btn_grant, 4);
    }

    // one bit per bound property, the top bit requests a full rebind
    private long dirtyFlags = -1;
    private final FrameLayout rootLayout;
    private final TextView statusView;
    private final TextView titleView;

    public PermissionItemBinding(androidx.databinding.DataBindingComponent component, View view) {
        this(component, view, mapBindings(component, view, 5, sIncludes, sViewsWithIds));
    }

    private PermissionItemBinding(androidx.databinding.DataBindingComponent component, View view, Object[] bindings) {
        // Slots 4 and 3 are handed to the parent, and slot 3 becomes imgBack; slots 0 to 2 stay in
        // this class.
        super(component, view, 0
                , (TextView) bindings[4]
                , (AppCompatImageView) bindings[3]
        );

        imgBack.setTag(null);
        rootLayout = (FrameLayout) bindings[0];
        rootLayout.setTag(null);
        titleView = (TextView) bindings[1];
        titleView.setTag(null);
        statusView = (TextView) bindings[2];
        statusView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is in every mask executeBindings() tests (0x9, 0xa, 0xc), so each view is written on the next
            // pass.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the setters and executeBindings() use. Returns true while any bit, including
        // 0x8, is pending.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setButtonVisible(boolean value) {
        // The field is written before the bit is set under the lock, so the next pass reads the
        // new value.
        this.showButton = value;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // 18, 70 and 76 match the ids setVariable() dispatches on, so both places must change
        // together.
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public void setTitle(String value) {
        this.title = value;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(70);
        super.requestRebind();
    }

    @Override
    public void setLoading(boolean value) {
        this.loading = value;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(76);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // Snapshot and clear under the lock, so a setter running during this pass leaves its
            // bit for a later pass.
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        boolean visibleButton = showButton;
        boolean gone = false;
        String title = this.title;

        boolean loading = this.loading;
        final long MASK = 0x9L;

        // Example: setButtonVisible(true) gives flags 0x1, which matches 0x9, so gone is false and
        // imgBack is given false. The title and status views are skipped because 0x1 misses both
        // 0xa and 0xc.
        if ((flags & MASK) != 0) {
            gone = !visibleButton;
        }

        if ((flags & MASK) != 0) {
            ViewUtils.setVisible(imgBack, gone);
        }
        // 0xa is the title bit plus the full-rebind bit; the title is passed on as read, null
        // included.
        if ((flags & 0xaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(titleView, title);
        }
        if ((flags & 0xcL) != 0) {
            ViewUtils.setVisible(statusView, loading);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this never reports a change.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unknown ids return false. A null passed for a Boolean id throws NullPointerException on
        // unboxing, and a wrong type throws ClassCastException.
        boolean variableSet = true;
        if (18 == variableId) { // buttonVisible
            setButtonVisible((Boolean) variable);
        } else if (70 == variableId) { // title
            setTitle((String) variable);
        } else if (76 == variableId) { // loading
            setLoading((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
