/*
 * Binds an edit/add bottom sheet. Each setter stores a value, marks its dirty bit under the object
 * lock, announces the change and asks for a rebind. executeBindings() later takes and clears the
 * bits and rewrites only the views whose masks match. selected and active decide which controls
 * are enabled. editMode switches the hint, the right icon's drawable and the primary icon's
 * visibility, and title fills the title text. The constructor maps eleven views and calls
 * invalidateAll(), so the first pass writes every view.
 */
package ir.selraren.cms.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import ir.selraren.R;
import ir.selraren.cms.view.ViewUtils;

/**
 * The bits are 0x1 selected, 0x2 active, 0x8 title, 0x10 editMode and 0x20 full rebind. Every mask
 * tested in executeBindings() includes 0x20.
 */
public class BottomSheetEditBinding extends BaseBottomSheetBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views found by id rather than by layout tag, keyed to array slots 8 to 10, which the
        // constructor casts to backView, bottomSheetLayout and roundView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_view, 8);
        sViewsWithIds.put(R.id.layout_bottom_sheet, 9);
        sViewsWithIds.put(R.id.round_view, 10);
    }

    // one bit per bound property, the top bit requests a full rebind
    private long dirtyFlags = -1;
    private final AppCompatImageView leftIcon;
    private final AppCompatImageView rightIcon;
    private final TextView titleView;

    public BottomSheetEditBinding(androidx.databinding.DataBindingComponent component, View view) {
        // mapBindings fills an array of 11 slots; slots 8 to 10 come from sViewsWithIds and the
        // rest are cast to the views below.
        this(component, view, mapBindings(component, view, 11, sIncludes, sViewsWithIds));
    }

    private BottomSheetEditBinding(androidx.databinding.DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0
                , (View) bindings[8]
                , (FrameLayout) bindings[4]
                , (AppCompatImageView) bindings[1]
                , (AppCompatImageView) bindings[2]
                , (CoordinatorLayout) bindings[0]
                , (EditText) bindings[3]
                , (FrameLayout) bindings[9]
                , (LinearLayout) bindings[10]
        );

        // Clears the tags on the tag-located views. The id-mapped views in slots 8 to 10 are not
        // touched.
        contentFrame.setTag(null);
        primaryIcon.setTag(null);
        secondaryIcon.setTag(null);
        coordinatorLayout.setTag(null);
        inputField.setTag(null);
        leftIcon = (AppCompatImageView) bindings[5];
        leftIcon.setTag(null);
        rightIcon = (AppCompatImageView) bindings[6];
        rightIcon.setTag(null);
        titleView = (TextView) bindings[7];
        titleView.setTag(null);
        // Registers this binding on the root view so it can be looked up from that view later.
        setRootTag(view);
        // Sets the 0x20 bit so the first executeBindings() writes every view, including those
        // whose property was never set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs the bit. 0x20 alone already matches every mask, so any
            // pending property bits would add nothing.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // There are no included bindings to ask, so any set bit alone decides the answer.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setSelected(boolean value) {
        // The field is written before the bit is set under the lock. A pass that takes the bit
        // afterwards therefore reads the new value.
        this.selected = value;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // The id passed here (6 for selected) is the same one setVariable() matches for this
        // property, so the two must change together.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setActive(boolean value) {
        this.active = value;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    public void setTitle(String value) {
        this.title = value;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }

    @Override
    public void setEditMode(boolean value) {
        this.editMode = value;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // Takes and clears the bits in one locked step. A setter running during this pass sets
            // a fresh bit that triggers another pass instead of being lost.
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        boolean selected = this.selected;
        boolean active = this.active;

        String title = this.title;

        boolean editMode = this.editMode;
        final long MASK1 = 0x23L;
        final long MASK2 = 0x21L;
        final long MASK3 = 0x30L;

        boolean enabled = false;
        // Example: after setActive(true) alone, flags is 0x2. Because 0x2 & 0x23 is nonzero,
        // enabled becomes !selected and contentFrame, leftIcon and rightIcon are rewritten.
        // Because 0x2 & 0x21 is zero, primaryIcon, secondaryIcon and inputField keep their last
        // state.
        if ((flags & MASK1) != 0) {
            enabled = !selected;
            if ((flags & MASK1) != 0) {
                flags |= enabled ? 0x80L : 0x40L;
            }
        }

        String editHint = null;
        Drawable rightDrawable = null;
        if ((flags & MASK3) != 0) {
            if ((flags & MASK3) != 0) {
                flags |= editMode ? 0x200L : 0x100L;
                flags |= editMode ? 0x800L : 0x400L;
            }
            // Example: editMode true picks the edit hint and ic_vector_done; false picks the add
            // hint and ic_vector_add. Both are loaded only when bit 0x10 or 0x20 is set.
            editHint = this.inputField.getResources().getString(editMode ? R.string.ppackage_edit_hint : R.string.ppackage_add_hint);
            rightDrawable = getDrawableFromResource(this.rightIcon, editMode ? R.drawable.ic_vector_done : R.drawable.ic_vector_add);
        }

        boolean enabledPrimary = false;

        // Computed on every pass but used only inside the MASK1 block, where enabled has just been
        // set. Outside that block, enabled keeps its default of false.
        enabledPrimary = enabled && active;

        if ((flags & MASK1) != 0) {
            ViewUtils.setEnabled(contentFrame, enabledPrimary);
            ViewUtils.setEnabled(leftIcon, enabledPrimary);
            ViewUtils.setEnabled(rightIcon, enabledPrimary);
        }
        if ((flags & MASK2) != 0) {
            ViewUtils.setEnabled(primaryIcon, enabled);
            ViewUtils.setEnabled(secondaryIcon, enabled);
            ViewUtils.setEnabled(inputField, enabled);
        }
        if ((flags & MASK3) != 0) {
            // primaryIcon is shown only in edit mode, while its enabled state follows selected
            // through MASK2.
            ViewUtils.setVisible(primaryIcon, editMode);
            inputField.setHint(editHint);
            ViewUtils.setImageDrawable(rightIcon, rightDrawable);
        }
        // 0x28 is the title bit plus the full-rebind bit.
        if ((flags & 0x28L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(titleView, title);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered; the constructor passes a
        // field count of 0.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unknown ids return false with no side effects. A null passed for a Boolean id throws
        // NullPointerException when unboxed, and a value of the wrong type throws
        // ClassCastException.
        boolean variableSet = true;
        if (6 == variableId) { // selected
            setSelected((Boolean) variable);
        } else if (42 == variableId) { // active
            setActive((Boolean) variable);
        } else if (69 == variableId) { // title
            setTitle((String) variable);
        } else if (68 == variableId) { // editMode
            setEditMode((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
