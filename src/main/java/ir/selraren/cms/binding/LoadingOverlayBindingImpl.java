/*
 * Binds two booleans of ToggleStateBindingBase to view visibility: active drives the inherited
 * container and selected drives the progress bar. Each setter stores its value, ORs its own bit
 * into the dirty mask under the instance lock, notifies listeners and schedules a rebind.
 * executeBindings then takes the mask and updates only the views whose bits are set. setVariable
 * routes the active and selected ids to those setters and rejects any other id.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.selraren.cms.view.ViewUtils;

public class LoadingOverlayBindingImpl extends ToggleStateBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds =
            null;
    @NonNull
    private final MaterialProgressBar progress;
    @NonNull
    private final FrameLayout container4;
    private long mDirtyFlags = -1L;

    public LoadingOverlayBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private LoadingOverlayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[2]
        );
        this.container.setTag(null);
        // Slot 0 is the root frame, slot 1 the progress bar and slot 2 the container handed to the
        // base class. No ids are listed, so all three come from binding tags.
        this.container4 = (FrameLayout) bindings[0];
        this.container4.setTag(null);
        this.progress = (MaterialProgressBar) bindings[1];
        this.progress.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 matches both masks in executeBindings, so one invalidateAll refreshes both the
            // container and the progress bar.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setActive(boolean Active) {
        this.active = Active;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setSelected(boolean Selected) {
        this.selected = Selected;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean active = this.active;
        boolean selected = this.selected;
        
        // Example: after setActive alone the mask is 0x1. The test 0x1 & 0x5 is nonzero, so the
        // container is updated, while 0x1 & 0x6 is zero and the progress bar is left as is.
        long dirtyFlags2 = dirtyFlags & 0x6L;
        if ((dirtyFlags & 0x5L) != 0) {
            ViewUtils.setVisible(this.container, active);
        }
        if ((dirtyFlags2) != 0) {
            ViewUtils.setVisible(this.progress, selected);
        }
    }

    // flag mapping
    //   flag 0 (0x1L): active
    //   flag 1 (0x2L): selected
    //   flag 2 (0x4L): invalidate all
    // end

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (10 == variableId) { // active
            // The cast value is unboxed to boolean, so a null Boolean throws a
            // NullPointerException here.
            setActive((Boolean) variable);
        } else if (32 == variableId) { // selected
            setSelected((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
