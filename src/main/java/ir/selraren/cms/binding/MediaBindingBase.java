/*
 * Abstract binding holder for a media card: it exposes three views as public fields and keeps the
 * content and listener that a subclass reads when binding and on clicks.
 */
package ir.selraren.cms.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class MediaBindingBase extends ViewDataBinding {

    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView bookmarkIcon;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView videoCountIcon;
    @NonNull
    public final android.widget.ImageView headerImage;

    // variables
    @Nullable
    protected ir.selraren.cms.model.Content content;
    @Nullable
    protected ir.selraren.cms.view.content.ContentView listener;
    /**
     * The three image views are matched by position, so a subclass must pass bookmark icon, video
     * count icon and header image in this order.
     */
    protected MediaBindingBase(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
            , androidx.appcompat.widget.AppCompatImageView bookmarkIcon
            , androidx.appcompat.widget.AppCompatImageView videoCountIcon
            , android.widget.ImageView headerImage
    ) {
        super(bindingComponent, root, localFieldCount);
        this.bookmarkIcon = bookmarkIcon;
        this.videoCountIcon = videoCountIcon;
        this.headerImage = headerImage;
    }

}
