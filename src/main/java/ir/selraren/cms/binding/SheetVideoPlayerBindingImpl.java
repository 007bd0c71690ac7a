/*
 * The constructor maps six views, hands five to SheetVideoPlayerBinding and keeps the title view,
 * and invalidateAll then schedules the first pass. setSource stores the string and sets flag 0,
 * and executeBindings copies source into the title whenever flag 0 or flag 1 is pending.
 */
package ir.selraren.cms.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ir.selraren.R;

/**
 * Binds the source string to the title text view. The other views are passed up to
 * SheetVideoPlayerBinding and found by ID.
 */
public class SheetVideoPlayerBindingImpl extends SheetVideoPlayerBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 2 to 5 come from these IDs, and slots 0 and 1 come from tags, so the array length
        // passed to mapBindings is 6.
        sViewsWithIds.put(R.id.layout_bottom_sheet, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.btn_close, 4);
        sViewsWithIds.put(R.id.player_view, 5);
    }
    // views
    @NonNull
    private final android.widget.TextView titleView;

    public SheetVideoPlayerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SheetVideoPlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[2]
            , (ir.selraren.cms.module.player.VideoPlayerView) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            );
        this.rootLayout.setTag(null);
        this.titleView = (android.widget.TextView) bindings[1];
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 alone replaces the all-ones start value and is enough for the first pass
                // to set the title, even before setSource is called.
                mDirtyFlags = 0x2L;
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
    public void setSource(@Nullable java.lang.String Source) {
        this.source = Source;
        synchronized(this) {
            // Flag 0 marks only the source as changed; notifyPropertyChanged(47) uses the same id
            // that setVariable checks.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String source = this.source;

        // The 0x3 mask covers both flags: after setSource the flags are 0x1 and after
        // invalidateAll they are 0x2, and both 0x1 & 0x3 and 0x2 & 0x3 are non-zero, so the title
        // is set from the current source, which may be null.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, source);
        }
    }
    //dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): source
        flag 1 (0x2L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 47 is handled; any other id returns false without touching the binding.
        if (47 == variableId) { // source
            setSource((java.lang.String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
