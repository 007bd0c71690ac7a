/*
 * Base binding for an audio control layout. It exposes the audio player control view and the outer
 * frame as non-null public fields, and keeps a bindable label that the concrete binding copies
 * into its title when it rebinds.
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import ir.selraren.cms.module.player.AudioPlayerControlView;

public abstract class AudioControlBinding extends ViewDataBinding {
    @NonNull
    public final AudioPlayerControlView controlView;
    @NonNull
    public final FrameLayout container;
    @Bindable
    protected String label;

    protected AudioControlBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  AudioPlayerControlView controlView, FrameLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.controlView = controlView;
        this.container = container;
    }
}
