/*
 * Wraps an ExoPlayer built from a caller-supplied track selector, load control and data source
 * factory, and plays a list of URLs as one concatenated playlist of progressive sources.
 * prepareUrls builds one source per URL, keeps them in a list and prepares them together.
 * reprepare later rebuilds the playlist from that same list, so it does nothing until prepareUrls
 * has stored at least one source. The overridden Player methods call the wrapped ExoPlayer
 * directly. Renderers created from the same factory report audio, text and metadata events to an
 * inner listener, which caches the latest audio format and decoder counters and passes events on
 * to outputs when they are set.
 */
package ir.selraren.cms.module.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ForwardingPlayer;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;

import java.util.ArrayList;
import java.util.List;

public class ExoPlayerWrapper extends ForwardingPlayer {

    private static final String TAG = ExoPlayerWrapper.class.getSimpleName();

    /**
     * Renderers made by the factory in the constructor, with the inner listener attached for
     * audio, text and metadata events; here only their track types are read, to count audio
     * renderers.
     */
    protected final Renderer[] renderers;

    private final ComponentListener componentListener;
    /**
     * The same object ForwardingPlayer wraps, kept typed as ExoPlayer so that prepare, track
     * groups and other ExoPlayer-only calls are reachable.
     */
    private final ExoPlayer player;
    private final int audioRendererCount;

    private DataSource.Factory dataSourceFactory;
    /**
     * Sources from the last prepareUrls call; reprepare reuses these exact instances, and while
     * the list is empty reprepare does nothing.
     */
    private List<MediaSource> mediaSources;

    /**
     * Latest audio decoder counters and input format reported by the audio renderer callbacks;
     * both go back to null when audio is disabled.
     */
    private DecoderCounters decoderCounters;
    private Format format;
    /**
     * Set to 1 in the constructor, the top of ExoPlayer's 0-to-1 volume range; audioSessionId
     * starts at 0 and returns to 0 when audio is disabled.
     */
    private float volume;
    private int audioSessionId;
    private int scalingMode;

    private Handler handler;
    /**
     * Optional downstream receivers; each inner-listener callback checks for null before
     * forwarding, so with a null output that event is simply dropped.
     */
    private AudioRendererEventListener audioListener;
    private TextOutput textOutput;
    private MetadataOutput metadataOutput;

