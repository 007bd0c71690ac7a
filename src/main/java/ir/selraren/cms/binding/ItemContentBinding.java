/*
 * Declares the seven views and the content variable of the content list row layout;
 * ContentItemBindingImpl supplies setContent() and the binding logic. The constructor only stores
 * the views it is handed, and the subclass later writes to icon, title and subtitle in its
 * executeBindings().
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import ir.selraren.cms.model.Content;

public abstract class ItemContentBinding extends ViewDataBinding {

    public final androidx.appcompat.widget.AppCompatImageView icon;

    public final com.makeramen.roundedimageview.RoundedImageView picture;

    public final LinearLayout infoContainer;

    public final LinearLayout rootLayout;

    public final ir.dalrario.gviews.progressbar.MaterialProgressBar loader;

    public final TextView title;

    public final TextView subtitle;

    /**
     * Written by the subclass setter and read back during its rebind.
     */
    protected Content content;

    protected ItemContentBinding(Object bindingComponent, View root, int localFieldCount
        , androidx.appcompat.widget.AppCompatImageView icon
        , com.makeramen.roundedimageview.RoundedImageView picture
        , LinearLayout infoContainer
        , LinearLayout rootLayout
        , ir.dalrario.gviews.progressbar.MaterialProgressBar loader
        , TextView title
        , TextView subtitle
    ) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.picture = picture;
        this.infoContainer = infoContainer;
        this.rootLayout = rootLayout;
        this.loader = loader;
        this.title = title;
        this.subtitle = subtitle;
    }

    public abstract void setContent(Content content);

}
