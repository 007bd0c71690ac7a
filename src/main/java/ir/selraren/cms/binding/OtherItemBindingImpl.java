/*
 * Concrete row binding that copies a MoreMenuItem's title, description, icon and click action onto
 * the row's views. setItem stores the item and sets dirty bit 0x1, invalidateAll sets 0x2, and
 * executeBindings applies every field whenever either bit is in its snapshot. The item is not
 * registered as an observable, so changes to its fields show only after setItem or invalidateAll
 * is called again.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ir.selraren.cms.model.MoreMenuItem;
import ir.selraren.cms.view.ViewUtils;

public class OtherItemBindingImpl extends OtherItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final TextView descText;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final AppCompatImageView iconImage;
    // variables
    private long mDirtyFlags = -1L;

    public OtherItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root row at 0, then the description, title and icon at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private OtherItemBindingImpl(DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
        );

        this.descText = (TextView) bindings[1];
        this.descText.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.iconImage = (AppCompatImageView) bindings[3];
        this.iconImage.setTag(null);
        // The root field is assigned by the parent constructor, so its tag can only be cleared
        // after super returns.
        this.root.setTag(null);

        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 lies inside mask 0x3, so the first pass after construction fills the row even
            // before an item is set.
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
    public void setItem(@Nullable MoreMenuItem item) {
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // 71 is the id setVariable routes to this setter.
        notifyPropertyChanged(71);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear happen together under the lock, so a setItem during binding is
            // kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        MoreMenuItem item = this.item;
        int iconRes = 0;
        boolean hasDesc = false;
        String desc = null;
        String title = null;
        View.OnClickListener action = null;

        // Mask 0x3 is an item change (0x1) or a full invalidation (0x2). Example: with a null item
        // every local keeps its default, so both texts get null, hasDesc is false, iconRes 0 goes
        // to setImageRes, and the click listener is set to null.
        if ((dirtyFlags & 0x3L) != 0) {
            if(item != null) {
                // read item.desc
                desc = item.desc;
                // read item.action
                action = item.action;
                // read item.iconRes
                iconRes = item.iconRes;
                // read item.title
                title = item.title;
            }
            // read item.desc != null
            hasDesc = (desc) != (null);
        }


        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.descText, desc);
            ViewUtils.setVisible(this.descText, hasDesc);
            TextViewBindingAdapter.setText(this.titleText, title);
            ViewUtils.setImageRes(this.iconImage, iconRes);
            // Passing the item's action, possibly null, replaces any listener that a previous item
            // set on this row.
            this.root.setOnClickListener(action);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Other ids return false; a value that is not a MoreMenuItem fails in the cast.
        if (71 == variableId) { // item
            setItem((MoreMenuItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
