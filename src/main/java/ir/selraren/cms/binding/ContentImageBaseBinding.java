package ir.selraren.cms.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.module.ui.FrameClip;

/**
 * Shared surface of the image tile layouts: five views exposed to callers and the bound Content,
 * which is set through the abstract setContent.
 */
public abstract class ContentImageBaseBinding extends ViewDataBinding {

    public final FrameClip clipView;
    public final ImageView picView;
    public final FrameLayout frame;
    public final MaterialProgressBar progressBar;
    public final TextView titleView;

    protected Content content;

    protected ContentImageBaseBinding(
            Object bindingComponent
            , View root
            , int localFieldCount
            , FrameClip clipView
            , ImageView picView
            , FrameLayout frame
            , MaterialProgressBar progressBar
            , TextView titleView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.clipView = clipView;
        this.picView = picView;
        this.frame = frame;
        this.progressBar = progressBar;
        this.titleView = titleView;
    }

    public abstract void setContent(Content content);

    /**
     * Returns the last Content passed to setContent. It is null until a Content is set.
     */
    public Content getContent() {
        return this.content;
    }

}
