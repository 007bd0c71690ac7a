/*
 * Shows one view while the checked flag is true and hides it otherwise. setChecked, or setVariable
 * with id 44, stores the flag, sets dirty bit 1 and requests a rebind, while invalidateAll sets
 * the full-rebind bit 2. executeBindings applies the visibility when either bit is set.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import ir.selraren.cms.view.ViewUtils;

public class ToggleBinding extends ToggleBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * With no id map, the single view is found by its binding tag in slot 0.
     */
    private static final SparseIntArray viewsWithIds = null;

    private final View toggleView;

    /**
     * Bit 1 marks a new checked value and bit 2 a full rebind; the constructor's invalidateAll
     * turns the starting -1 into 2.
     */
    private long dirtyFlags = -1L;

    public ToggleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includes, viewsWithIds));
    }

    private ToggleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        toggleView = (View) bindings[0];
        toggleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // 44 is the id that setVariable maps to checked.
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        final boolean checked = this.checked;

        if ((dirtyFlags & 0x3L) != 0L) {
            ViewUtils.setVisible(toggleView, checked);
        }
    }

    @Override
    protected boolean onFieldChange(int mLocalFieldId, Object object, int fieldId) {
        // Returns false because no observable field is registered.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (44 == variableId) { // checked
            // A null value throws when it is unboxed to boolean.
            setChecked((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
