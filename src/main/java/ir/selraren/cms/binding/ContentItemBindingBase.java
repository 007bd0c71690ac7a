/*
 * Abstract data-binding holder for a content item row: the subclass constructor hands over five
 * views, which this class exposes as public fields, while content, listener and expanded are kept
 * for subclass setters and bindings to read.
 */
package ir.selraren.cms.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ir.selraren.cms.model.Content;
import ir.selraren.cms.view.content.ContentView;

public abstract class ContentItemBindingBase extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView image;
    @NonNull
    public final ir.dalrario.gviews.CircularImageView publisherImage;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final android.widget.TextView contentText;
    // the content text under the name ContentBinder reads it by
    public final android.widget.TextView bodyText;
    // variables
    protected boolean expanded;
    @Nullable
    protected Content content;
    @Nullable
    protected ContentView listener;
    /**
     * Argument order is container, image, avatar, title, subtitle; swapping two of the same type
     * still compiles but binds the wrong view.
     */
    protected ContentItemBindingBase(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
            , android.widget.LinearLayout container2
            , androidx.appcompat.widget.AppCompatImageView image2
            , ir.dalrario.gviews.CircularImageView avatar2
            , android.widget.TextView title2
            , android.widget.TextView subtitle2
    ) {
        super(bindingComponent, root, localFieldCount);
        this.container = container2;
        this.image = image2;
        this.publisherImage = avatar2;
        this.title = title2;
        // contentText and bodyText both hold the same subtitle2 view, so text set through either
        // name shows in one TextView.
        this.contentText = subtitle2;
        this.bodyText = subtitle2;
    }
    public abstract void setContent(@Nullable Content content);
    public abstract void setExpanded(boolean visible);
    /**
     * Reports the expanded field, which stays false until a subclass sets it.
     */
    public boolean isExpanded() {
        return expanded;
    }
    public abstract void setListener(@Nullable ContentView listener);
}
