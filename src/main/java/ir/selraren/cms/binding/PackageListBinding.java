/*
 * Shows or hides a container depending on whether the bound Package has subpackages. setPackage,
 * or setVariable with id 30, stores the model, sets dirty bit 1 and requests a rebind, while
 * invalidateAll sets bit 2 for a full pass. executeBindings takes and clears the bits under the
 * lock and sets the container's visibility when either bit is set.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ir.selraren.R;
import ir.selraren.cms.view.ViewUtils;

public class PackageListBinding extends PackageListBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // recyclerView gets slot 1, which is passed to the base class.
        viewsWithIds.put(R.id.recyclerView, 1);
    }

    private final LinearLayout container;
    /**
     * Bit 1 marks a new package and bit 2 a full rebind; the constructor's invalidateAll replaces
     * the starting -1 with 2.
     */
    private long dirtyFlags = -1L;

    public PackageListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }

    private PackageListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView) bindings[1]);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
    public void setPackage(ir.selraren.cms.model.Package package_) {
        this.package_ = package_;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        // 30 is the id that setVariable maps to package.
        this.notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int mLocalFieldId, Object object, int fieldId) {
        // Returns false because no observable field is registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        final ir.selraren.cms.model.Package package_ = this.package_;
        // Only a null result counts as no subpackages; any non-null result, even an empty one,
        // makes hasSubpackage true and shows the container.
        final boolean hasSubpackage = (dirtyFlags & 3L) != 0L && package_ != null &&
                package_.getSubpackages() != null;

        if ((dirtyFlags & 3L) != 0L) {
            ViewUtils.setVisible(container, hasSubpackage);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (30 == variableId) { // package
            setPackage((ir.selraren.cms.model.Package) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
