/*
 * Shows a package as a thumbnail card. setPackage stores it, marks bit 0 dirty under the instance
 * lock, notifies listeners and schedules a rebind. executeBindings then writes the title and the
 * formatted content count, and sets visibility on the count and on the frame around the progress
 * bar. The description's visibility depends on whether the content count is nonzero, and the
 * progress frame's on hasImage. invalidateAll in the constructor makes one pass run before any
 * package is set.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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

public class PackageThumbBindingImpl extends PackageThumbBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_pic, 4);
        // Slots 4 and 5 are found by id. Slots 0 to 3 are the root container, title, description
        // and progress frame, found by tag.
        sViewsWithIds.put(R.id.progress, 5);
    }

    @NonNull
    private final LinearLayout container;
    @NonNull
    private final TextView title;
    @NonNull
    private final TextView description;
    @NonNull
    private final FrameLayout progressContainer;
    private long mDirtyFlags = -1L;

    public PackageThumbBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private PackageThumbBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RoundedImageView) bindings[4]
                , (MaterialProgressBar) bindings[5]
        );
        // The root container is kept in a private field because the base class exposes only the
        // image and the progress bar.
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.title = (TextView) bindings[1];
        this.title.setTag(null);
        this.description = (TextView) bindings[2];
        this.description.setTag(null);
        this.progressContainer = (FrameLayout) bindings[3];
        this.progressContainer.setTag(null);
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
    public void setPackage(@Nullable ir.selraren.cms.model.Package pkg) {
        this.pkg = pkg;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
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
            mDirtyFlags = 0;
        }
        ir.selraren.cms.model.Package pkg = this.pkg;
        // Defaults for a null package: count 0, null texts and hasImage false.
        int pkgContentsCount = 0;
        java.lang.String pkgFormattedContentCount = null;
        boolean pkgHasContents = false;
        boolean pkgHasImage = false;
        java.lang.String pkgTitle = null;
        
        if ((dirtyFlags & 0x3L) != 0) {
            if (pkg != null) {
                // read pkg.formattedContentCount
                pkgFormattedContentCount = pkg.getFormattedContentCount();
                // read pkg.contentsCount
                pkgContentsCount = pkg.getContentsCount();
                // read pkg.title
                pkgTitle = pkg.getTitle();
                // read pkg.hasImage()
                pkgHasImage = pkg.hasImage();
            }

            // read (pkg.contentsCount) != (0)
            pkgHasContents = (pkgContentsCount) != (0);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.title, pkgTitle);
            // The description shows the formatted count string, while its visibility is driven by
            // the raw count, so the two come from separate getters.
            TextViewBindingAdapter.setText(this.description, pkgFormattedContentCount);
            ViewUtils.setVisible(this.description, pkgHasContents);
            // The frame around the progress bar takes hasImage as its visibility; the image and
            // progress bar themselves are not touched here.
            ViewUtils.setVisible(this.progressContainer, pkgHasImage);
        }
    }

    // flag mapping
    //   flag 0 (0x1L): pkg
    //   flag 1 (0x2L): invalidate all
    // end

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any id other than the package id returns false without changing state.
        if (30 == variableId) { // package
            setPackage((ir.selraren.cms.model.Package) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
