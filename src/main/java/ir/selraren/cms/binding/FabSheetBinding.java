/*
 * Binds a sheet with an avatar, a header and a list behind a floating action button. The setters
 * for loading, editable and expanded each store the value, set their dirty bit under the lock,
 * announce the change and request a rebind. executeBindings() then applies only the parts whose
 * masks match. loading drives the avatar's enabled state, editable its visibility, and expanded
 * chooses between the header and the list. The constructor calls invalidateAll(), so the first
 * pass writes all of them.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ir.selraren.R;
import ir.selraren.cms.view.ViewUtils;

public class FabSheetBinding extends BaseFabSheetBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 4 to 6 are found by id. The constructor casts them to contentFrame, overlayFrame
        // and actionButton and leaves their tags alone.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_bottom_sheet, 4);
        sViewsWithIds.put(R.id.round_view, 5);
        sViewsWithIds.put(R.id.fab, 6);
    }

    // one bit per bound property, the top bit requests a full rebind
    private long dirtyFlags = -1;
    private final LinearLayout headerLayout;

    public FabSheetBinding(androidx.databinding.DataBindingComponent component, View view) {
        // mapBindings returns seven slots. Slots 0 to 3 are the tag-located views whose tags the
        // constructor clears; slots 4 to 6 are the id-mapped ones above.
        this(component, view, mapBindings(component, view, 7, sIncludes, sViewsWithIds));
    }

    private FabSheetBinding(androidx.databinding.DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0
                , (AppCompatImageView) bindings[3]
                , (CoordinatorLayout) bindings[0]
                , (FloatingActionButton) bindings[6]
                , (FrameLayout) bindings[4]
                , (RecyclerView) bindings[1]
                , (FrameLayout) bindings[5]
        );

        avatarView.setTag(null);
        coordinatorLayout.setTag(null);
        headerLayout = (LinearLayout) bindings[2];
        headerLayout.setTag(null);
        recyclerView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The bits are 0x1 loading, 0x2 editable, 0x4 expanded and 0x8 full rebind. 0x8 is in
            // every mask executeBindings() tests, so assigning it alone makes the next pass write
            // every view.
            dirtyFlags = 0x8L;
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
    public void setLoading(boolean value) {
        this.loading = value;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // 45, 50 and 21 are the same ids setVariable() matches, so each setter and its
        // setVariable() branch must change together.
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public void setEditable(boolean value) {
        this.editable = value;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public void setExpanded(boolean value) {
        this.expanded = value;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // Taken and cleared under the lock, so a setter that runs mid-pass leaves its bit for
            // the next pass.
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        boolean loading = this.loading;
        boolean editable = this.editable;
        boolean expanded = this.expanded;

        boolean enabledAvatar = false;
        boolean hiddenRecycler = false;
        final long MASK1 = 0x9L;
        final long MASK2 = 0xaL;
        final long MASK3 = 0xcL;

        // Example: setLoading(true) alone gives flags 0x1. Only 0x1 & 0x9 is nonzero, so the
        // avatar is disabled while its visibility and the header and list stay as they were.
        if ((flags & MASK1) != 0) {
            enabledAvatar = !loading;
        }
        if ((flags & MASK3) != 0) {
            hiddenRecycler = !expanded;
        }

        if ((flags & MASK1) != 0) {
            ViewUtils.setEnabled(avatarView, enabledAvatar);
        }
        if ((flags & MASK2) != 0) {
            ViewUtils.setVisible(avatarView, editable);
        }
        // headerLayout gets expanded and recyclerView gets its negation, so the two are always
        // handed opposite values.
        if ((flags & MASK3) != 0) {
            ViewUtils.setVisible(headerLayout, expanded);
            ViewUtils.setVisible(recyclerView, hiddenRecycler);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to handle.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for ids it does not know. A null passed for one of the Boolean ids throws
        // NullPointerException on unboxing.
        boolean variableSet = true;
        if (45 == variableId) { // loading
            setLoading((Boolean) variable);
        } else if (50 == variableId) { // editable
            setEditable((Boolean) variable);
        } else if (21 == variableId) { // expanded
            setExpanded((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
