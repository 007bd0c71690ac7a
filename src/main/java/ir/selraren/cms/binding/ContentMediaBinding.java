/*
 * Binds a media card from a Content model: the video, sound and image counts of its media become
 * formatted texts, the cast text shows only when present, the container shows only when content is
 * non-null, and the bookmark icon takes the resource id the content gives. A click on the bookmark
 * icon passes the current content to the ContentView listener. Changes are tracked as bits in
 * mDirtyFlags; executeBindings reads and clears them and updates only the views whose masks match,
 * with property 5 of the content refreshing the bookmark icon alone.
 */
package ir.selraren.cms.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ir.selraren.cms.c.click.PositionClickListener;

public class ContentMediaBinding extends ir.selraren.cms.binding.MediaBindingBase implements ir.selraren.cms.c.click.PositionClickListener.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // These two views carry ids rather than binding tags, so mapBindings finds them by id into
        // slots 6 (header image) and 7 (video count icon); they are not tag-cleared in the
        // constructor.
        sViewsWithIds.put(ir.selraren.R.id.img_header, 6);
        sViewsWithIds.put(ir.selraren.R.id.img_feed_video_count, 7);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout container;
    @NonNull
    private final android.widget.TextView videoCountText;
    @NonNull
    private final android.widget.TextView soundCountText;
    @NonNull
    private final android.widget.TextView imageCountText;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView castText;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback;

    public ContentMediaBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: 0 container, 1 video, 2 sound and 3 image count texts, 4 bookmark icon, 5
        // cast text, and 6 and 7 from the id map above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ContentMediaBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 4, 7 and 6 fill the superclass's bookmarkIcon, videoCountIcon and headerImage, in
        // that order; local field count 1 is for the observed Content.
        super(bindingComponent, root, 1
                , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
                , (android.widget.ImageView) bindings[6]
        );
        this.bookmarkIcon.setTag(null);
        this.container = (android.widget.FrameLayout) bindings[0];
        this.container.setTag(null);
        this.videoCountText = (android.widget.TextView) bindings[1];
        this.videoCountText.setTag(null);
        this.soundCountText = (android.widget.TextView) bindings[2];
        this.soundCountText.setTag(null);
        this.imageCountText = (android.widget.TextView) bindings[3];
        this.imageCountText.setTag(null);
        this.castText = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
        this.castText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x8 is part of the 0xd, 0x9 and 0x8 masks, so a full pass binds every view and
            // attaches the click listener.
            mDirtyFlags = 0x8L;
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
        switch (localFieldId) {
            case 0:
                return onChangeContent((ir.selraren.cms.model.Content) object, fieldId);
        }
        return false;
    }

    private boolean onChangeContent(ir.selraren.cms.model.Content content, int fieldId) {
        // Bits: 0x1 for a whole-content change, 0x4 for property 5; any other property id is
        // ignored and returns false.
        switch (fieldId) {
            // fieldId 0 means all properties of content changed
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // property 5 of content only affects the bookmark icon
            case 5: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are swapped out under the lock, so changes made while binding queue up for the
        // next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ir.selraren.cms.model.Content content = this.content;
        ir.selraren.cms.model.Media contentContentCountContentImplGetMedia = null;
        java.lang.String videoCountTextResourcesGetStringImgFeedVideoCountContentContentCount = null;
        int bookmarkIconRes = 0;
        java.lang.String castTextResourcesGetStringContentContentCountCastText = null;
        java.lang.String soundCountTextResourcesGetStringImgFeedSoundCountContentContentCountSoundCount = null;
        java.lang.String imageCountTextResourcesGetStringImgFeedImageCountContentContentCountImageCount = null;
        boolean contentCountContentCastNotNull = false;
        int imgFeedVideoCount = 0;
        int imgFeedSoundCount = 0;
        int imgFeedImageCount = 0;
        boolean contentController = false;
        ir.selraren.cms.view.content.ContentView listener = this.listener;

        // Mask 0xd covers 0x1, 0x4 and 0x8. Example: only property 5 changed, so dirtyFlags is
        // 0x4; 0x4 & 0xd is nonzero but 0x4 & 0x9 is zero, so only the bookmark icon is re-read
        // and re-applied while counts and cast text stay as they are.
        if ((dirtyFlags & 0xdL) != 0) {

            if ((dirtyFlags & 0x9L) != 0) {

                if (content != null) {
                    // read content.media
                    contentContentCountContentImplGetMedia = content.getMedia();
                }
                if (content != null) {
                    // read content.cast
                    castTextResourcesGetStringContentContentCountCastText = content.getCast();
                }


                if (content != null) {
                    // read content != null
                    contentController = true;
                }


                // With no content or no media, the three counts stay 0 and are still formatted and
                // shown as text.
                if (contentContentCountContentImplGetMedia != null) {
                    // read content.media.videoCount
                    imgFeedVideoCount = contentContentCountContentImplGetMedia.videoCount;
                    // read content.media.soundCount
                    imgFeedSoundCount = contentContentCountContentImplGetMedia.soundCount;
                    // read content.media.imageCount
                    imgFeedImageCount = contentContentCountContentImplGetMedia.imageCount;
                }


                // read content.cast != null
                contentCountContentCastNotNull = castTextResourcesGetStringContentContentCountCastText != null;


                // Each count is passed as the argument of the format_string resource, resolved
                // through its own view's resources.
                videoCountTextResourcesGetStringImgFeedVideoCountContentContentCount = videoCountText.getResources().getString(ir.selraren.R.string.format_string, imgFeedVideoCount);
                soundCountTextResourcesGetStringImgFeedSoundCountContentContentCountSoundCount = soundCountText.getResources().getString(ir.selraren.R.string.format_string, imgFeedSoundCount);
                imageCountTextResourcesGetStringImgFeedImageCountContentContentCountImageCount = imageCountText.getResources().getString(ir.selraren.R.string.format_string, imgFeedImageCount);
            }


                // With a null content the icon resource id stays 0 when passed to setImageRes.
                if (content != null) {
                    // read content.bookmarkIcon
                    bookmarkIconRes = content.getBookmarkIcon();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {
            // api target 1

            this.bookmarkIcon.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // api target 1

            ir.selraren.cms.view.ViewUtils.setImageRes(this.bookmarkIcon, bookmarkIconRes);
        }
        // Container visibility follows only whether content is non-null; cast text visibility
        // follows whether the cast string is non-null, and the text is set either way.
        if ((dirtyFlags & 0x9L) != 0) {
            // api target 1

            ir.selraren.cms.view.ViewUtils.setVisible(this.container, contentController);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.videoCountText, videoCountTextResourcesGetStringImgFeedVideoCountContentContentCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.soundCountText, soundCountTextResourcesGetStringImgFeedSoundCountContentContentCountSoundCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.imageCountText, imageCountTextResourcesGetStringImgFeedImageCountContentContentCountImageCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.castText, castTextResourcesGetStringContentContentCountCastText);
            ir.selraren.cms.view.ViewUtils.setVisible(this.castText, contentCountContentCastNotNull);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void onItemClick(int position, android.view.View view) {
        // Reads content and listener at click time, so the listener gets whatever content is
        // current, possibly null; with no listener the click does nothing.
        ir.selraren.cms.model.Content content = this.content;
        ir.selraren.cms.view.content.ContentView listener = this.listener;

        boolean listenerNotNull = listener != null;

        if (listenerNotNull) {
            listener.showContent(content);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable of this layout has a setter here.
        return false;
    }
}
