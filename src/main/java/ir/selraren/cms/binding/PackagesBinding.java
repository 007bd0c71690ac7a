/*
 * Implements the fragment_packages binding. The setters store keyword and loading, and each one
 * sets a dirty bit, sends a property-change notification and requests a rebind. executeBindings
 * then shows the progress bar according to loading and puts the keyword into txtEmpty, touching
 * only the views whose bits are set. setVariable routes generic variable ids 47 and 32 to the same
 * setters.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.selraren.R;
import ir.selraren.cms.view.ViewUtils;

public class PackagesBinding extends FragmentPackagesBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the recycler view and back button are found by id, at slots 3 and 4; slots 0 to 2 are
     * read by position.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final FrameLayout root;
    private final MaterialProgressBar progressBar;
    private final TextView txtEmpty;
    private long mDirtyFlags;

    static {
        PackagesBinding.sViewsWithIds.put(R.id.recyclerView, 3);
        PackagesBinding.sViewsWithIds.put(R.id.img_back, 4);
    }

    public PackagesBinding(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, PackagesBinding.sIncludes, PackagesBinding.sViewsWithIds));
    }

    private PackagesBinding(final DataBindingComponent e, final View view, final Object[] array) {
        super(e, view, 0, (ImageView) array[4], (RecyclerView) array[3]);
        // -1 keeps hasPendingBindings true until invalidateAll narrows the flags to the
        // invalidate-all bit 0x4.
        this.mDirtyFlags = -1L;
        (this.root = (FrameLayout) array[0]).setTag((Object) null);
        (this.progressBar = (MaterialProgressBar) array[1]).setTag((Object) null);
        (this.txtEmpty = (TextView) array[2]).setTag((Object) null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void setKeyword(final String mKeyword) {
        // The value is stored before the bit is set, so a pass triggered by requestRebind reads
        // the new keyword; 47 is the same id setVariable accepts for it.
        super.mKeyword = mKeyword;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    public void setLoading(final boolean mLoading) {
        super.mLoading = mLoading;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long mDirtyFlags = 0L;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final String mKeyword = super.mKeyword;
        final boolean mLoading = super.mLoading;
        // 0x5 is keyword or invalidate-all, and 0x6 is loading or invalidate-all. After only
        // setLoading(true) the flags are 0x2. Since 0x2 & 0x6 is non-zero the progress bar is
        // updated, while 0x2 & 0x5 is 0 and txtEmpty is left as it was.
        final long n = mDirtyFlags & 0x5L;
        if ((mDirtyFlags & 0x6L) != 0x0L) {
            ViewUtils.setVisible(this.progressBar, mLoading);
        }
        if (n != 0x0L) {
            TextViewBindingAdapter.setText(this.txtEmpty, mKeyword);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (47 == variableId) { // keyword
            setKeyword((String) variable);
        } else if (32 == variableId) { // loading
            // The cast unboxes, so the variable must be a non-null Boolean.
            setLoading((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
