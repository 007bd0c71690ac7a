/*
 * Base binding for a video player layout, holding its card and video player view as final non-null
 * fields that the concrete binding passes in once; it declares no bindable values.
 */
package ir.selraren.cms.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import ir.selraren.cms.module.player.VideoPlayerView;

public abstract class VideoPlayerBinding extends ViewDataBinding {
    @NonNull
    public final CardView card;
    @NonNull
    public final VideoPlayerView playerView;

    protected VideoPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 CardView card, VideoPlayerView playerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.card = card;
        this.playerView = playerView;
    }
}
