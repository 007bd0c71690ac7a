/*
 * Binds an observable Content to a row showing bookmark state and count, package, title,
 * publisher, image frame, attachment icon, brief and cast. The content is registered through
 * updateRegistration, so a property change inside the object reaches onFieldChange, which turns
 * the property id into one dirty bit. executeBindings re-reads only the properties whose bit is
 * set. Bit 0x1 (new content or a whole-object change) and bit 0x20 (invalidateAll) refresh
 * everything, while bits 0x2, 0x4, 0x8 and 0x10 each refresh one group. Values are first read into
 * locals, and the views are written from them afterwards.
 */
package ir.selraren.cms.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemContentSimpleBindingImpl extends ItemContentSimpleBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 12, 13 and 14 are filled from these ids; the base constructor receives slot 12 as
     * itemParent, slot 13 as picImage and slot 14 as progressBar.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(ir.selraren.R.id.item_parent, 12);
        sViewsWithIds.put(ir.selraren.R.id.img_pic, 13);
        sViewsWithIds.put(ir.selraren.R.id.progress, 14);
    }
    // views
    private final android.widget.LinearLayout bookmarkContainer;
    private final android.widget.LinearLayout packageLayout;
    private final android.widget.TextView packageTitle;
    private final android.widget.TextView bookmarkCountView;
    private final android.widget.TextView titleLabel;
    private final android.widget.TextView publisherLabel;
    private final android.widget.FrameLayout imageFrame;
    private final androidx.appcompat.widget.AppCompatImageView attachmentIconView;

    public ItemContentSimpleBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array has 15 slots, indices 0 through 14, the highest being the progress bar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ItemContentSimpleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields. Local field 0 holds the content, which is
        // why setContent calls updateRegistration(0, …) and onFieldChange handles localFieldId 0.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[0]
            , (ir.dalrario.gviews.progressbar.MaterialProgressBar) bindings[14]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        this.image.setTag(null);
        this.detailsLayout.setTag(null);
        this.bookmarkContainer = (android.widget.LinearLayout) bindings[1];
        this.bookmarkContainer.setTag(null);
        this.packageLayout = (android.widget.LinearLayout) bindings[10];
        this.packageLayout.setTag(null);
        this.packageTitle = (android.widget.TextView) bindings[11];
        this.packageTitle.setTag(null);
        this.bookmarkCountView = (android.widget.TextView) bindings[3];
        this.bookmarkCountView.setTag(null);
        this.titleLabel = (android.widget.TextView) bindings[4];
        this.titleLabel.setTag(null);
        this.publisherLabel = (android.widget.TextView) bindings[5];
        this.publisherLabel.setTag(null);
        this.imageFrame = (android.widget.FrameLayout) bindings[6];
        this.imageFrame.setTag(null);
        this.attachmentIconView = (androidx.appcompat.widget.AppCompatImageView) bindings[7];
        this.attachmentIconView.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        // Sets bit 0x20, which every mask in executeBindings includes, so the first pass writes
        // all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full-rebind bit here is 0x20 rather than 0x2, because bits 0x1 through 0x10
                // are taken by the content and its four tracked properties.
                mDirtyFlags = 0x20L;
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
    public void setContent(ir.selraren.cms.model.Content Content) {
        // Registers the new content at local field 0, so its property changes arrive through
        // onFieldChange.
        updateRegistration(0, Content);
        this.content = Content;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Variable id 49 is the one that setVariable maps back to this setter.
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only local field 0 is registered, so any other id falls through and returns
                // false.
                return onContentChanged((ir.selraren.cms.model.Content) object, fieldId);
        }
        return false;
    }
    // maps a changed property of the observed content to its dirty flag bit
    private boolean onContentChanged(ir.selraren.cms.model.Content ContentObj, int fieldId) {
        // fieldId 0 reports a change to the whole object, so it sets bit 0x1, just like a new
        // content, and everything is refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 74) {
            // Property 74 sets bit 0x2, which makes the next pass re-read activities and recompute
            // whether there are any bookmarks.
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 33) {
            // Property 33 sets bit 0x4, which makes the next pass re-read isBookmark and update
            // only the image's activated state.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 5) {
            // Property 5 sets bit 0x8, which makes the next pass re-read the bookmark icon
            // resource.
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 79) {
            // Property 79 sets bit 0x10, which makes the next pass refresh only the formatted
            // bookmark count text.
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // Unknown properties return false and leave the flags unchanged, so no rebind is requested
        // for them.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taken and cleared under the lock, so a property change arriving after this point
            // sets its bit for another pass.
            mDirtyFlags = 0;
        }
        ir.selraren.cms.model.Content content = this.content;
        boolean contentIsBookmark = false;
        java.lang.String contentCast = null;
        boolean contentHasPackage = false;
        ir.selraren.cms.model.Activities contentActivities = null;
        boolean contentHasBookmarks = false;
        ir.selraren.cms.model.Publisher contentPublisher = null;
        java.lang.String contentFormattedBookmarkCount = null;
        int contentAttachmentIcon = 0;
        java.lang.String contentPublisherTitle = null;
        ir.selraren.cms.model.PackageSimple contentPackageSimple = null;
        java.lang.String contentPackageTitle = null;
        boolean contentHasImage = false;
        java.lang.String contentTitle = null;
        int contentBookmarkIcon = 0;
        boolean contentHasCast = false;
        boolean contentHasBrief = false;

        // 0x3f is the union of all six bits, so nothing below runs when no flag is set.
        if ((dirtyFlags & 0x3fL) != 0) {
            // For example, a change to property 33 leaves only bit 0x4 set. 0x21 & 0x4 is 0, so
            // this block is skipped, while 0x25 & 0x4 is non-zero, so only isBookmark is re-read
            // and applied.
            if ((dirtyFlags & 0x21L) != 0) {

                // With a null content every flag stays false and every string stays null. The
                // package, image frame, brief and cast views are then hidden, and the attachment
                // icon resource is 0.
                if (content != null) {
                    // read content.hasPackage
                    contentHasPackage = content.hasPackage();
                    // read content.publisher
                    contentPublisher = content.getPublisher();
                    // read content.attachmentIcon
                    contentAttachmentIcon = content.getAttachmentIcon();
                    // read content.hasCast
                    contentHasCast = content.hasCast();
                    // read content.hasImage
                    contentHasImage = content.hasImage();
                    // read content.hasBrief
                    contentHasBrief = content.hasBrief();
                    // read content.cast
                    contentCast = content.getCast();
                    // read content.packageSimple
                    contentPackageSimple = content.getPackageSimple();
                    // read content.title
                    contentTitle = content.getTitle();
                }


                // publisher and packageSimple are checked separately because either may be null
                // while content is not; their titles then stay null.
                if (contentPublisher != null) {
                    // read content.publisher.title
                    contentPublisherTitle = contentPublisher.getTitle();
                }
                if (contentPackageSimple != null) {
                    // read content.packageSimple.title
                    contentPackageTitle = contentPackageSimple.getTitle();
                }
            }
            if ((dirtyFlags & 0x25L) != 0) {

                if (content != null) {
                    // read content.isBookmark
                    contentIsBookmark = content.isBookmark();
                }
            }
            if ((dirtyFlags & 0x29L) != 0) {

                if (content != null) {
                    // read content.bookmarkIcon
                    contentBookmarkIcon = content.getBookmarkIcon();
                }
            }
            // For example, a bookmarkCount of 3 gives true, while a count of 0, a null activities
            // or a null content gives false.
            if ((dirtyFlags & 0x23L) != 0) {

                if (content != null) {
                    // read content.activities
                    contentActivities = content.getActivities();
                }

                // read content.activities.bookmarkCount > 0
                contentHasBookmarks = (contentActivities != null ? contentActivities.getBookmarkCount() : 0) > 0;
            }
            if ((dirtyFlags & 0x31L) != 0) {

                if (content != null) {
                    // read content.formattedBookmarkCount
                    contentFormattedBookmarkCount = content.getFormattedBookmarkCount();
                }
            }
        }

        // Each view write uses the same mask as the read that produced its value, so a change to
        // one property touches only its own view.
        if ((dirtyFlags & 0x25L) != 0) {

            ir.selraren.cms.view.ViewUtils.setActivated(this.image, contentIsBookmark);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            ir.selraren.cms.view.ViewUtils.setImageRes(this.image, contentBookmarkIcon);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            ir.selraren.cms.view.ViewUtils.setInvisible(this.bookmarkContainer, contentHasBookmarks);
        }
        // This group runs for bits 0x1 and 0x20, that is, a new or wholly changed content, or
        // invalidateAll.
        if ((dirtyFlags & 0x21L) != 0) {

            ir.selraren.cms.view.ViewUtils.setVisible(this.packageLayout, contentHasPackage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.packageTitle, contentPackageTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleLabel, contentTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.publisherLabel, contentPublisherTitle);
            ir.selraren.cms.view.ViewUtils.setVisible(this.imageFrame, contentHasImage);
            ir.selraren.cms.view.ViewUtils.setImageRes(this.attachmentIconView, contentAttachmentIcon);
            // titleView's visibility follows hasBrief; its text is not set in this method.
            ir.selraren.cms.view.ViewUtils.setVisible(this.titleView, contentHasBrief);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, contentCast);
            ir.selraren.cms.view.ViewUtils.setVisible(this.subtitleView, contentHasCast);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bookmarkCountView, contentFormattedBookmarkCount);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // A value that is not a Content makes the cast throw ClassCastException, and any other id
        // returns false.
        if (49 == variableId) { // content
            setContent((ir.selraren.cms.model.Content) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