    public ExoPlayerWrapper(Context context, DataSource.Factory dataSourceFactory,
                            TrackSelector trackSelector, LoadControl loadControl) {
        // Events go to the calling thread's looper when it has one, else to the main looper, so
        // construction also works from a thread without a looper; extension renderers are switched
        // on in the factory.
        this(context, dataSourceFactory, trackSelector, loadControl,
                new DefaultRenderersFactory(context).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON),
                Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    private ExoPlayerWrapper(Context context, DataSource.Factory dataSourceFactory, TrackSelector trackSelector,
                             LoadControl loadControl, DefaultRenderersFactory renderersFactory, Looper eventLooper) {
        // The player is built on the same looper as the handlers below, so its callbacks and the
        // renderer events run on one thread.
        super(new ExoPlayer.Builder(context, renderersFactory).setTrackSelector(trackSelector)
                .setLoadControl(loadControl).setLooper(eventLooper).build());
        // The cast holds because the superclass was just given the ExoPlayer built above.
        player = (ExoPlayer) getWrappedPlayer();
        mediaSources = new ArrayList<>();

        this.dataSourceFactory = dataSourceFactory;
        handler = new Handler(eventLooper);
        componentListener = new ComponentListener();

        Handler eventHandler = new Handler(eventLooper);

        // No video listener is passed; audio, text and metadata events all land in the one inner
        // listener, delivered through eventHandler.
        renderers = renderersFactory.createRenderers(eventHandler, null,
                componentListener, componentListener, componentListener);

        // Count the renderers whose track type is 1 (audio).
        int count = 0;
        for (Renderer renderer : renderers) {
            if (renderer.getTrackType() == 1) {
                count++;
            }
        }

        audioRendererCount = count;
        volume = 1;
        audioSessionId = 0;
        scalingMode = 3;
    }

    /**
     * Replaces the stored sources and prepares them as one playlist: two URLs give two progressive
     * sources and two windows in one timeline. A null list returns before clearing, so the old
     * sources stay available to reprepare; an empty list prepares an empty concatenation.
     */
    public void prepareUrls(List<String> urls) {

        if (urls == null) return;
        mediaSources.clear();
        for (String url : urls) {
            mediaSources.add(createMediaSource(Uri.parse(url)));
        }
        final ConcatenatingMediaSource concatenatedSource = new ConcatenatingMediaSource(mediaSources.toArray(new MediaSource[0]));
        // resetPosition true starts at the first window's default position; resetState false keeps
        // the current timeline and track selections until the new source reports its own.
        player.prepare(concatenatedSource, true, false);
    }

    /**
     * Wraps the same source instances in a new concatenation and uses the one-argument prepare, so
     * the player's default reset behaviour applies.
     */
    public void reprepare() {

        if (!mediaSources.isEmpty()) {
            player.prepare(new ConcatenatingMediaSource(mediaSources.toArray(new MediaSource[0])));
        }
    }

    private MediaSource createMediaSource(Uri uri) {

        // A new factory for each call, all reading through the shared dataSourceFactory; every URL
        // is loaded as a progressive file, never as an adaptive stream.
        return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
    }

    @Override
    public Looper getApplicationLooper() {
        return player.getApplicationLooper();
    }

    @Override
    public boolean isCurrentWindowDynamic() {
        return player.isCurrentWindowDynamic();
    }

    @Override
    public boolean isCurrentWindowSeekable() {
        return player.isCurrentWindowSeekable();
    }

    @Override
    public long getTotalBufferedDuration() {
        return player.getTotalBufferedDuration();
    }

    @Override
    public long getContentBufferedPosition() {
        return player.getContentBufferedPosition();
    }

    @Override
    public void addListener(Player.Listener listener) {
        player.addListener(listener);
    }

    @Override
    public void removeListener(Player.Listener listener) {
        player.removeListener(listener);
    }

    @Override
    public int getPlaybackState() {
        return player.getPlaybackState();
    }

    @Override
    public ExoPlaybackException getPlayerError() {
        return player.getPlayerError();
    }

    public void prepare(MediaSource mediaSource) {
        player.prepare(mediaSource);
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        player.prepare(mediaSource, resetPosition, resetState);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    @Override
    public boolean getPlayWhenReady() {
        return player.getPlayWhenReady();
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        player.setRepeatMode(repeatMode);
    }

    @Override
    public int getRepeatMode() {
        return player.getRepeatMode();
    }

    @Override
    public void setShuffleModeEnabled(boolean shuffleModeEnabled) {
        player.setShuffleModeEnabled(shuffleModeEnabled);
    }

    @Override
    public boolean getShuffleModeEnabled() {
        return player.getShuffleModeEnabled();
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        player.seekTo(windowIndex, positionMs);
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        return player.getPlaybackParameters();
    }

    @Override
    public void stop() {
        player.stop();
    }

    public void stop(boolean reset) {
        // The player has no stop with reset: stopping and clearing the playlist is the same.
        player.stop();
        // Clearing after stopping leaves an empty playlist, so playing again needs prepareUrls or
        // a new prepare; reprepare still works because mediaSources is left untouched.
        if (reset)
            player.clearMediaItems();
    }

    public TrackGroupArray getCurrentTrackGroups() {
        return player.getCurrentTrackGroups();
    }

    public TrackSelectionArray getCurrentTrackSelections() {
        return player.getCurrentTrackSelections();
    }

    @Override
    public Timeline getCurrentTimeline() {
        return player.getCurrentTimeline();
    }

    @Override
    public int getCurrentWindowIndex() {
        return player.getCurrentWindowIndex();
    }

    @Override
    public int getNextWindowIndex() {
        return player.getNextWindowIndex();
    }

    @Override
    public int getPreviousWindowIndex() {
        return player.getPreviousWindowIndex();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getBufferedPosition() {
        return player.getBufferedPosition();
    }

    @Override
    public boolean isLoading() {
        return player.isLoading();
    }

    @Override
    public boolean isPlayingAd() {
        return player.isPlayingAd();
    }

    @Override
    public int getCurrentAdGroupIndex() {
        return player.getCurrentAdGroupIndex();
    }

    @Override
    public int getCurrentAdIndexInAdGroup() {
        return player.getCurrentAdIndexInAdGroup();
    }

    @Override
    public long getContentPosition() {
        return player.getContentPosition();
    }

    /**
     * Receives the constructor's renderer events; audio callbacks update the cached audio state,
     * and every callback passes its event on only when the matching output is set.
     */
    private final class ComponentListener implements AudioRendererEventListener, TextOutput,
            MetadataOutput {

        @Override
        public void onAudioEnabled(DecoderCounters decoderCounters) {
            // The wrapper's field is named explicitly because the parameter shadows it.
            ExoPlayerWrapper.this.decoderCounters = decoderCounters;
            if (audioListener != null) audioListener.onAudioEnabled(decoderCounters);
        }

        @Override
        public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs,
                      long initializationDurationMs) {
            if (audioListener != null)
                audioListener.onAudioDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs);
        }

        @Override
        public void onAudioInputFormatChanged(Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
            ExoPlayerWrapper.this.format = format;
            if (audioListener != null) audioListener.onAudioInputFormatChanged(format, decoderReuseEvaluation);
        }

        @Override
        public void onAudioUnderrun(int bufferSize, long bufferedDurationMs, long elapsedSinceLastFeedMs) {
            if (audioListener != null)
                audioListener.onAudioUnderrun(bufferSize, bufferedDurationMs, elapsedSinceLastFeedMs);
        }

        @Override
        public void onAudioDisabled(DecoderCounters counters) {
            if (audioListener != null) audioListener.onAudioDisabled(counters);
            // The listener is told first, and only then are the cached format, counters and
            // session id reset, so the reset is the last step.
            format = null;
            decoderCounters = null;
            audioSessionId = 0;
        }

        /**
         * Cues and metadata are passed on unchanged; nothing is cached for them.
         */
        @Override
        public void onCues(CueGroup cues) {
            if (textOutput != null) {
                textOutput.onCues(cues);
            }
        }

        @Override
        public void onMetadata(Metadata metadata) {
            if (metadataOutput != null) {
                metadataOutput.onMetadata(metadata);
            }
        }
    }
}
