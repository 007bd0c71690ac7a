/*
 * Binds a content item to the detail card: title, type icon or image, brief, publisher box,
 * rating, package count, access button, subtitle text, selection frame and a metadata row. Each
 * setter stores its value, marks its own dirty bit and requests a rebind. Observed changes on the
 * content arrive through onFieldChange and mark narrower bits for activities, downloaded state and
 * the access button. executeBindings then reads only what the pending bits need and writes only
 * the matching views; for example, a setText call rewrites only the subtitle. invalidateAll sets
 * 0x100, which every view mask in executeBindings includes.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ir.dalrario.gviews.CircularImageView;
import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.selraren.R;
import ir.selraren.cms.model.Activities;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.model.Publisher;
import ir.selraren.cms.module.ui.FrameClip;
import ir.selraren.cms.module.ui.VectorRatingBar;
import ir.selraren.cms.view.ViewUtils;

public class ContentDetailBinding extends ContentBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These views are found by id rather than by binding tag, and are placed after the tagged
     * slots 0 to 22 of the mapped array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.img_pic, 23);
        sViewsWithIds.put(R.id.progress, 24);
        sViewsWithIds.put(R.id.lyt_collapse, 25);
        sViewsWithIds.put(R.id.parent_view, 26);
    }

    private final TextView subtitleView;
    private final TextView accessButton;
    private final TextView briefView;
    private final LinearLayout publisherBox;
    private final TextView publisherTitle;
    private final TextView publisherDesc;
    private final View divider;
    private final LinearLayout metadataLayout;
    private final TextView packagesTitleView;
    private final TextView packagesCountView;
    private final AppCompatImageView typeIcon;
    private final TextView descView;
    private final TextView rateCountView;
    private final VectorRatingBar ratingBar;
    private final View separator;

    /*
     * Dirty bits: 0x1 content, 0x2 selected, 0x4 locked, 0x8 text,
     * 0x10..0x80 single content properties, 0x100 invalidate all,
     * 0x200/0x400 content without/with metadata.
     */
    private long dirtyFlags = -1L;

    public ContentDetailBinding(DataBindingComponent bindingComponent, View root) {
        // The array has 27 slots: 0 to 22 hold the tagged views and 23 to 26 hold the views listed
        // in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }

    private ContentDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base receives the shared views by slot, including the image at 23, the progress bar
        // at 24, and the layouts at 25 and 26 found by id. The 1 is the single observable slot,
        // used for the content.
        super(bindingComponent, root
                , 1
                , (FrameLayout) bindings[11]
                , (FrameLayout) bindings[9]
                , (FrameClip) bindings[8]
                , (ImageView) bindings[23]
                , (CircularImageView) bindings[17]
                , (LinearLayout) bindings[1]
                , (FrameLayout) bindings[0]
                , (LinearLayout) bindings[21]
                , (LinearLayout) bindings[25]
                , (LinearLayout) bindings[26]
                , (MaterialProgressBar) bindings[24]
                , (TextView) bindings[2]);

        // Clears the binding tags on the tagged views only; the views taken from the id slots 23
        // to 26 are left as they are.
        this.bottomFrame.setTag(null);
        this.selectionFrame.setTag(null);
        this.clipView.setTag(null);
        this.avatarView.setTag(null);
        this.expandLayout.setTag(null);
        this.contentFrame.setTag(null);
        this.packagesLayout.setTag(null);
        this.subtitleView = (TextView) bindings[10];
        this.subtitleView.setTag(null);
        this.accessButton = (TextView) bindings[12];
        this.accessButton.setTag(null);
        this.briefView = (TextView) bindings[13];
        this.briefView.setTag(null);
        this.publisherBox = (LinearLayout) bindings[14];
        this.publisherBox.setTag(null);
        this.publisherTitle = (TextView) bindings[15];
        this.publisherTitle.setTag(null);
        this.publisherDesc = (TextView) bindings[16];
        this.publisherDesc.setTag(null);
        this.divider = (View) bindings[18];
        this.divider.setTag(null);
        this.metadataLayout = (LinearLayout) bindings[19];
        this.metadataLayout.setTag(null);
        this.packagesTitleView = (TextView) bindings[20];
        this.packagesTitleView.setTag(null);
        this.packagesCountView = (TextView) bindings[22];
        this.packagesCountView.setTag(null);
        this.typeIcon = (AppCompatImageView) bindings[3];
        this.typeIcon.setTag(null);
        this.descView = (TextView) bindings[4];
        this.descView.setTag(null);
        this.rateCountView = (TextView) bindings[5];
        this.rateCountView.setTag(null);
        this.ratingBar = (VectorRatingBar) bindings[6];
        this.ratingBar.setTag(null);
        this.separator = (View) bindings[7];
        this.separator.setTag(null);
        this.headerTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits. Every view mask in executeBindings includes 0x100, so all
            // views are rewritten.
            dirtyFlags = 0x100L;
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
        // Only bit 0x2 is set, so the next pass reads no content values and only toggles the
        // selection frame.
        this.selected = selected;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    public void setLocked(boolean locked) {
        // Bit 0x4 makes the next pass recompute unlocked, which rewrites the expand layout and
        // divider. Through the 0x105 mask it also rereads hasMetadata for the metadata row.
        this.locked = locked;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(85);
        super.requestRebind();
    }

    @Override
    public void setContent(Content content) {
        // Moves observation in slot 0 to the new content, so its later property changes reach
        // onChangeContent.
        updateRegistration(0, content);
        this.content = content;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    public void setText(String text) {
        // Bit 0x8 lies outside the 0x1f5 mask, so a text-only pass skips every content read and
        // rewrites only the subtitle.
        this.text = text;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeContent((Content) object, fieldId);
        }
        return false;
    }

    /**
     * Maps each content property id to its own bit, so one property change rewrites only the views
     * built from it. Id 0 marks the whole content as changed. Unknown ids return false and
     * schedule nothing.
     */
    private boolean onChangeContent(Content content, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            // activities
            case 74: {
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
            // downloaded state
            case 31: {
                synchronized (this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
            }
            // access button title
            case 14: {
                synchronized (this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
            }
            // access button color
            case 37: {
                synchronized (this) {
                    dirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on rebind. It takes the pending bits, derives each value under the bits it depends on,
     * then writes views by mask. A value left at its default in this pass is never written,
     * because its view write is guarded by the same mask that computed it.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copy and clear under the lock; bits set by setters while this pass runs stay pending for
        // the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        boolean selected = this.selected;
        boolean locked = this.locked;
        Content content = this.content;
        String text = this.text;
        boolean unlocked;
        // unlocked is computed on a full refresh or a locked change. Otherwise it stays false
        // unless the metadata step further down recomputes it.
        if ((dirtyFlags & 0x104L) != 0L) {
            unlocked = !locked;
        } else {
            unlocked = false;
        }
        String packageAccessButtonTitle = null;
        boolean hasMetadata;
        boolean manyPackages;
        int packageAccessButtonColor;
        String title;
        String desc2;
        boolean hasImage;
        boolean notEventType;
        int typeIcon;
        boolean canAccess;
        boolean hasBrief;
        String brief;
        String packagesCountFormatted;
        boolean hasDesc;
        String packagesTitle;
        boolean hasPublisher;
        boolean hasPublisherImage;
        String contentTitle;
        String formattedRate;
        String desc;
        float rate;
        boolean notDownloaded;
        boolean noImage;
        // 0x1f5 covers the content bit, locked, every content property bit and full refresh. Only
        // a pass that is just selected (0x2) or text (0x8) skips this block.
        if ((0x1f5L & dirtyFlags) != 0L) {
            // Plain content values are reread only when the content itself changed or on a full
            // refresh. A property bit such as 0x20 alone leaves them at their defaults, and their
            // views are not written.
            if ((dirtyFlags & 0x101L) != 0L) {
                boolean eventType;
                Publisher publisher;
                int packagesCount;
                if (content != null) {
                    desc2 = content.getDesc2();
                    typeIcon = content.getTypeIcon();
                    hasImage = content.hasImage();
                    eventType = content.isEventType();
                    canAccess = content.canAccess();
                    hasBrief = content.hasBrief();
                    hasPublisherImage = content.hasPublisherImage();
                    brief = content.getBrief();
                    packagesCountFormatted = content.getPackagesCountFormatted();
                    publisher = content.getPublisher();
                    packagesTitle = content.getPackagesTitle();
                    hasPublisher = content.hasPublisher();
                    packagesCount = content.getPackagesCount();
                    contentTitle = content.getTitle();
                } else {
                    desc2 = null;
                    brief = null;
                    packagesCountFormatted = null;
                    publisher = null;
                    packagesTitle = null;
                    contentTitle = null;
                    packagesCount = 0;
                    hasImage = false;
                    eventType = false;
                    typeIcon = 0;
                    canAccess = false;
                    hasBrief = false;
                    hasPublisher = false;
                    hasPublisherImage = false;
                }
                noImage = !hasImage;
                notEventType = !eventType;
                // The packages layout shows only above five packages: 6 shows it and 5 hides it.
                if (packagesCount > 5) {
                    manyPackages = true;
                } else {
                    manyPackages = false;
                }
                // The publisher's title and description come from the publisher object, while the
                // content's hasPublisher decides whether the box shows at all.
                if (publisher != null) {
                    title = publisher.getTitle();
                    desc = publisher.getDesc();
                    hasDesc = publisher.hasDesc();
                } else {
                    title = null;
                    desc = null;
                    hasDesc = false;
                }
            } else {
                title = null;
                desc2 = null;
                brief = null;
                packagesCountFormatted = null;
                packagesTitle = null;
                contentTitle = null;
                desc = null;
                manyPackages = false;
                hasImage = false;
                notEventType = false;
                typeIcon = 0;
                canAccess = false;
                hasBrief = false;
                hasDesc = false;
                hasPublisher = false;
                hasPublisherImage = false;
                noImage = false;
            }
            // Activities supply the rating text and value. Bit 0x10 rereads them after an
            // activities change without touching the other content views.
            if ((dirtyFlags & 0x111L) != 0L) {
                Activities activities;
                if (content != null) {
                    activities = content.getActivities();
                } else {
                    activities = null;
                }
                if (activities != null) {
                    formattedRate = activities.getFormattedRate();
                    rate = activities.getRate();
                } else {
                    formattedRate = null;
                    rate = 0.0F;
                }
            } else {
                formattedRate = null;
                rate = 0.0F;
            }
            // packageAccessButtonTitle keeps its null initial value when the content is null.
            if ((dirtyFlags & 0x141L) != 0L && content != null) {
                packageAccessButtonTitle = content.getPackageAccessButtonTitle();
            }
            // hasMetadata is read on a content, locked or full-refresh change. The result is
            // recorded as bit 0x400 or 0x200 in the local copy of the flags for use further down.
            long metadataFlags = dirtyFlags & 0x105L;
            if (metadataFlags != 0L) {
                if (content != null) {
                    hasMetadata = content.hasMetadata();
                } else {
                    hasMetadata = false;
                }
                if (metadataFlags != 0L) {
                    if (hasMetadata) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
            } else {
                hasMetadata = false;
            }
            // The downloaded state drives the bottom frame's activated state; a null content
            // counts as not downloaded.
            if ((dirtyFlags & 0x121L) != 0L) {
                notDownloaded = !(content != null ? content.isDownloaded() : false);
            } else {
                notDownloaded = false;
            }
            if ((dirtyFlags & 0x181L) != 0L && content != null) {
                packageAccessButtonColor = content.getPackageAccessButtonColor();
            } else {
                packageAccessButtonColor = 0;
            }
        } else {
            contentTitle = null;
            desc2 = null;
            title = null;
            brief = null;
            packagesCountFormatted = null;
            desc = null;
            packagesTitle = null;
            packageAccessButtonTitle = null;
            formattedRate = null;
            notEventType = false;
            hasDesc = false;
            manyPackages = false;
            hasPublisher = false;
            hasMetadata = false;
            typeIcon = 0;
            hasImage = false;
            canAccess = false;
            notDownloaded = false;
            hasBrief = false;
            hasPublisherImage = false;
            noImage = false;
            packageAccessButtonColor = 0;
            rate = 0.0F;
        }
        long textFlags = dirtyFlags & 0x108L;
        // When metadata is present, unlocked is recomputed even if locked did not change, because
        // showMetadata needs it. For example, setContent with metadata on an unlocked card gives
        // bits 0x1 plus 0x400, unlocked true and a visible metadata row.
        if ((dirtyFlags & 0x400L) != 0L) {
            unlocked = !locked;
        }
        long metadataFlags = dirtyFlags & 0x105L;
        // metadata row is shown only for content with metadata that is not locked
        boolean showMetadata = metadataFlags != 0L ? hasMetadata ? unlocked : false : false;
        if ((dirtyFlags & 0x121L) != 0L) {
            ViewUtils.setActivated(this.bottomFrame, notDownloaded);
        }
        if ((dirtyFlags & 0x101L) != 0L) {
            // Visibility and text of every plain content view, written only under the same 0x101
            // bits that computed them.
            ViewUtils.setVisible(this.bottomFrame, canAccess);
            ViewUtils.setVisible(this.clipView, hasImage);
            ViewUtils.setVisible(this.avatarView, hasPublisherImage);
            ViewUtils.setVisible(this.packagesLayout, manyPackages);
            TextViewBindingAdapter.setText(this.briefView, brief);
            ViewUtils.setVisible(this.briefView, hasBrief);
            ViewUtils.setVisible(this.publisherBox, hasPublisher);
            TextViewBindingAdapter.setText(this.publisherTitle, title);
            TextViewBindingAdapter.setText(this.publisherDesc, desc);
            ViewUtils.setVisible(this.publisherDesc, hasDesc);
            TextViewBindingAdapter.setText(this.packagesTitleView, packagesTitle);
            TextViewBindingAdapter.setText(this.packagesCountView, packagesCountFormatted);
            ViewUtils.setVisible(this.typeIcon, noImage);
            ViewUtils.setImageRes(this.typeIcon, typeIcon);
            TextViewBindingAdapter.setText(this.descView, desc2);
            ViewUtils.setVisible(this.rateCountView, notEventType);
            ViewUtils.setVisible(this.ratingBar, notEventType);
            ViewUtils.setVisible(this.separator, noImage);
            TextViewBindingAdapter.setText(this.headerTitle, contentTitle);
        }
        if ((0x102L & dirtyFlags) != 0L) {
            ViewUtils.setVisible(this.selectionFrame, selected);
        }
        // The expand layout and divider read unlocked only under 0x104, the same bits that set it
        // at the top of the method.
        if ((0x104L & dirtyFlags) != 0L) {
            ViewUtils.setEnabled(this.expandLayout, unlocked);
            ViewUtils.setVisible(this.divider, unlocked);
        }
        if (textFlags != 0L) {
            TextViewBindingAdapter.setText(this.subtitleView, text);
        }
        if ((dirtyFlags & 0x141L) != 0L) {
            TextViewBindingAdapter.setText(this.accessButton, packageAccessButtonTitle);
        }
        if ((dirtyFlags & 0x181L) != 0L) {
            // Written on a content change, a color change or a full refresh. With no content the
            // color is the int 0, which Android treats as fully transparent.
            this.accessButton.setTextColor(packageAccessButtonColor);
        }
        // Uses metadataFlags, derived from the same 0x105 bits that guarded the hasMetadata read.
        if (metadataFlags != 0L) {
            ViewUtils.setVisible(this.metadataLayout, showMetadata);
        }
        if ((dirtyFlags & 0x111L) != 0L) {
            TextViewBindingAdapter.setText(this.rateCountView, formattedRate);
            this.ratingBar.setRating(rate);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Routes a variable id to its setter; the ids match those each setter passes to
        // notifyPropertyChanged. Unboxing means a null value for selected or locked throws a
        // NullPointerException.
        boolean variableSet = true;
        if (56 == variableId) { // selected
            setSelected((Boolean) variable);
        } else if (85 == variableId) { // locked
            setLocked((Boolean) variable);
        } else if (49 == variableId) { // content
            setContent((Content) variable);
        } else if (27 == variableId) { // text
            setText((String) variable);
        } else {
            // Unknown ids return false so the caller knows nothing was bound.
            variableSet = false;
        }
        return variableSet;
    }
}
