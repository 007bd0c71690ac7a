/*
 * Shows or hides the root layout around a tag group according to the visible flag. invalidateAll
 * marks a full rebind, and executeBindings applies visible to the root container. No observable is
 * registered, and onFieldChange always returns false.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ir.dalrario.tagview.TagGroup;
import ir.selraren.R;
import ir.selraren.cms.view.ViewUtils;

public class TagGroupBindingImpl extends TagGroupBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        // The tag group has an id but no expression, so it takes slot 1 after the root at slot 0.
        sViewsWithIds.put(R.id.tag_group, 1);
    }

    private final LinearLayout tagContainer;
    private long dirtyFlags = -1L;

    public TagGroupBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds));
    }

    private TagGroupBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Zero local fields: nothing is observed, which matches onFieldChange returning false.
        super(bindingComponent, view, 0,
                (TagGroup) bindings[1]);
        tagContainer = (LinearLayout) bindings[0];
        tagContainer.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 lies in the 0x3 mask that executeBindings tests, so a full rebind reapplies the
            // visibility.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean visible = this.visible;
        // Example: visible false hides the whole container, tag group included, since the
        // container is the root view.
        if ((dirtyFlags & 0x3L) != 0) {
            ViewUtils.setVisible(this.tagContainer, visible);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable of this layout has a setter here.
        return false;
    }
}
