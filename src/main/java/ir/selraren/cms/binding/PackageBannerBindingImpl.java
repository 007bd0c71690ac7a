/*
 * Shows a package as a banner. setPackage stores it, sets bit 0 of the dirty mask and schedules a
 * rebind. executeBindings then writes the title and description texts and sets the visibility of
 * the title row, description and divider from the package's hasTitle and hasDesc flags. The dirty
 * mask is shared between the setter and the binding pass under the instance lock. The
 * constructor's invalidateAll makes the first pass run even before any package is set.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.selraren.R;
import ir.selraren.cms.view.ViewUtils;

public class PackageBannerBindingImpl extends PackageBannerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_pic, 5);
        // The image and progress ids map to slots 5 and 6. Slots 0 to 4 (root container, divider,
        // title row, title, description) come from binding tags in the layout.
        sViewsWithIds.put(R.id.progress, 6);
    }

    @NonNull
    private final LinearLayout titleContainer;
    @NonNull
    private final TextView title;
    @NonNull
    private final TextView description;
    private long mDirtyFlags = -1L;

    public PackageBannerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots, indexes 0 to 6: root container, divider, title row, title, description,
        // image and progress bar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private PackageBannerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[5]
                , (FrameLayout) bindings[0]
                , (MaterialProgressBar) bindings[6]
                , (View) bindings[1]
        );
        this.container.setTag(null);
        this.titleContainer = (LinearLayout) bindings[2];
        this.titleContainer.setTag(null);
        this.title = (TextView) bindings[3];
        this.title.setTag(null);
        this.description = (TextView) bindings[4];
        this.description.setTag(null);
        this.divider.setTag(null);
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
    public void setPackage(@Nullable ir.selraren.cms.model.Package packageItem) {
        this.packageItem = packageItem;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners registered for the package property are told at once; the views change only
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
        ir.selraren.cms.model.Package packageItem = this.packageItem;
        // Defaults used when packageItem is null: both flags false and both texts null. The title
        // row, divider and description then all receive false visibility and null text.
        boolean packageHasDesc = false;
        boolean packageHasTitle = false;
        java.lang.String packageItemDesc = null;
        java.lang.String packageItemTitle = null;
        
        if ((dirtyFlags & 0x3L) != 0) {
            if (packageItem != null) {
                // read packageItem.hasDesc()
                packageHasDesc = packageItem.hasDesc();
                // read packageItem.hasTitle()
                packageHasTitle = packageItem.hasTitle();
                // read packageItem.desc
                packageItemDesc = packageItem.getDesc();
                // read packageItem.title
                packageItemTitle = packageItem.getTitle();
            }
        }
        // The title row and the divider share the hasTitle flag, so they always change visibility
        // together. The description's visibility follows hasDesc alone.
        if ((dirtyFlags & 0x3L) != 0) {
            ViewUtils.setVisible(this.titleContainer, packageHasTitle);
            TextViewBindingAdapter.setText(this.title, packageItemTitle);
            TextViewBindingAdapter.setText(this.description, packageItemDesc);
            ViewUtils.setVisible(this.description, packageHasDesc);
            ViewUtils.setVisible(this.divider, packageHasTitle);
        }
    }

    // flag mapping
    //   flag 0 (0x1L): packageItem
    //   flag 1 (0x2L): invalidate all
    // end

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other id leaves the binding unchanged and returns false.
        if (30 == variableId) { // package
            setPackage((ir.selraren.cms.model.Package) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
