/*
 * Fills one attachment list row from an Attachment and a selected flag. setAttachment() and
 * setSelected() each store a value, set one dirty bit and request a rebind. executeBindings()
 * takes and clears the bits and rereads the attachment's text, icon and image fields only when the
 * attachment or a full rebind is pending. It always recomputes the state that depends on the
 * downloadable flag. That state combines the attachment's downloadable flag with the binding's
 * selected flag to set typeIcon visibility, the container's enabled flag and frame visibility. The
 * constructor pulls its views from mapBindings and ends with invalidateAll().
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import ir.selraren.R;
import ir.selraren.cms.model.Attachment;
import ir.selraren.cms.view.ViewUtils;

public class AttachmentItemBindingImpl extends AttachmentItemBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * The three ids map views that have no binding expression to slots 10 to 12.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Bits: 0x1 selected, 0x2 attachment, 0x4 full rebind set by invalidateAll(). Only executeBindings() adds 8, 16, 32 and
     * 64, to record which downloadable branch was taken.
     */
    private long dirtyFlags = -1;
    private final FrameLayout container2;
    private final View selectedView;
    private final TextView titleView;
    private final TextView descView;
    private final TextView sizeView;
    private final AppCompatImageView iconView;

    static {
        sViewsWithIds.put(R.id.imgAction, 10);
        sViewsWithIds.put(R.id.progress, 11);
        sViewsWithIds.put(R.id.progress_pic, 12);
    }

    public AttachmentItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Builds 13 slots; the private constructor reads indexes 0 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private AttachmentItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Count 0: the attachment is not observed, so changes inside it show only after
        // setAttachment() or invalidateAll().
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
                , (com.makeramen.roundedimageview.RoundedImageView) bindings[8]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.FrameLayout) bindings[4]
                , (ir.dalrario.gviews.progressbar.MaterialProgressBar) bindings[11]
                , (ir.dalrario.gviews.progressbar.MaterialProgressBar) bindings[12]
        );
        // Tags are cleared once the views are held.
        this.picture.setTag(null);
        this.typeIcon.setTag(null);
        this.container.setTag(null);
        this.frame.setTag(null);

        this.container2 = (android.widget.FrameLayout) bindings[0];
        this.container2.setTag(null);
        this.selectedView = (android.view.View) bindings[1];
        this.selectedView.setTag(null);
        this.titleView = (android.widget.TextView) bindings[5];
        this.titleView.setTag(null);
        this.descView = (android.widget.TextView) bindings[6];
        this.descView.setTag(null);
        this.sizeView = (android.widget.TextView) bindings[7];
        this.sizeView.setTag(null);
        this.iconView = (androidx.appcompat.widget.AppCompatImageView) bindings[9];
        this.iconView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Mask 6 and mask 7 in executeBindings() both include 0x4, so a full rebind refreshes every view.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        synchronized(this) {
            // Only bit 0x1 is set, so executeBindings() reruns the mask 7 block and skips the attachment reads
            // under mask 6.
            dirtyFlags |= 0x1L;
        }
        // 60 matches the id that setVariable() routes to this setter.
        notifyPropertyChanged(60);
        super.requestRebind();
    }
    @Override
    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
        synchronized(this) {
            // 0x2 lies inside both masks 6 and 7, so a new attachment refreshes every view.
            dirtyFlags |= 0x2L;
        }
        // 54 is the attachment id, as in setVariable().
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a setter that runs during this pass
        // leaves its bit for the next one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        boolean isSelected = this.selected;
        // The attachment is read into a local once, so both blocks use the same object even if
        // setAttachment() runs in the meantime.
        Attachment attachment1 = this.attachment;
        boolean isSelectedUIVisible = false;
        boolean isImageFile = false;
        boolean notDownloadable = false;
        boolean isDownloadable = false;
        int icon = 0;
        java.lang.String desc = null;
        java.lang.String fileSize = null;
        java.lang.String title = null;
        boolean isSelectedAtt = false;
        boolean attIsImage = false;

        if ((dirtyFlags & 7) != 0) {

            if ((dirtyFlags & 6) != 0) {
                // A null attachment keeps the defaults: null texts, icon 0 and attIsImage false,
                // so iconView receives true and picture receives false.
                if (attachment1 != null) {
                    // read attachment1.desc
                    desc = attachment1.getDesc();
                    // read attachment1.icon
                    icon = attachment1.getIcon();
                    // read attachment1.title
                    title = attachment1.title;
                    // read attachment1.selected
                    isSelectedAtt = attachment1.isSelected();
                    // read attachment1.image
                    attIsImage = attachment1.isImage();
                    // read attachment1.fileSize
                    fileSize = attachment1.getFileSize();
                }
                // read !attachment1.image
                isImageFile = !attIsImage;
            }
            // Read under mask 7, not 6, because the derived views below also depend on selected; a
            // null attachment counts as not downloadable.
            if (attachment1 != null) {
                // read attachment1.downloadable
                isDownloadable = attachment1.isDownloadable();
            }
            // These bits go only into the local copy, since the field is already zeroed; they
            // record which branch was taken for the tests below.
            if (isDownloadable) {
                dirtyFlags |= 64;
            } else {
                dirtyFlags |= 32;
            }
            // read !attachment1.downloadable
            notDownloadable = !isDownloadable;
            if (notDownloadable) {
                dirtyFlags |= 16;
            } else {
                dirtyFlags |= 8;
            }
        }

        // 72 is 64 plus 8, and 64 is set only when the attachment is downloadable, so notSelected
        // is !selected for downloadable attachments and false otherwise.
        boolean notSelected = (dirtyFlags & 72) != 0 && (dirtyFlags & 64) != 0 ? !isSelected : false;

        if ((dirtyFlags & 7) != 0) {
            // attachments that cannot be downloaded always show the type icon
            if (notDownloadable) {
                isSelected = true;
            }
            // Example: downloadable with selected false gives notSelected true, so isSelected
            // stays false and the frame gets true. Downloadable with selected true gives the frame
            // false. Not downloadable gives typeIcon true and the frame false.
            isSelectedUIVisible = isDownloadable ? notSelected : false;
        } else {
            // Nothing under mask 7 is applied in this case, so this value goes unused.
            isSelected = false;
        }

        if ((dirtyFlags & 6) != 0) {
            ViewUtils.setVisible(this.picture, attIsImage);
            // selectedView follows the attachment's own selected property, not the binding's
            // selected variable.
            ViewUtils.setSelected(this.selectedView, isSelectedAtt);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, title);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descView, desc);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sizeView, fileSize);
            // iconView gets !isImage and picture gets isImage, so the two receive opposite values.
            ViewUtils.setVisible(this.iconView, isImageFile);
            ViewUtils.setImageRes(this.iconView, icon);
        }
        if ((dirtyFlags & 7) != 0) {
            // isSelected here is the derived value from above: forced true for attachments that
            // are not downloadable, otherwise the selected variable.
            ViewUtils.setVisible(this.typeIcon, isSelected);
            ViewUtils.setEnabled(this.container, isSelected);
            ViewUtils.setVisible(this.frame, isSelectedUIVisible);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, as no observable field is registered.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (60 == variableId) { // selected
            // A null Boolean throws NullPointerException on unboxing.
            setSelected((Boolean) variable);
        } else if (54 == variableId) { // attachment
            setAttachment((Attachment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
