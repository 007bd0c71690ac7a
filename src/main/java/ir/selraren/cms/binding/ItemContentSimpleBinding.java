/*
 * Base for a content row binding. It exposes, as final fields, the row views that callers can
 * reach directly, and keeps the Content being shown. ItemContentSimpleBindingImpl finds these
 * views in its layout, passes them to this constructor and implements setContent.
 */
package ir.selraren.cms.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import ir.selraren.cms.model.Content;

public abstract class ItemContentSimpleBinding extends ViewDataBinding {
    public final androidx.appcompat.widget.AppCompatImageView image;
    public final com.makeramen.roundedimageview.RoundedImageView picImage;
    public final android.widget.LinearLayout itemParent;
    public final android.widget.LinearLayout detailsLayout;
    public final ir.dalrario.gviews.progressbar.MaterialProgressBar progressBar;
    public final android.widget.TextView titleView;
    public final android.widget.TextView subtitleView;
    /**
     * Read by the subclass on every binding pass; while a content is set, property changes inside
     * it update the row.
     */
    protected Content content;

    /**
     * Each view is assigned once here and the fields are final, so a caller can hold a view for
     * the whole life of the binding.
     */
    protected ItemContentSimpleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView image
        , com.makeramen.roundedimageview.RoundedImageView picImage
        , android.widget.LinearLayout itemParent
        , android.widget.LinearLayout detailsLayout
        , ir.dalrario.gviews.progressbar.MaterialProgressBar progressBar
        , android.widget.TextView titleView
        , android.widget.TextView subtitleView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.picImage = picImage;
        this.itemParent = itemParent;
        this.detailsLayout = detailsLayout;
        this.progressBar = progressBar;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    /**
     * ItemContentSimpleBindingImpl also registers the content here for property-change notifications.
     */
    public abstract void setContent(Content Content);
}
