/*
 * Binds a Metadata object to a row: the title, a count line built from the ppackage_count_format
 * string with the config value, and the visibility of the count line and the image frame.
 * setMetadata stores the value, sets dirty bit 0x1, notifies variable 1 and schedules a rebind,
 * and invalidateAll sets bit 0x2. executeBindings takes and clears the flags under the lock and
 * rewrites every bound view when either bit is set. The superclass is given zero observed fields,
 * so edits inside the metadata appear only after another setMetadata or invalidateAll.
 */
package ir.selraren.cms.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class MetadataItemBinding extends PackageItemBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 4 and 5 come from these ids and are handed to the base constructor.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(ir.selraren.R.id.img_pic, 4);
        sViewsWithIds.put(ir.selraren.R.id.progress, 5);
    }
    // views
    private final android.widget.LinearLayout container;
    private final android.widget.TextView titleView;
    private final android.widget.TextView countView;
    private final android.widget.FrameLayout imageFrame;

    public MetadataItemBinding(DataBindingComponent bindingComponent, View root) {
        // The array has 6 slots, indices 0 through 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MetadataItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[4]
            , (ir.dalrario.gviews.progressbar.MaterialProgressBar) bindings[5]
            );
        // Slots 0 to 3 hold the container, title, count and image frame views.
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.titleView = (android.widget.TextView) bindings[1];
        this.titleView.setTag(null);
        this.countView = (android.widget.TextView) bindings[2];
        this.countView.setTag(null);
        this.imageFrame = (android.widget.FrameLayout) bindings[3];
        this.imageFrame.setTag(null);
        setRootTag(root);
        // Forces the first pass to run even without a setMetadata call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setMetadata(ir.selraren.cms.model.Metadata Metadata) {
        this.metadata = Metadata;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 1 is the id that setVariable routes to this setter.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so a setMetadata after this point schedules
            // another pass.
            mDirtyFlags = 0;
        }
        ir.selraren.cms.model.Metadata metadata = this.metadata;
        boolean androidXDatabindingViewDataBindingSafeUnboxMetadataHasImage = false;
        boolean androidXDatabindingViewDataBindingSafeUnboxMetadataHasConfig = false;
        java.lang.String metadataTitle = null;
        java.lang.String metadataCountViewAndroidResourcesGetStringPpackageCountFormatMetadataConfig = null;
        java.lang.String metadataConfig = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null metadata leaves hasImage and hasConfig false and every string null, so
                // the count line and image frame are hidden. The config string, null or not, is
                // the single format argument, and the count text is set even when hasConfig is
                // false; the line is then hidden.
                if (metadata != null) {
                    // read metadata.hasImage
                    androidXDatabindingViewDataBindingSafeUnboxMetadataHasImage = metadata.hasImage();
                    // read metadata.config
                    metadataConfig = metadata.getConfig();
                    // read metadata.hasConfig
                    androidXDatabindingViewDataBindingSafeUnboxMetadataHasConfig = metadata.hasConfig();
                    // read metadata.title
                    metadataTitle = metadata.getTitle();
                }

            // read @string/ppackage_count_format
            metadataCountViewAndroidResourcesGetStringPpackageCountFormatMetadataConfig = countView.getResources().getString(ir.selraren.R.string.ppackage_count_format, metadataConfig);
        }

        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, metadataTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countView, metadataCountViewAndroidResourcesGetStringPpackageCountFormatMetadataConfig);
            ir.selraren.cms.view.ViewUtils.setVisible(this.countView, androidXDatabindingViewDataBindingSafeUnboxMetadataHasConfig);
            ir.selraren.cms.view.ViewUtils.setVisible(this.imageFrame, androidXDatabindingViewDataBindingSafeUnboxMetadataHasImage);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // A value that is not a Metadata makes the cast throw ClassCastException, and any other id
        // returns false.
        if (1 == variableId) { // metadata
            setMetadata((ir.selraren.cms.model.Metadata) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
