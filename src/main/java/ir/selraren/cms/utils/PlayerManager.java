/*
 * Holds the single, app-wide video player setup. It builds the ExoPlayer components once, gives
 * them to a PlayerController and tracks which media ID is playing. play starts an item and
 * registers a phone-state listener. That listener pauses playback during a call and resumes it
 * afterwards, but only if the call caused the pause. A player listener pauses the AudioPlayer
 * singleton whenever this player is actively playing, and stopPlayback unregisters the call
 * listener before stopping.
 */
package ir.selraren.cms.utils;

import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

import ir.dalrario.core.app.ContextProvider;
import ir.selraren.cms.App;
import ir.selraren.cms.module.player.PlayerController;

import java.io.File;

public class PlayerManager {

    private static final String TAG = PlayerManager.class.getSimpleName();
    private static PlayerManager instance;

    /**
     * Created on first use from the application context, which must be the App instance or the
     * cast fails.
     */
    public static PlayerManager getInstance() {
        // Double-checked singleton pattern
        if (instance == null) {
            synchronized (PlayerManager.class) {
                if (instance == null) {
                    App app = (App) ContextProvider.getContext();
                    instance = new PlayerManager(app);
                }
            }
        }

        return instance;
    }

    private final LoadControl exoPlayer;

    private final TrackSelector trackSelector;
    private final ExtractorsFactory extractorsFactory;
    private final DataSource.Factory cacheDataSourceFactory;
    private PlayerController playerController;
    private PlayerEventListener eventListener;
    private PhoneCallListener phoneCallListener;
    private TelephonyManager telephonyManager;
    private boolean pausedByCall;
    private App app;
    private String currentPath;
    private long mediaId;

    /**
     * Wires the pipeline. A 64 KiB-segment allocator feeds the load control, and an adaptive track
     * selector is created. Network reads pass through a disk cache before reaching a default data
     * source that reports to the bandwidth meter.
     */
    private PlayerManager(App app) {
        this.app = app;
        telephonyManager = (TelephonyManager) app.getSystemService(app.TELEPHONY_SERVICE);
        String userAgent = Util.getUserAgent(app, "ir.selraren");
        DefaultAllocator loadControl = new DefaultAllocator(false, 65536);
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(app).build();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(app, videoTrackSelectionFactory);
        exoPlayer = new DefaultLoadControl.Builder().setAllocator(loadControl).build();
        // A 10 MiB least-recently-used cache under files/video; ExoPlayer allows only one
        // SimpleCache per directory, so this must not be built twice.
        SimpleCache simpleCachef = new SimpleCache(new File(app.getFilesDir(), "video")
                , new LeastRecentlyUsedCacheEvictor(10 * 1024 * 1024));
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(app, userAgent, bandwidthMeter);
        cacheDataSourceFactory = new CacheDataSource.Factory().setCache(simpleCachef).setUpstreamDataSourceFactory(dataSourceFactory);
        extractorsFactory = new DefaultExtractorsFactory();
        playerController = new PlayerController(app, cacheDataSourceFactory, extractorsFactory, trackSelector, exoPlayer);
        eventListener = new PlayerEventListener();
        playerController.addListener(eventListener);
    }

    public PlayerController getPlayerController() {
        return playerController;
    }

    /**
     * Compares with the ID from the last play call; before any play, mediaId is 0.
     */
    public boolean isSession(long id) {
        return mediaId == id;
    }

    public void play(long id, Uri path) {
        mediaId = id;
        currentPath = path.getPath();
        playerController.play(path);
        // The call listener is created once and reused; every play calls listen again with the
        // same object.
        if (phoneCallListener == null) {
            phoneCallListener = new PhoneCallListener();
            phoneCallListener.playerManager = this;
        }
        telephonyManager.listen(phoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public boolean isPlaying() {
        // Buffering counts as playing: only the ended or idle states, or playWhenReady being
        // false, return false.
        return playerController.getPlaybackState() != Player.STATE_ENDED && playerController.getPlaybackState() != Player.STATE_IDLE && playerController.getPlayWhenReady();
    }

    /**
     * Sets pausedByCall only when it actually paused something, so resumption after a call only
     * applies to playback this class stopped.
     */
    public void pauseForCall() {
        if (isPlaying()) {
            playerController.setPlayWhenReady(false);
            pausedByCall = true;
        }
    }

    public void stopPlayback() {
        // Unregisters the call listener, then stops and resets the player if it is playing.
        stopCallListening();
        if (isPlaying())
            playerController.stop(true);
    }

    /**
     * Restarts playback once a call has ended and clears the flag.
     */
    private void resumeAfterCall() {
        if (playerController != null) {
            playerController.setPlayWhenReady(true);
            pausedByCall = false;
        }
    }

    private void stopCallListening() {
        // Stops call-state callbacks while keeping the listener object for the next play.
        if (phoneCallListener != null)
            telephonyManager.listen(phoneCallListener, PhoneStateListener.LISTEN_NONE);
    }

    private final class PlayerEventListener implements Player.Listener {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Pauses the separate audio player whenever this player enters active playback.
            if (playWhenReady && playbackState == Player.STATE_READY) {
                // Active playback.
                AudioPlayer.getInstance().pause();
            }
        }
    }

    private class PhoneCallListener extends PhoneStateListener {
        PlayerManager playerManager;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // Idle means no call, so playback resumes only if pauseForCall paused it; ringing or
            // off-hook states pause.
            if (state == TelephonyManager.CALL_STATE_IDLE) {
                // do all necessary action to resume the audio
                if (playerManager.pausedByCall) playerManager.resumeAfterCall();
            } else {
                // do all necessary action to pause the audio
                playerManager.pauseForCall();
            }
        }
    }
}
