/*
 * Implements the fragment_packages_my binding for three boolean inputs: editable, selectable and
 * loading. Each setter stores its value in the parent field and sets its own dirty bit (0x1, 0x2,
 * 0x4). It then notifies the property id and requests a rebind; 0x8 stands for a full refresh.
 * executeBindings snapshots the bits and updates the icon's enabled state, the icon's visibility
 * and the loading views only for the groups that changed. setVariable maps ids 45, 50 and 21 onto
 * the setters.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ir.selraren.R;
import ir.selraren.cms.view.ViewUtils;

public class PackagesMyBinding extends FragmentPackagesMyBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final FrameLayout contentContainer;
    private final LinearLayout item2;
    private long mDirtyFlags;

    static {
        // Only the floating action button is looked up by id, at slot 4; slots 0 to 3 are read by
        // position.
        PackagesMyBinding.sViewsWithIds.put(R.id.fab, 4);
    }

    public PackagesMyBinding(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, PackagesMyBinding.sIncludes, PackagesMyBinding.sViewsWithIds));
    }

    private PackagesMyBinding(final DataBindingComponent e, final View view, final Object[] array) {
        // Slot 3 becomes the icon, 4 the button and 1 the list in the parent's public fields; the
        // icon and list fields are then used below to clear their tags.
        super(e, view, 0, (AppCompatImageView) array[3], (FloatingActionButton) array[4], (RecyclerView) array[1]);
        // -1 keeps hasPendingBindings true until invalidateAll sets only 0x8.
        this.mDirtyFlags = -1L;
        this.icon.setTag((Object) null);
        (this.contentContainer = (FrameLayout) array[0]).setTag((Object) null);
        (this.item2 = (LinearLayout) array[2]).setTag((Object) null);
        this.list.setTag((Object) null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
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
    public void setEditable(final boolean mEditable) {
        super.mEditable = mEditable;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public void setSelectable(final boolean mSelectable) {
        super.mSelectable = mSelectable;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public void setLoading(final boolean mLoading) {
        super.mLoading = mLoading;
        synchronized (this) {
            this.mDirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(21);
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
        final boolean mEditable = super.mEditable;
        final boolean mSelectable = super.mSelectable;
        final boolean mLoading = super.mLoading;
        final long n = mDirtyFlags & 0x9L;
        boolean b2 = false;
        // 0x9 is editable or invalidate-all. The icon is enabled only when not editable, so
        // setEditable(true) disables it.
        final boolean b = n != 0x0L ? !mEditable : false;
        // 0xA covers selectable and 0xC covers loading, each together with invalidate-all.
        final long n1 = mDirtyFlags & 0xAL;
        final long n2 = mDirtyFlags & 0xCL;
        if (n2 != 0x0L) {
            b2 = !mLoading;
        }
        if (n != 0x0L) {
            ViewUtils.setEnabled(this.icon, b);
        }
        if (n1 != 0x0L) {
            ViewUtils.setVisible(this.icon, mSelectable);
        }
        if (n2 != 0x0L) {
            // The LinearLayout at slot 2 and the list are shown in opposition. With loading true
            // the layout shows and the list hides; with false it is the reverse.
            ViewUtils.setVisible(this.item2, mLoading);
            ViewUtils.setVisible(this.list, b2);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (45 == variableId) { // editable
            // Each cast unboxes, so the variable must be a non-null Boolean.
            setEditable((Boolean) variable);
        } else if (50 == variableId) { // selectable
            setSelectable((Boolean) variable);
        } else if (21 == variableId) { // loading
            setLoading((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
