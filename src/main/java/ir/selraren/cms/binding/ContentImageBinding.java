/*
 * Binds a content item to an image card. The image card shows when the content has an image,
 * otherwise a type icon shows, and the title text is filled in. setContent registers the content,
 * stores it and marks bit 0x1. When bit 0x1 or the full-refresh bit 0x2 is set, executeBindings
 * reads the type icon, image flag and title, then writes all five view values together. A null
 * content hides the outer frame and shows the type icon with resource 0.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.selraren.R;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.module.ui.FrameClip;
import ir.selraren.cms.view.ViewUtils;

public class ContentImageBinding extends ContentImageBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The cover image and the progress view are found by id at slots 4 and 5; slots 0 to 3 hold
     * tagged views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.img_pic, 4);
        sViewsWithIds.put(R.id.progress, 5);
    }

    private final AppCompatImageView imageView;

    private long dirtyFlags = -1L;

    public ContentImageBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: the frame at 0, the title at 1, the type icon at 2 and the image card at 3,
        // followed by the two id views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ContentImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (FrameClip) bindings[3]
                , (ImageView) bindings[4]
                , (FrameLayout) bindings[0]
                , (MaterialProgressBar) bindings[5]
                , (TextView) bindings[1]);

        // Clears binding tags on the tagged views only; imgCover and imgPlaceholder were found by
        // id.
        this.cardImage.setTag(null);
        this.frame.setTag(null);
        this.imageView = (AppCompatImageView) bindings[2];
        this.imageView.setTag(null);
        this.txtTitle.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A full refresh replaces all pending bits with 0x2, which the 0x3 mask in
            // executeBindings covers.
            dirtyFlags = 0x2L;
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
        // Slot 0 observes the new content, so its property changes come back through
        // onFieldChange.
        updateRegistration(0, content);
        this.content = content;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(49);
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

    private boolean onChangeContent(Content content, int fieldId) {
        switch (fieldId) {
            // A content change with field id 0 sets the same bit as setContent; other ids are
            // ignored.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        int typeIcon = 0;
        Content content = this.content;
        String contentTitle = null;
        // These are the defaults for a null content: no image, a hidden frame, a null title and
        // icon 0.
        boolean contentImage = false;
        boolean hasContent = false;
        boolean noImage = false;

        if ((dirtyFlags & 0x3L) != 0) {
            if (content != null) {
                typeIcon = content.getTypeIcon();
                contentImage = content.hasImage();
                contentTitle = content.getTitle();
            }
            // The outer frame is hidden only when there is no content, not when the content merely
            // lacks an image.
            hasContent = content != null;
            // The icon and the image are exclusive: hasImage true shows the image card and hides
            // the icon, and false does the reverse.
            noImage = !contentImage;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ViewUtils.setVisible(this.cardImage, contentImage);
            ViewUtils.setVisible(this.frame, hasContent);
            ViewUtils.setVisible(this.imageView, noImage);
            ViewUtils.setImageRes(this.imageView, typeIcon);
            TextViewBindingAdapter.setText(this.txtTitle, contentTitle);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (49 == variableId) { // content
            setContent((Content) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
