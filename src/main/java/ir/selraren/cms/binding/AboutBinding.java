/*
 * Binds a layout that declares no variables. The constructor pulls five views out of the inflated
 * root. It passes the back image, the scroll view and the content text to the parent class, and
 * keeps the outer frame and inner linear layout for itself. The dirty-flag cycle runs as in the
 * other bindings: invalidateAll sets one bit and schedules a rebind, and executeBindings clears
 * it. No view is written during a pass.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ir.selraren.R;

public class AboutBinding
        extends ActivityAboutBinding
{
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their slot in the array that mapBindings fills. Slots 0 and 1 have no
     * entry; they are read from that array by position and have their tags cleared in the
     * constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    private final FrameLayout root;
    private final LinearLayout item1;
    /**
     * Starting at -1, with every bit set, makes hasPendingBindings true before the constructor
     * reaches invalidateAll.
     */
    private long mDirtyFlags = -1L;

    static {
        (sViewsWithIds = new SparseIntArray()).put(R.id.scrollAbout, 2);
        AboutBinding.sViewsWithIds.put(R.id.txt_content, 3);
        AboutBinding.sViewsWithIds.put(R.id.img_back, 4);
    }

    public AboutBinding(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, AboutBinding.sIncludes, AboutBinding.sViewsWithIds));
    }

    private AboutBinding(final DataBindingComponent e, final View view, final Object[] array) {
        // The 0 is the number of observed local fields, so onFieldChange never receives an id to
        // handle.
        super(e, view, 0, (ImageView)array[4], (NestedScrollView)array[2], (TextView)array[3]);
        (this.root = (FrameLayout)array[0]).setTag((Object)null);
        (this.item1 = (LinearLayout)array[1]).setTag((Object)null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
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
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long mDirtyFlags = 0L;
        // Reading and clearing the flags under one lock turns hasPendingBindings false as soon as
        // a pass begins; a flag set during the pass survives for the next one.
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable of this layout has a setter here.
        return false;
    }
}
