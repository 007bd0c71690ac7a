/*
 * Fills a package header. setPackage stores the package, ORs bit 0 into the dirty mask and
 * schedules a rebind. executeBindings later reads the title, description and their has-flags to
 * set two texts and the visibility of the title row and description. The mask is guarded by the
 * instance lock so the setter and the binding pass do not lose bits. invalidateAll in the
 * constructor makes a pass run even if no package is ever set.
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

public class PackageHeaderBindingImpl extends PackageHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_pic, 4);
        // The image and progress bar are found by id at slots 4 and 5. The root container, title
        // row, title and description are tagged views at slots 0 to 3.
        sViewsWithIds.put(R.id.progress, 5);
    }

    @NonNull
    private final LinearLayout container5;
    @NonNull
    private final TextView title;
    @NonNull
    private final TextView description;
    private long mDirtyFlags = -1L;

    public PackageHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private PackageHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[4]
                , (FrameLayout) bindings[0]
                , (MaterialProgressBar) bindings[5]
        );
        this.container.setTag(null);
        this.container5 = (LinearLayout) bindings[1];
        this.container5.setTag(null);
        this.title = (TextView) bindings[2];
        this.title.setTag(null);
        this.description = (TextView) bindings[3];
        this.description.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the invalidate-all bit. It falls inside the 0x3L test, so every view is
            // rebound.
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
    public void setPackage(@Nullable ir.selraren.cms.model.Package pkg) {
        this.pkg = pkg;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of the package property id, the same id that setVariable accepts.
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The mask is cleared inside the same lock as the read, so a setPackage call during
            // binding sets a fresh bit and triggers another pass.
            mDirtyFlags = 0;
        }
        ir.selraren.cms.model.Package pkg = this.pkg;
        boolean packageHasDesc = false;
        boolean packageHasTitle = false;
        java.lang.String packageDesc = null;
        java.lang.String packageTitle = null;
        
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null package every value stays at its default: both flags false and both
            // texts null.
            if (pkg != null) {
                // read pkg.hasDesc()
                packageHasDesc = pkg.hasDesc();
                // read pkg.hasTitle()
                packageHasTitle = pkg.hasTitle();
                // read pkg.desc
                packageDesc = pkg.getDesc();
                // read pkg.title
                packageTitle = pkg.getTitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The title row's visibility comes from hasTitle and the description's from hasDesc.
            // Both texts are set whatever those flags are.
            ViewUtils.setVisible(this.container5, packageHasTitle);
            TextViewBindingAdapter.setText(this.title, packageTitle);
            TextViewBindingAdapter.setText(this.description, packageDesc);
            ViewUtils.setVisible(this.description, packageHasDesc);
        }
    }

    // flag mapping
    //   flag 0 (0x1L): pkg
    //   flag 1 (0x2L): invalidate all
    // end

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (30 == variableId) { // package
            setPackage((ir.selraren.cms.model.Package) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
