/*
 * Declares the view references for an audio player screen's data-binding class: a back view, a
 * player control view, a coordinator root, an image, a bottom sheet container, a list and a scroll
 * view. The fields are final and are filled once by the constructor from views a subclass has
 * already looked up, so callers reach the widgets directly instead of searching the hierarchy.
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ir.selraren.cms.module.player.AudioPlayerControlView;

public abstract class AudioPlayerBinding extends ViewDataBinding {
    // views
    public final View backView;
    public final AudioPlayerControlView controlView;
    public final CoordinatorLayout rootLayout;
    public final ImageView imageView;
    public final FrameLayout bottomSheet;
    public final RecyclerView recyclerView;
    public final NestedScrollView scrollView;

    /**
     * Hands the root and field count to ViewDataBinding first, then stores each view; the subclass
     * decides which looked-up view goes to which parameter.
     */
    protected AudioPlayerBinding(Object bindingComponent, View root, int localFieldCount,
                                 View backView, AudioPlayerControlView controlView,
                                 CoordinatorLayout rootLayout, ImageView imageView,
                                 FrameLayout bottomSheet, RecyclerView recyclerView,
                                 NestedScrollView scrollView) {
        super(bindingComponent, root, localFieldCount);

        this.backView = backView;
        this.controlView = controlView;
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.bottomSheet = bottomSheet;
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;

    }
}
