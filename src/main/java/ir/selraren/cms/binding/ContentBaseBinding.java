/*
 * Abstract data-binding base for a content card layout. It holds public references to the card's
 * views and the four bound values, so callers can drive any concrete card layout through one type.
 * A subclass locates the views, passes them to the constructor and implements the four setters. In
 * the subclass shown, each setter stores the value in the protected field, marks it dirty and
 * requests a rebind. getContent and isLocked then read back the stored values.
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import ir.dalrario.gviews.CircularImageView;
import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.module.ui.FrameClip;

abstract public class ContentBaseBinding extends ViewDataBinding {

    public final FrameLayout bottomFrame;
    public final FrameLayout selectionFrame;
    public final FrameClip clipView;
    public final ImageView picView;
    public final CircularImageView avatarView;
    public final LinearLayout expandLayout;
    public final FrameLayout contentFrame;
    public final LinearLayout packagesLayout;
    public final LinearLayout extraLayout;
    public final LinearLayout collapseLayout;
    public final MaterialProgressBar progressBar;
    public final TextView headerTitle;


    /**
     * Bound values are written by the subclass setters. Text and selected have no getter here, so
     * they are read back by subclass code during a rebind.
     */
    protected Content content;
    protected boolean locked;
    protected String text;
    protected boolean selected;

    /**
     * Takes the views the subclass has already found in its mapped binding array. localFieldCount
     * is the number of observable slots the subclass registers; ContentDetailBinding passes one,
     * for the content.
     */
    protected ContentBaseBinding(
            Object bindingComponent
            , View root
            , int localFieldCount
            , FrameLayout bottomFrame
            , FrameLayout selectionFrame
            , FrameClip clipView
            , ImageView picView
            , CircularImageView avatarView
            , LinearLayout expandLayout
            , FrameLayout contentFrame
            , LinearLayout packagesLayout
            , LinearLayout extraLayout
            , LinearLayout collapseLayout
            , MaterialProgressBar progressBar
            , TextView headerTitle
    ) {
        super(bindingComponent, root, localFieldCount);
        this.bottomFrame = bottomFrame;
        this.selectionFrame = selectionFrame;
        this.clipView = clipView;
        this.picView = picView;
        this.avatarView = avatarView;
        this.expandLayout = expandLayout;
        this.contentFrame = contentFrame;
        this.packagesLayout = packagesLayout;
        this.extraLayout = extraLayout;
        this.collapseLayout = collapseLayout;
        this.progressBar = progressBar;
        this.headerTitle = headerTitle;
    }

    /**
     * The setters are declared here so that code holding the base type can bind a card without
     * knowing its concrete layout.
     */
    public abstract void setContent(Content content);

    public abstract void setText(String text);

    public abstract void setLocked(boolean locked);

    public abstract void setSelected(boolean selected);

    /**
     * Returns the last value stored by setContent, or null before any call.
     */
    public Content getContent() {
        return this.content;
    }

    public boolean isLocked() {
        return this.locked;
    }

}
