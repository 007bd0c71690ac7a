/*
 * Abstract data-binding base for the content image card. It exposes the card's views as public
 * final fields and keeps the bound content, which the concrete setContent stores and getContent
 * returns. The constructor only records views that the subclass has already located.
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.module.ui.FrameClip;

public abstract class ContentImageBaseBinding extends ViewDataBinding {

    public final FrameClip cardImage;
    public final ImageView imgCover;
    public final FrameLayout frame;
    public final MaterialProgressBar imgPlaceholder;
    public final TextView txtTitle;

    protected Content content;

    /**
     * localFieldCount is the number of observable slots the subclass registers;
     * ContentImageBinding passes one, for the content.
     */
    protected ContentImageBaseBinding(
            Object bindingComponent
            , View root
            , int localFieldCount
            , FrameClip cardImage
            , ImageView imgCover
            , FrameLayout frame
            , MaterialProgressBar imgPlaceholder
            , TextView txtTitle
    ) {
        super(bindingComponent, root, localFieldCount);
        this.cardImage = cardImage;
        this.imgCover = imgCover;
        this.frame = frame;
        this.imgPlaceholder = imgPlaceholder;
        this.txtTitle = txtTitle;
    }

    public abstract void setContent(Content content);

    public Content getContent() {
        return this.content;
    }

}
