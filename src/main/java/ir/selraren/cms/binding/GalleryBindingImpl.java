/*
 * Concrete gallery binding. mapBindings walks the inflated tree once and fills a three-slot array:
 * the root goes in slot 0, and the views whose ids appear in sViewsWithIds go in slots 1 and 2.
 * The private constructor hands those views to the parent. The layout has no variables, so the
 * dirty-flag cycle only runs after invalidation: invalidateAll sets 0x1, requestRebind schedules
 * executeBindings, and executeBindings clears the flag without touching any view.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.selraren.R;

public class GalleryBindingImpl extends GalleryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.image_view, 1);
        sViewsWithIds.put(R.id.progress, 2);
    }
    // views
    @NonNull
    private final FrameLayout frameRoot;
    // variables
    private long mDirtyFlags = -1L;

    public GalleryBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private GalleryBindingImpl(DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (MaterialProgressBar) bindings[2]
        );

        this.frameRoot = (FrameLayout) bindings[0];
        this.frameRoot.setTag(null);

        // Tags the root with this binding once the lookup tags are no longer needed.
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit this binding ever sets.
            mDirtyFlags = 0x1L;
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
    protected void executeBindings() {
        // Reads and zeroes the flags under one lock, so an invalidation racing this call is kept
        // for the next pass rather than lost.
        synchronized (this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // No observable fields are registered, so no field change can ever request a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable of this layout has a setter here.
        return false;
    }
}
