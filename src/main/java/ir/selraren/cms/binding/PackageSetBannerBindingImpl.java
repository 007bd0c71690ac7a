/*
 * Maps the banner-set row, keeping the root LinearLayout and the title TextView and passing the
 * list up to PackageSetBannerBinding. setTitle stores the text, sets dirty bit 0x1 and schedules a
 * rebind; executeBindings then takes and clears the flags under the lock and writes the title
 * whenever either bit is set. For example, a fresh binding holds 0x2, setTitle("A") makes it 0x3,
 * and the next pass shows A and leaves 0.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import ir.selraren.R;

/**
 * Binds the title of R.layout.item_package_set_banner. Bits: 0x1 title, 0x2 full rebind.
 */
public class PackageSetBannerBindingImpl extends PackageSetBannerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the list is found by id, as slot 2; slots 0 and 1 are the root and the title.
        sViewsWithIds.put(R.id.recyclerView, 2);
    }

    private final LinearLayout container;
    private final TextView titleView;
    private long mDirtyFlags = -1;

    public PackageSetBannerBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private PackageSetBannerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView) bindings[2]);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        // The field is written before the bit is set, so the pass that sees the bit reads the new
        // title.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // A value of another type under this id makes the cast throw ClassCastException.
        if (69 == variableId) { // title
            setTitle((String) variable);
            return true;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }
    }
}
