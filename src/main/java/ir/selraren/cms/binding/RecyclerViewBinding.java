/*
 * Shows a root layout only while the isEmpty flag inherited from ContentListBindingBase is true,
 * and passes the mapped RecyclerView to that base class. The constructor maps two views and calls
 * invalidateAll, which sets the full-rebind bit 2. executeBindings copies and clears the flags
 * under the lock and applies the visibility when bit 1 or bit 2 is set.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ir.selraren.R;
import ir.selraren.cms.view.ViewUtils;

public class RecyclerViewBinding extends ContentListBindingBase {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // recyclerView gets slot 1, and rootLayout keeps slot 0.
        viewsWithIds.put(R.id.recyclerView, 1);
    }

    /**
     * The constructor's invalidateAll replaces the starting -1 with the full-rebind bit 2.
     */
    private long dirtyFlags = -1L;

    private final LinearLayout rootLayout;

    public RecyclerViewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }

    private RecyclerViewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView) bindings[1]);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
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
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // isEmpty is read outside the lock, so the pass uses whatever value the field holds when
        // it runs.
        final boolean empty = this.isEmpty;

        if ((dirtyFlags & 3L) != 0L) {
            ViewUtils.setVisible(rootLayout, empty);
        }
    }

    @Override
    protected boolean onFieldChange(int mLocalFieldId, Object object, int fieldId) {
        // Returns false because no observable field is registered.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable of this layout has a setter here.
        return false;
    }
}
