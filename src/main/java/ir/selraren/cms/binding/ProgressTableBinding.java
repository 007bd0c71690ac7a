/*
 * Binds the progress table layout: three mapped slots become the base class's container, progress
 * bar and table, and executeBindings shows or hides the progress bar from the inherited visible
 * flag.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.selraren.R;
import ir.selraren.cms.view.ViewUtils;

public class ProgressTableBinding extends ProgressTableBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the table is found by id, at slot 2; the container and progress bar at slots 0 and
        // 1 come from binding tags.
        sViewsWithIds.put(R.id.table, 2);
    }



    private long mDirtyFlags = -1;


    public ProgressTableBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ProgressTableBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: nothing is observed, so onFieldChange always returns false.
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[0]
                , (MaterialProgressBar) bindings[1]
                , (TableLayout) bindings[2]
        );
        // Clears the binding tags on the two tagged views; the table is found by its id instead.
        this.container.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 marks full invalidation.
            mDirtyFlags = 2;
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
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean visible = this.visible;
        // Mask 0x3 covers bit 0x1 and the full-invalidation bit 0x2, and visible is read at bind
        // time. Example: invalidateAll leaves 0x2, 0x2 & 0x3 is non-zero, so the progress bar's
        // visibility is set from visible.
        if ((dirtyFlags & 0x3L) != 0) {
            ViewUtils.setVisible(this.progressBar, visible);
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
