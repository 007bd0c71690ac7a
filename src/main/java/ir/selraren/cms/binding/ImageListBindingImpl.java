/*
 * Concrete binding for a list screen built on DownloadsFragmentBinding. It maps the root, a
 * RecyclerView at slot 1 and the back image at slot 2, and drives only the RecyclerView's
 * visibility. setEmptyVisible sets dirty bit 0x4 and requests a rebind, and invalidateAll sets
 * 0x8. When either bit is set, executeBindings passes the inverse of emptyVisible to the
 * RecyclerView's visibility.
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
import androidx.recyclerview.widget.RecyclerView;

import ir.selraren.R;
import ir.selraren.cms.view.ViewUtils;

public class ImageListBindingImpl extends DownloadsFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only the back image has an id entry. The root at slot 0 and the RecyclerView at slot 1
        // are located by mapBindings without one.
        sViewsWithIds.put(R.id.img_back, 2);
    }
    // views
    @NonNull
    private final FrameLayout frameRoot;
    // variables
    private long mDirtyFlags = -1L;

    public ImageListBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the bindings array size for slots 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ImageListBindingImpl(DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (RecyclerView) bindings[1]
        );

        this.frameRoot = (FrameLayout) bindings[0];
        this.frameRoot.setTag(null);
        this.downloadsList.setTag(null);

        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 lies inside mask 0xc, so the first pass after construction applies the list's
            // visibility even before setEmptyVisible is called.
            mDirtyFlags = 0x8L;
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
    public void setErrorVisible(boolean errorVisible) {
        this.errorVisible = errorVisible;
    }
    @Override
    public void setEmptyVisible(boolean EmptyVisible) {
        this.emptyVisible = EmptyVisible;
        synchronized (this) {
            // 0x4 is the emptyVisible bit; the 21 below is the id setVariable accepts for it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Taking and zeroing the flags under the lock keeps a concurrent setEmptyVisible for
            // the next pass.
            mDirtyFlags = 0;
        }

        boolean listVisible = false;

        boolean emptyVisible = this.emptyVisible;

        // Example: setEmptyVisible(true) gives flags 0x4, and 0x4 & 0xc is non-zero, so
        // listVisible becomes false and false is passed for the RecyclerView. After invalidateAll
        // alone (0x8), emptyVisible keeps its current value.
        if ((dirtyFlags & 0xcL) != 0) {
            // the list is shown whenever the empty state is hidden
            listVisible = !emptyVisible;
        }

        if ((dirtyFlags & 0xcL) != 0) {
            ViewUtils.setVisible(this.downloadsList, listVisible);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other id returns false. For id 21, a null value fails when unboxed.
        if (21 == variableId) { // emptyVisible
            setEmptyVisible((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
