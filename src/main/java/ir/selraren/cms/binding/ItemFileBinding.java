/*
 * Fills a file attachment row with the attachment's size, extension and title, read from the
 * attachment field kept in AttachmentItemBindingBase. The action frame, action image and progress
 * bar are looked up by id and passed to the base class, where callers can reach them. When
 * executeBindings finds bit 0x1 or bit 0x2 set, it rewrites all three texts from one read of the
 * attachment. Zero observed fields are given to the superclass, so edits inside the attachment
 * need another rebind before they show.
 */
package ir.selraren.cms.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemFileBinding extends AttachmentItemBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 4, 5 and 6 come from these ids; the base constructor gets slot 5 as icon, slot 4
        // as iconFrame and slot 6 as progressBar.
        sViewsWithIds.put(ir.selraren.R.id.lytAction, 4);
        sViewsWithIds.put(ir.selraren.R.id.imgAction, 5);
        sViewsWithIds.put(ir.selraren.R.id.progress, 6);
    }
    // views
    private final android.widget.TextView sizeView;
    private final android.widget.TextView extensionView;
    private final android.widget.TextView titleView;

    public ItemFileBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemFileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, a LinearLayout, becomes actionLayout in the base class; slots 1 to 3 are the
        // size, extension and title views.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[4]
            , (ir.dalrario.gviews.progressbar.MaterialProgressBar) bindings[6]
            );
        this.actionLayout.setTag(null);
        this.sizeView = (android.widget.TextView) bindings[1];
        this.sizeView.setTag(null);
        this.extensionView = (android.widget.TextView) bindings[2];
        this.extensionView.setTag(null);
        this.titleView = (android.widget.TextView) bindings[3];
        this.titleView.setTag(null);
        setRootTag(root);
        // Makes the first pass write the three texts, which are null while no attachment is set.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Read and cleared under the lock, so a rebind requested during this pass is not lost.
            mDirtyFlags = 0;
        }
        java.lang.String attachmentTitle = null;
        java.lang.String attachmentFileSize = null;
        ir.selraren.cms.model.Attachment attachment = this.attachment;
        java.lang.String attachmentExtension = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null attachment leaves all three strings null, which clears the text views.
                if (attachment != null) {
                    // read attachment.extension
                    attachmentExtension = attachment.getExtension();
                    // read attachment.title
                    attachmentTitle = attachment.title;
                    // read attachment.fileSize
                    attachmentFileSize = attachment.getFileSize();
                }
        }

        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sizeView, attachmentFileSize);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.extensionView, attachmentExtension);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, attachmentTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable of this layout has a setter here.
        return false;
    }
}
