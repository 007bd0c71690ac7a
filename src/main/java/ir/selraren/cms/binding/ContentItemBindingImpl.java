/*
 * Binds one Content to a list row: title, publisher, package title, cast, bookmark icon and count,
 * plus several visibility flags. setContent() registers the content as local observable field 0
 * and marks bit 0x1. Later property changes on the content come through onFieldChange(), which
 * maps four field ids to four bits. executeBindings() takes and clears the bits, calls each getter
 * only when its mask matches and writes only the matching views, so a narrow change touches one or
 * two views. The constructor passes seven views to the ItemContentBinding superclass, keeps seven
 * more and ends with invalidateAll().
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import ir.selraren.R;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.model.PackageSimple;
import ir.selraren.cms.model.Publisher;
import ir.selraren.cms.view.ViewUtils;

public class ContentItemBindingImpl extends ItemContentBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * These ids have no binding expressions and are placed in slots 11 to 13.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Bits: 0x1 content replaced or field id 0, 0x2 field id 33, 0x4 field id 5, 0x8 field id 79,
     * 0x10 full rebind. Mask 17 is 0x1 plus 0x10; masks 19, 21 and 25 add 0x2, 0x4 and 0x8 to it.
     */
    private long dirtyFlags = -1;
    private final TextView packageTitle;
    private final TextView bookmarkCount;
    private final TextView titleView;
    private final TextView publisherTitle;
    private final FrameLayout imageFrame;
    private final AppCompatImageView attachmentIconView;
    private final LinearLayout packageContainer;

    static {
        sViewsWithIds.put(R.id.item_parent, 11);
        sViewsWithIds.put(R.id.img_pic, 12);
        sViewsWithIds.put(R.id.progress, 13);
    }

    public ContentItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Builds 14 slots, indexes 0 to 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private ContentItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 1 because the content is the only local field, id 0 in onFieldChange(int, Object,
        // int).
        super(bindingComponent, root, 1
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (com.makeramen.roundedimageview.RoundedImageView) bindings[12]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.LinearLayout) bindings[0]
                , (ir.dalrario.gviews.progressbar.MaterialProgressBar) bindings[13]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
        );
        // Tags are cleared once the views are held.
        this.icon.setTag(null);
        this.rootLayout.setTag(null);
        this.packageTitle = (android.widget.TextView) bindings[10];
        this.packageTitle.setTag(null);
        this.bookmarkCount = (android.widget.TextView) bindings[2];
        this.bookmarkCount.setTag(null);
        this.titleView = (android.widget.TextView) bindings[3];
        this.titleView.setTag(null);
        this.publisherTitle = (android.widget.TextView) bindings[4];
        this.publisherTitle.setTag(null);
        this.imageFrame = (android.widget.FrameLayout) bindings[5];
        this.imageFrame.setTag(null);
        this.attachmentIconView = (androidx.appcompat.widget.AppCompatImageView) bindings[6];
        this.attachmentIconView.setTag(null);
        this.packageContainer = (android.widget.LinearLayout) bindings[9];
        this.packageContainer.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is in every mask, so the first pass and any later invalidateAll() write all
            // views.
            dirtyFlags = 0x10L;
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
    public void setContent(Content content) {
        // Local field id 0 here must match case 0 in onFieldChange(int, Object, int).
        updateRegistration(0, content);
        this.content = content;
        synchronized(this) {
            // Every mask in executeBindings() includes 0x1, so replacing the content refreshes all views.
            dirtyFlags |= 0x1L;
        }
        // 49 is the id that setVariable() routes here.
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onContentChange((Content) object, fieldId);
        }
        return false;
    }
    private boolean onContentChange(Content content, int fieldId) {
        // Field id 0 marks the same bit as a new content, so it refreshes every view.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 33) {
            // Id 33 sets 0x2, which appears only in mask 19, so it reruns just setActivated on
            // icon.
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 5) {
            // Id 5 sets 0x4, which appears only in mask 21, so only the image resource of icon is
            // rewritten.
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 79) {
            // Id 79 sets 0x8, which appears only in mask 25, so only bookmarkCount is rewritten.
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        // Any other id returns false and causes no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives during this
        // pass keeps its bit for the next one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        boolean contentHasPackage = false;
        java.lang.String publisherTitleName = null;
        java.lang.String contentTitle = null;
        int bookmarkIcon = 0;
        int attachmentIcon = 0;
        boolean bookmark = false;
        boolean contentHasBrief = false;
        Content content = this.content;
        java.lang.String packageSimpleTitleName = null;
        java.lang.String contentCast = null;
        boolean contentHasCast = false;
        java.lang.String contentFormattedBookmarkCount = null;
        boolean contentHasImage = false;

        // 31 covers all five bits, so the reads are skipped only when nothing is pending.
        if ((dirtyFlags & 31L) != 0) {

            // Example: after only field id 5 the flags are 0x4, and 4 & 17 is 0, so these nine
            // getters are skipped and only getBookmarkIcon() is read below.
            if ((dirtyFlags & 17) != 0) {
                Publisher publisher = null;
                PackageSimple packageSimple = null;
                // A null content leaves all defaults: texts null, icons 0 and every visibility
                // flag false.
                if (content != null) {
                    // read content.hasPackage()
                    contentHasPackage = content.hasPackage();
                    // read content.hasBrief()
                    contentHasBrief = content.hasBrief();
                    // read content.publisher
                    publisher = content.getPublisher();
                    // read content.cast
                    contentCast = content.getCast();
                    // read content.packageSimple
                    packageSimple = content.getPackageSimple();
                    // read content.title
                    contentTitle = content.getTitle();
                    // read content.attachmentIcon
                    attachmentIcon = content.getAttachmentIcon();
                    // read content.hasCast()
                    contentHasCast = content.hasCast();
                    // read content.hasImage()
                    contentHasImage = content.hasImage();
                }
                // read content.publisher.title
                publisherTitleName = publisher != null ? publisher.getTitle() : null;
                // read content.packageSimple.title
                packageSimpleTitleName = packageSimple != null ? packageSimple.getTitle() : null;
            }

            // read content.bookmark
            bookmark = (dirtyFlags & 19) != 0 && content != null ? content.isBookmark() : false;
            // read content.bookmarkIcon
            bookmarkIcon = (dirtyFlags & 21) != 0 && content != null ? content.getBookmarkIcon() : 0;
            // read content.formattedBookmarkCount
            contentFormattedBookmarkCount = (dirtyFlags & 25) != 0 && content != null
                    ? content.getFormattedBookmarkCount() : null;
        }

        // icon gets its activated state from bookmark here and its image from bookmarkIcon below;
        // each reruns only on its own bit or on 0x1 and 0x10.
        if ((dirtyFlags & 19) != 0) {
            ViewUtils.setActivated(this.icon, bookmark);
        }

        if ((dirtyFlags & 21) != 0) {
            ViewUtils.setImageRes(this.icon, bookmarkIcon);
        }

        if ((dirtyFlags & 17) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.packageTitle, packageSimpleTitleName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, contentTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.publisherTitle, publisherTitleName);
            // imageFrame, packageContainer and subtitle visibility follow hasImage, hasPackage and
            // hasCast; title's visibility follows hasBrief, while the title text goes to
            // titleView.
            ViewUtils.setVisible(this.imageFrame, contentHasImage);
            ViewUtils.setImageRes(this.attachmentIconView, attachmentIcon);
            ViewUtils.setVisible(this.packageContainer, contentHasPackage);
            ViewUtils.setVisible(this.title, contentHasBrief);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, contentCast);
            ViewUtils.setVisible(this.subtitle, contentHasCast);
        }
        // Mask 25 is 0x8 plus the shared bits, so a field id 79 change rewrites only this text.
        if ((dirtyFlags & 25) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bookmarkCount, contentFormattedBookmarkCount);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (49 == variableId) { // content
            // The cast passes null through, and setContent() accepts it.
            setContent((Content) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
