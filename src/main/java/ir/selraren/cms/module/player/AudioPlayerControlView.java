package ir.selraren.cms.module.player;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.exoplayer2.ui.PlayerControlView;

/**
 * Play, pause, previous, next and progress of the audio playlist. An audio sheet has no picture
 * to tap, so the controls stay shown instead of hiding after a timeout.
 */
public class AudioPlayerControlView extends PlayerControlView {

    public AudioPlayerControlView(Context context) {
        this(context, null);
    }

    public AudioPlayerControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPlayerControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setShowTimeoutMs(0);
        show();
    }
}
