/*
 * Sets a row container's visibility from the packageItem field it inherits. The container is shown
 * only when that package and its subpackages are both non-null. The constructor maps the single
 * view and calls invalidateAll, and executeBindings then applies the visibility when bit 1 or the
 * full-rebind bit 2 is set.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import ir.selraren.cms.view.ViewUtils;

public class PackageRowBinding extends PackageRowBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * With no id map, the container is found by its binding tag in slot 0.
     */
    private static final SparseIntArray viewsWithIds = null;

    private final LinearLayout container;

    private long dirtyFlags = -1L;

    public PackageRowBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includes, viewsWithIds));

    }

    private PackageRowBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the full-rebind bit, which the mask 3 in executeBindings covers.
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int mLocalFieldId, Object object, int fieldId) {
        // Returns false since nothing is observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are copied and cleared in one locked step, so bits set during the pass
            // trigger another pass.
            this.dirtyFlags = 0L;
        }

        final ir.selraren.cms.model.Package packageItem = this.packageItem;
        // A non-null but empty subpackages value still counts, so the row is shown.
        final boolean hasSubpackage = (dirtyFlags & 3L) != 0L && packageItem != null &&
                packageItem.getSubpackages() != null;

        if ((dirtyFlags & 3L) != 0L) {
            ViewUtils.setVisible(container, hasSubpackage);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable of this layout has a setter here.
        return false;
    }
}
