/*
 * Binds a package to the row declared by ItemPackageBinding. setPackage stores it in pkg_, ORs bit
 * 0 into the dirty mask under the instance lock, notifies listeners and schedules a rebind.
 * executeBindings then writes the title and description and sets the description's visibility from
 * hasDesc. Unlike the header and banner bindings, no title visibility is computed here, so this
 * class never changes the title view's visibility.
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

import com.makeramen.roundedimageview.RoundedImageView;

import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.selraren.R;
import ir.selraren.cms.view.ViewUtils;

public class PackageItemBindingImpl extends ItemPackageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_pic, 3);
        // Slot 3 is the rounded image and slot 4 the progress bar, both found by id. Slots 0 to 2
        // are the root frame, title and description, found by tag.
        sViewsWithIds.put(R.id.progress, 4);
    }

    @NonNull
    private final TextView title;
    @NonNull
    private final TextView description;
    private long mDirtyFlags = -1L;

    public PackageItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private PackageItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RoundedImageView) bindings[3]
                , (FrameLayout) bindings[0]
                , (MaterialProgressBar) bindings[4]
        );
        this.container.setTag(null);
        this.title = (TextView) bindings[1];
        this.title.setTag(null);
        this.description = (TextView) bindings[2];
        this.description.setTag(null);
        setRootTag(root);
        // Marks every binding dirty once the views are stored, so the first pass fills them even
        // before setPackage is called.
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
    public void setPackage(@Nullable ir.selraren.cms.model.Package pkg_) {
        this.pkg_ = pkg_;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners observing the package property id are told immediately; the views change only
        // when the scheduled pass runs.
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ir.selraren.cms.model.Package pkg_ = this.pkg_;
        boolean packageHasDesc = false;
        java.lang.String packageDesc = null;
        java.lang.String packageTitle = null;
        
        // Example: after setPackage alone the mask is 0x1, and 0x1 & 0x3 is nonzero. After
        // invalidateAll alone it is 0x2, which also passes.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null package leaves the title and description null and hasDesc false.
            if (pkg_ != null) {
                // read pkg_.desc
                packageDesc = pkg_.getDesc();
                // read pkg_.title
                packageTitle = pkg_.getTitle();
                // read pkg_.hasDesc()
                packageHasDesc = pkg_.hasDesc();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.title, packageTitle);
            TextViewBindingAdapter.setText(this.description, packageDesc);
            ViewUtils.setVisible(this.description, packageHasDesc);
        }
    }

    // flag mapping
    //   flag 0 (0x1L): pkg_
    //   flag 1 (0x2L): invalidate all
    // end

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (30 == variableId) { // package
            // The cast throws ClassCastException if a value of another type is passed under the
            // package id.
            setPackage((ir.selraren.cms.model.Package) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
