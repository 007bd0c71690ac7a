package ir.selraren.cms.module.player;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ForwardingPlayer;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * The video player of PlayerManager: one player built from the manager's data source,
 * extractors, track selector and load control, playing one Uri at a time. It is a Player, so a
 * VideoPlayerView can show it.
 */
public class PlayerController extends ForwardingPlayer {

    private final ExoPlayer player;
    private final ProgressiveMediaSource.Factory mediaSourceFactory;

    public PlayerController(Context context, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
                            TrackSelector trackSelector, LoadControl loadControl) {
        super(new ExoPlayer.Builder(context).setTrackSelector(trackSelector).setLoadControl(loadControl).build());
        player = (ExoPlayer) getWrappedPlayer();
        mediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory);
    }

    /**
     * Replaces what was playing by the media at uri and starts it.
     */
    public void play(Uri uri) {
        player.setMediaSource(mediaSourceFactory.createMediaSource(MediaItem.fromUri(uri)));
        player.prepare();
        player.setPlayWhenReady(true);
    }

    /**
     * With reset, the media is dropped too, so the player goes back to its empty idle state.
     */
    public void stop(boolean reset) {
        player.stop();
        if (reset)
            player.clearMediaItems();
    }
}
