/*
 * Fills a content info card from a Content object and routes taps on it to a ContentView listener.
 * The setters and Content property notifications set bits in mDirtyFlags and request a rebind.
 * executeBindings then reads and clears those bits and updates only the views whose mask matches.
 * Six PositionClickListener instances tag their clicks with a source id, and onItemClick turns
 * each id into one ContentView call, reading content and listener at the moment of the tap. The
 * listener and expanded values, and the container, image, publisherImage, title and contentText
 * views, come from the base class.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ir.dalrario.gviews.CircularImageView;
import ir.selraren.cms.c.click.PositionClickListener;
import ir.selraren.cms.model.Activities;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.model.ContentViewChapter;
import ir.selraren.cms.model.PackageSimple;
import ir.selraren.cms.model.Publisher;
import ir.selraren.cms.module.ui.VectorRatingBar;
import ir.selraren.cms.view.ViewUtils;
import ir.selraren.cms.view.content.ContentView;

/**
 * Binds one Content item's info card: image, title, package, publisher, description, comment
 * count, share, bookmark count and rating. The six clickable views report through
 * PositionClickListener with source ids 1 to 6, and onItemClick handles them.
 */
public class ContentInfoBinding extends ContentItemBindingBase implements PositionClickListener.ClickCallback {
    /**
     * Both tables stay null, so mapBindings finds every view through its binding tag and no
     * included layouts are expanded.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bits: 1 content replaced, 2 listener, 4 expanded, 8, 16, 32 and 64 for content property ids
     * 33, 5, 79 and 74, and 128 full rebind. The -1 start value is overwritten with 128 when the
     * constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout layoutContent;
    @NonNull
    private final VectorRatingBar ratingBar;
    @NonNull
    private final LinearLayout layoutPackage;
    @NonNull
    private final TextView textPackage;
    @NonNull
    private final LinearLayout layoutPublisher;
    @NonNull
    private final TextView textPublisher;
    @NonNull
    private final TextView textDescription;
    @NonNull
    private final TextView textBookmarkCount;
    @NonNull
    private final TextView textTitle;
    @NonNull
    private final LinearLayout layoutComments;
    @NonNull
    private final TextView textCommentCount;
    @NonNull
    private final LinearLayout layoutShare;
    @NonNull
    private final TextView textRate;
    /**
     * Each listener is built once in the constructor with a fixed source id and attached only
     * during a full rebind (bit 128).
     */
    private final View.OnClickListener mPublisherClickListener;
    private final View.OnClickListener mShareClickListener;
    private final View.OnClickListener mInfoClickListener;
    private final View.OnClickListener mPackageClickListener;
    private final View.OnClickListener mCommentClickListener;
    private final View.OnClickListener mBookmarkClickListener;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ContentInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 18 slots, one per tagged view, which the private
        // constructor casts to the expected view types.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private ContentInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five slots go to the base class constructor with one observable slot, which is slot 0
        // used by updateRegistration for content.
        super(bindingComponent, root, 1, (LinearLayout) bindings[5], (AppCompatImageView) bindings[1], (CircularImageView) bindings[16], (TextView) bindings[3], (TextView) bindings[17]);
        // Clearing each tag removes the marker mapBindings used to locate the view, so the views
        // carry no binding tag afterwards.
        this.container.setTag(null);
        this.image.setTag(null);
        this.publisherImage.setTag(null);
        this.layoutContent = (LinearLayout) bindings[0];
        this.layoutContent.setTag(null);
        this.ratingBar = (VectorRatingBar) bindings[10];
        this.ratingBar.setTag(null);
        this.layoutPackage = (LinearLayout) bindings[11];
        this.layoutPackage.setTag(null);
        this.textPackage = (TextView) bindings[12];
        this.textPackage.setTag(null);
        this.layoutPublisher = (LinearLayout) bindings[13];
        this.layoutPublisher.setTag(null);
        this.textPublisher = (TextView) bindings[14];
        this.textPublisher.setTag(null);
        this.textDescription = (TextView) bindings[15];
        this.textDescription.setTag(null);
        this.textBookmarkCount = (TextView) bindings[2];
        this.textBookmarkCount.setTag(null);
        this.textTitle = (TextView) bindings[4];
        this.textTitle.setTag(null);
        this.layoutComments = (LinearLayout) bindings[6];
        this.layoutComments.setTag(null);
        this.textCommentCount = (TextView) bindings[7];
        this.textCommentCount.setTag(null);
        this.layoutShare = (LinearLayout) bindings[8];
        this.layoutShare.setTag(null);
        this.textRate = (TextView) bindings[9];
        this.textRate.setTag(null);
        this.title.setTag(null);
        this.contentText.setTag(null);
        setRootTag(root);
        // These source ids must match the cases in onItemClick: 1 image, 2 title, 3
        // comments, 4 share, 5 package, 6 publisher.
        this.mPublisherClickListener = new PositionClickListener(this, 6);
        this.mShareClickListener = new PositionClickListener(this, 4);
        this.mInfoClickListener = new PositionClickListener(this, 2);
        this.mPackageClickListener = new PositionClickListener(this, 5);
        this.mCommentClickListener = new PositionClickListener(this, 3);
        this.mBookmarkClickListener = new PositionClickListener(this, 1);
        // invalidateAll comes last so that the click listeners already exist when the full-rebind
        // pass attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 128;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void setContent(@Nullable Content content) {
        // Registering before storing moves the property observation to the new Content, so later
        // changes to it come back through onFieldChange with slot 0; passing null stops
        // observation.
        updateRegistration(0, content);
        this.content = content;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    public void setListener(@Nullable ContentView listener) {
        this.listener = listener;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onContentFieldChanged((Content) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Returning true marks the change as relevant and leads to a rebind; an unknown fieldId
     * returns false and nothing is redrawn. fieldId 0 sets bit 1, the same bit as replacing the
     * content, so every content-derived view is reread.
     */
    private boolean onContentFieldChanged(Content content, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 33) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        } else if (fieldId == 5) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        } else if (fieldId == 79) {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        } else if (fieldId != 74) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Content content = this.content;
        ContentView listener = this.listener;
        // These defaults are what the views receive when content or a sub-object is null: null
        // texts, false visibility flags, rating 0 and icon 0.
        float rateValue = 0.0f;
        boolean isExpanded = this.expanded;
        int bookmarkIcon = 0;
        String contentFormattedCommentCount = null;
        boolean contentHasPackage = false;
        String formattedBookmarkCount = null;
        boolean contentPublisherHasDesc = false;
        String contentText = null;
        boolean contentHasCast = false;
        boolean contentPublisherHasImage = false;
        String contentCast = null;
        boolean contentHasPublisher = false;
        String contentPackageTitle = null;
        String contentTitle = null;
        boolean contentTextNotNull = false;
        boolean contentNotNull = false;
        String contentPublisherTitle = null;
        String contentPublisherDesc = null;
        boolean isBookmark = false;
        String formattedRate = null;
        // 249 is 128|64|32|16|8|1: any change that involves content data; listener and expanded
        // bits alone skip all reads.
        if ((dirtyFlags & 249) != 0) {
            // 129 is 128|1: full rebind or content replaced (or changed as a whole), the only case
            // where the text and visibility values are reread.
            if ((dirtyFlags & 129) != 0) {
                Publisher contentPublisher = null;
                PackageSimple contentPackageSimple = null;
                if (content != null) {
                    contentFormattedCommentCount = content.getFormattedCommentCount();
                    contentHasPackage = content.hasPackage();
                    contentPublisher = content.getPublisher();
                    contentText = content.getText();
                    contentHasCast = content.hasCast();
                    contentPublisherHasImage = content.hasPublisherImage();
                    contentCast = content.getCast();
                    contentHasPublisher = content.hasPublisher();
                    contentPackageSimple = content.getPackageSimple();
                    contentTitle = content.getTitle();
                }
                // When content is null, contentNotNull is false and the whole layoutContent is
                // hidden at the later visibility step.
                contentNotNull = content != null;
                if (contentPublisher != null) {
                    contentPublisherTitle = contentPublisher.getTitle();
                    contentPublisherDesc = contentPublisher.getDesc();
                    contentPublisherHasDesc = contentPublisher.hasDesc();
                }
                contentTextNotNull = contentText != null;
                // A content without a package leaves contentPackageTitle null.
                contentPackageTitle = contentPackageSimple != null ? contentPackageSimple.getTitle() : null;
            }
            // 137 is 128|8|1. Example: a Content change with id 33 gives dirtyFlags 8; 8 & 249 and
            // 8 & 137 are nonzero but 8 & 129 is zero, so only isBookmark is reread and applied.
            isBookmark = (dirtyFlags & 137) != 0 && content != null ? content.isBookmark() : false;
            // 145 is 128|16|1, so a change with id 5 rereads only the bookmark icon resource.
            if ((dirtyFlags & 145) != 0 && content != null) {
                bookmarkIcon = content.getBookmarkIcon();
            }
            // 193 is 128|64|1; when there are no activities, formattedRate stays null and
            // rateValue stays 0, clearing the rating bar.
            if ((dirtyFlags & 193) != 0) {
                Activities contentActivities = content != null ? content.getActivities() : null;
                if (contentActivities != null) {
                    formattedRate = contentActivities.getFormattedRate();
                    rateValue = contentActivities.getRate();
                }
            }
            // 161 is 128|32|1, so a change with id 79 only updates the bookmark count text.
            formattedBookmarkCount = (dirtyFlags & 161) != 0 && content != null ? content.getFormattedBookmarkCount() : null;
        }
        // 132 is 128|4: full rebind or expanded changed.
        if ((dirtyFlags & 132) != 0) {
            ViewUtils.setVisible(this.container, isExpanded);
        }
        // Click listeners are attached only on a full rebind, because they never change after
        // construction.
        if ((dirtyFlags & 128) != 0) {
            this.image.setOnClickListener(this.mBookmarkClickListener);
            this.layoutPackage.setOnClickListener(this.mPackageClickListener);
            this.layoutPublisher.setOnClickListener(this.mPublisherClickListener);
            this.textTitle.setOnClickListener(this.mInfoClickListener);
            this.layoutComments.setOnClickListener(this.mCommentClickListener);
            this.layoutShare.setOnClickListener(this.mShareClickListener);
        }
        if ((dirtyFlags & 137) != 0) {
            ViewUtils.setActivated(this.image, isBookmark);
        }
        if ((dirtyFlags & 145) != 0) {
            ViewUtils.setImageRes(this.image, bookmarkIcon);
        }
        // Each text is written together with its visibility flag, so a null title, description or
        // cast leaves the view empty or hidden rather than showing old text.
        if ((dirtyFlags & 129) != 0) {
            ViewUtils.setVisible(this.publisherImage, contentPublisherHasImage);
            ViewUtils.setVisible(this.layoutContent, contentNotNull);
            ViewUtils.setVisible(this.layoutPackage, contentHasPackage);
            TextViewBindingAdapter.setText(this.textPackage, contentPackageTitle);
            ViewUtils.setVisible(this.layoutPublisher, contentHasPublisher);
            TextViewBindingAdapter.setText(this.textPublisher, contentPublisherTitle);
            TextViewBindingAdapter.setText(this.textDescription, contentPublisherDesc);
            ViewUtils.setVisible(this.textDescription, contentPublisherHasDesc);
            TextViewBindingAdapter.setText(this.textTitle, contentTitle);
            TextViewBindingAdapter.setText(this.textCommentCount, contentFormattedCommentCount);
            TextViewBindingAdapter.setText(this.title, contentCast);
            ViewUtils.setVisible(this.title, contentHasCast);
            // contentText is shown through ViewUtils.setMarkdownText and hidden when getText()
            // returned null.
            ViewUtils.setMarkdownText(this.contentText, contentText);
            ViewUtils.setVisible(this.contentText, contentTextNotNull);
        }
        if ((dirtyFlags & 193) != 0) {
            this.ratingBar.setRating(rateValue);
            TextViewBindingAdapter.setText(this.textRate, formattedRate);
        }
        if ((dirtyFlags & 161) != 0) {
            TextViewBindingAdapter.setText(this.textBookmarkCount, formattedBookmarkCount);
        }
    }

    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        boolean contentBookmarkAddCallbackListenerNull;
        boolean contentInfoClickCallbackListenerNull;
        switch (sourceId) {
            // The cover image tap (id 1) calls showContent with the current content, which may be
            // null.
            case 1:
                Content contentBookmarkAddCallbackContent = this.content;
                ContentView contentBookmarkAddCallbackListener = this.listener;
                if (contentBookmarkAddCallbackListener != null) {
                    contentBookmarkAddCallbackListenerNull = true;
                } else {
                    contentBookmarkAddCallbackListenerNull = false;
                }
                if (contentBookmarkAddCallbackListenerNull) {
                    contentBookmarkAddCallbackListener.showContent(contentBookmarkAddCallbackContent);
                    return;
                }
                return;
            // The title tap (id 2) passes no content, only the INFO chapter.
            case 2:
                ContentView contentInfoClickCallbackListener = this.listener;
                if (contentInfoClickCallbackListener != null) {
                    contentInfoClickCallbackListenerNull = true;
                } else {
                    contentInfoClickCallbackListenerNull = false;
                }
                if (contentInfoClickCallbackListenerNull) {
                    contentInfoClickCallbackListener.showChapterContent(ContentViewChapter.INFO);
                    return;
                }
                return;
            case 3:
                Content contentCommentClickCallbackContent = this.content;
                ContentView contentCommentClickCallbackListener = this.listener;
                if (contentCommentClickCallbackListener != null) {
                    contentInfoClickCallbackListenerNull = true;
                } else {
                    contentInfoClickCallbackListenerNull = false;
                }
                if (contentInfoClickCallbackListenerNull) {
                    contentCommentClickCallbackListener.showContentDetails(contentCommentClickCallbackContent);
                    return;
                }
                return;
            case 4:
                Content contentShareClickCallbackContent = this.content;
                ContentView contentShareClickCallbackListener = this.listener;
                if (contentShareClickCallbackListener != null) {
                    contentInfoClickCallbackListenerNull = true;
                } else {
                    contentInfoClickCallbackListenerNull = false;
                }
                if (contentInfoClickCallbackListenerNull) {
                    contentShareClickCallbackListener.showContentInfo(contentShareClickCallbackContent);
                    return;
                }
                return;
            // The package tap (id 5) needs the listener, the content and its PackageSimple to all
            // be non-null; it then passes the package id and title.
            case 5:
                Content contentPackageClickCallbackContent = this.content;
                ContentView contentPackageClickCallbackListener = this.listener;
                boolean contentPackageClickCallbackListenerNull;
                boolean contentPackageClickCallbackContentNull;
                if (contentPackageClickCallbackListener != null) {
                    contentPackageClickCallbackListenerNull = true;
                } else {
                    contentPackageClickCallbackListenerNull = false;
                }
                if (contentPackageClickCallbackContent != null) {
                    contentPackageClickCallbackContentNull = true;
                } else {
                    contentPackageClickCallbackContentNull = false;
                }
                if (contentPackageClickCallbackListenerNull && contentPackageClickCallbackContentNull) {
                    boolean contentPackageSimpleNull;
                    PackageSimple contentPackageClickCallbackPackageSimple = contentPackageClickCallbackContent.getPackageSimple();
                    if (contentPackageClickCallbackPackageSimple != null) {
                        contentPackageSimpleNull = true;
                    } else {
                        contentPackageSimpleNull = false;
                    }
                    if (contentPackageSimpleNull) {
                        contentPackageClickCallbackListener.showChapterInfo(contentPackageClickCallbackPackageSimple.getId(), contentPackageClickCallbackPackageSimple.getTitle());
                        return;
                    }
                    return;
                }
                return;
            // The publisher tap (id 6) follows the same three null checks with the Publisher and
            // calls showChapter with its id and title.
            case 6:
                Content contentPublisherClickCallbackContent = this.content;
                ContentView contentPublisherClickCallbackListener = this.listener;
                boolean contentPublisherClickCallbackListenerNull;
                boolean contentPublisherClickCallbackContentNull;
                if (contentPublisherClickCallbackListener != null) {
                    contentPublisherClickCallbackListenerNull = true;
                } else {
                    contentPublisherClickCallbackListenerNull = false;
                }
                if (contentPublisherClickCallbackContent != null) {
                    contentPublisherClickCallbackContentNull = true;
                } else {
                    contentPublisherClickCallbackContentNull = false;
                }
                if (contentPublisherClickCallbackListenerNull && contentPublisherClickCallbackContentNull) {
                    boolean contentPublisherNull;
                    Publisher contentPublisherClickCallbackPublisher = contentPublisherClickCallbackContent.getPublisher();
                    if (contentPublisherClickCallbackPublisher != null) {
                        contentPublisherNull = true;
                    } else {
                        contentPublisherNull = false;
                    }
                    if (contentPublisherNull) {
                        contentPublisherClickCallbackListener.showChapter(contentPublisherClickCallbackPublisher.getId(), contentPublisherClickCallbackPublisher.getTitle());
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (49 == variableId) { // content
            setContent((Content) variable);
        } else if (78 == variableId) { // listener
            setListener((ContentView) variable);
        } else if (16 == variableId) { // expanded
            setExpanded((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
