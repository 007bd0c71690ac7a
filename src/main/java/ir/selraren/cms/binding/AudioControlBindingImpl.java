/*
 * Concrete binding for the audio control layout. The public constructor maps the inflated tree
 * into a three-slot array. The private constructor stores the views, clears their binding tags and
 * marks everything dirty, and executeBindings later copies the inherited label into the title
 * text. A long bit mask, guarded by the instance lock, records what must be rebound: invalidateAll
 * sets it and executeBindings takes and clears it. setVariable accepts no variables, and no
 * observable fields are tracked.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ir.selraren.R;
import ir.selraren.cms.module.player.AudioPlayerControlView;

public class AudioControlBindingImpl extends AudioControlBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 2 of the bindings array receives the view with this id; slot 0 is the root frame
        // and slot 1 the tagged title, matching the casts in the private constructor.
        sViewsWithIds.put(R.id.control_view, 2);
    }

    @NonNull
    private final TextView title;
    private long mDirtyFlags = -1L;

    public AudioControlBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private AudioControlBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AudioPlayerControlView) bindings[2]
                , (FrameLayout) bindings[0]
        );
        this.container.setTag(null);
        this.title = (TextView) bindings[1];
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The pending bits are read and cleared in one locked step, so a change made during
            // this pass schedules a fresh rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String label = this.label;
        
        // 0x3L covers bit 0 and the invalidate-all bit 0x2L. After invalidateAll the mask is 0x2,
        // so the title receives the current label.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.title, label);
        }
    }

    // flag mapping
    //   flag 1 (0x2L): invalidate all
    // end

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable of this layout has a setter here.
        return false;
    }
}
