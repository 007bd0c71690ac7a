/*
 * Binding for a layout whose only view is a RecyclerView, with no data variables. The constructor
 * maps one slot, passes the RecyclerView to the superclass and queues a pass with invalidateAll().
 * executeBindings() only clears the flags, so hasPendingBindings() is true just between an
 * invalidateAll() and the next pass.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;

public class RecyclerBinding extends RecyclerListBaseBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * The id map is null because the single view is found from slot 0 alone.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts with every bit set; the constructor's call to invalidateAll() narrows it to 0x1, the only flag
     * this layout uses.
     */
    private long dirtyFlags = -1;

    public RecyclerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // One slot, index 0, which holds the RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private RecyclerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Count 0: nothing is observed, so onFieldChange() always reports false.
        super(bindingComponent, root, 0
                , (androidx.recyclerview.widget.RecyclerView) bindings[0]
        );
        this.recyclerView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        // No view is written; the only effect is resetting the pending state.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable of this layout has a setter here.
        return false;
    }
}
