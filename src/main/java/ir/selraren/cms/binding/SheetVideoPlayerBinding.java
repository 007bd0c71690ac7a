/*
 * Holds the video player layout's views as public final fields, each set once by the constructor
 * from the subclass's bindings array, plus a nullable source string that the subclass stores and
 * binds to its own title view.
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import ir.selraren.cms.module.player.VideoPlayerView;

/**
 * Base for the video player layout. The source is stored here for the subclass to bind, and the
 * player and bars are public for direct use.
 */
public abstract class SheetVideoPlayerBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView backButton;
    @NonNull
    public final CoordinatorLayout rootLayout;
    @NonNull
    public final FrameLayout toolbar;
    @NonNull
    public final VideoPlayerView playerView;
    @NonNull
    public final LinearLayout bottomLayout;
    /**
     * Stays null until setSource runs, yet the first binding pass still writes it to the title
     * because invalidateAll marks a full rebind.
     */
    @Nullable
    protected String source;

    protected SheetVideoPlayerBinding(Object bindingComponent, View root, int localFieldCount
            , AppCompatImageView backButton
            , CoordinatorLayout rootLayout
            , FrameLayout toolbar
            , VideoPlayerView playerView
            , LinearLayout bottomLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.backButton = backButton;
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
        this.playerView = playerView;
        this.bottomLayout = bottomLayout;
    }

    /**
     * In SheetVideoPlayerBindingImpl this sets dirty bit 0x1 and requests a rebind, after which
     * executeBindings copies the string into the title view.
     */
    public abstract void setSource(@Nullable String Source);
}
