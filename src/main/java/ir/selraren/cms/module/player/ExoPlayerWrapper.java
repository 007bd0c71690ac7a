package ir.selraren.cms.module.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.aa;
import com.google.android.exoplayer2.ag;
import com.google.android.exoplayer2.b.h;
import com.google.android.exoplayer2.g.k;
import com.google.android.exoplayer2.h.i;
import com.google.android.exoplayer2.h_2;
import com.google.android.exoplayer2.i_2;
import com.google.android.exoplayer2.j;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.q;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.e;
import com.google.android.exoplayer2.source.m;
import com.google.android.exoplayer2.trackselection.g;
import com.google.android.exoplayer2.w;
import com.google.android.exoplayer2.y;

import java.util.ArrayList;
import java.util.List;

/**
 * Every interface method forwards to the inner player unchanged; this class adds URL-based
 * preparation and caches audio state reported by its renderers.
 */
public class ExoPlayerWrapper implements j {

    private static final String TAG = ExoPlayerWrapper.class.getSimpleName();

    protected final aa[] renderers;

    private final ComponentListener componentListener;
    private final j player;
    private final int audioRendererCount;

    private i.a_2 dataSourceFactory;
    private List<m> mediaSources;

    private com.google.android.exoplayer2.d.d decoderCounters;
    private Format format;
    private float volume;
    private int audioSessionId;
    private int scalingMode;

    private Handler handler;
    private h audioListener;
    private k textOutput;
    private com.google.android.exoplayer2.metadata.d metadataOutput;

    public ExoPlayerWrapper(Context context, i.a_2 dataSourceFactory,
                            com.google.android.exoplayer2.trackselection.i trackSelector, q loadControl) {

        h_2 renderersFactory = new h_2(context, null, 1);
        mediaSources = new ArrayList<>();

        this.dataSourceFactory = dataSourceFactory;
        handler = new Handler();
        componentListener = new ComponentListener();

        // Events go to the calling thread's Looper when it has one, otherwise to the main Looper.
        // The same Looper is handed to the player below, so renderer callbacks and player events
        // share a thread.
        Looper eventLooper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        Handler eventHandler = new Handler(eventLooper);

        // The one listener is passed three times, so it receives the audio, text and metadata
        // callbacks that the ComponentListener class handles.
        renderers = renderersFactory.a(eventHandler, null,
                componentListener, componentListener, componentListener, null);

        // Count the renderers whose track type is 1 (audio).
        int count = 0;
        for (aa renderer : renderers) {
            if (renderer.a() == 1) {
                count++;
            }
        }

        // This is derived from the loop above: with three renderers of types 2, 1 and 3, the count
        // is 1.
        audioRendererCount = count;
        volume = 1;
        // 0 is also the value the disable callback in ComponentListener writes back, so it marks
        // "no session reported yet".
        audioSessionId = 0;
        scalingMode = 3;

        player = com.google.android.exoplayer2.k.a(context, renderersFactory,
                trackSelector, loadControl, null, eventLooper);
    }

    public void prepareUrls(List<String> urls) {

        // A null list is ignored, leaving the previous sources and the current playback untouched.
        // An empty list still clears the sources and prepares an empty concatenation.
        if (urls == null) return;
        // Clearing first means reprepare() always replays only the most recent list, never a mix
        // of old and new URLs.
        mediaSources.clear();
        for (String url : urls) {
            mediaSources.add(createMediaSource(Uri.parse(url)));
        }
        final e concatenatedSource = new e(mediaSources.toArray(new m[0]));
        // By this class's own overload naming, the flags reset the position but keep the state.
        player.a(concatenatedSource, true, false);
    }

    public void reprepare() {

        // Before any call to prepareUrls there is nothing to rebuild, so this does nothing.
        if (!mediaSources.isEmpty()) {
            // A fresh concatenation is built from the stored sources each time, using the
            // single-argument prepare.
            player.a(new e(mediaSources.toArray(new m[0])));
        }
    }

    private m createMediaSource(Uri uri) {

        return new com.google.android.exoplayer2.source.i.c(dataSourceFactory).a(uri);
    }

    @Override
    public Looper h() {
        return player.h();
    }

    @Override
    public boolean a() {
        return player.a();
    }

    @Override
    public boolean b() {
        return player.b();
    }

    @Override
    public long t() {
        return player.t();
    }

    @Override
    public long y() {
        return player.y();
    }

    @Override
    public void a(y.b_2 listener) {
        player.a(listener);
    }

    @Override
    public void b(y.b_2 listener) {
        player.b(listener);
    }

    @Override
    public int i() {
        return player.i();
    }

    @Override
    public i_2 j() {
        return player.j();
    }

    @Override
    public void a(m mediaSource) {
        player.a(mediaSource);
    }

    @Override
    public void a(m mediaSource, boolean resetPosition, boolean resetState) {
        player.a(mediaSource, resetPosition, resetState);
    }

    @Override
    public void a(boolean playWhenReady) {
        player.a(playWhenReady);
    }

    @Override
    public boolean k() {
        return player.k();
    }

    @Override
    public void a(int repeatMode) {
        player.a(repeatMode);
    }

    @Override
    public int l() {
        return player.l();
    }

    @Override
    public void b(boolean shuffleModeEnabled) {
        player.b(shuffleModeEnabled);
    }

    @Override
    public boolean m() {
        return player.m();
    }

    @Override
    public void a(int windowIndex, long positionMs) {
        player.a(windowIndex, positionMs);
    }

    @Override
    public w n() {
        return player.n();
    }

    @Override
    public void c() {
        player.c();
    }

    @Override
    public void c(boolean playWhenReady) {
        player.c(playWhenReady);
    }

    @Override
    public TrackGroupArray z() {
        return player.z();
    }

    @Override
    public g A() {
        return player.A();
    }

    @Override
    public ag B() {
        return player.B();
    }

    @Override
    public int p() {
        return player.p();
    }

    @Override
    public int d() {
        return player.d();
    }

    @Override
    public int e() {
        return player.e();
    }

    @Override
    public long q() {
        return player.q();
    }

    @Override
    public long r() {
        return player.r();
    }

    @Override
    public long s() {
        return player.s();
    }

    @Override
    public boolean f() {
        return player.f();
    }

    @Override
    public boolean u() {
        return player.u();
    }

    @Override
    public int v() {
        return player.v();
    }

    @Override
    public int w() {
        return player.w();
    }

    @Override
    public long x() {
        return player.x();
    }

    private final class ComponentListener implements h, k,
            com.google.android.exoplayer2.metadata.d {

        @Override
        public void c(com.google.android.exoplayer2.d.d decoderCounters) {
            ExoPlayerWrapper.this.decoderCounters = decoderCounters;
            if (audioListener != null) audioListener.c(decoderCounters);
        }

        @Override
        public void a(int audioSessionId) {
            ExoPlayerWrapper.this.audioSessionId = audioSessionId;
            if (audioListener != null) audioListener.a(audioSessionId);
        }

        @Override
        public void b(String decoderName, long initializedTimestampMs,
                      long initializationDurationMs) {
            if (audioListener != null)
                audioListener.b(decoderName, initializedTimestampMs, initializationDurationMs);
        }

        @Override
        public void b(Format format) {
            ExoPlayerWrapper.this.format = format;
            if (audioListener != null) audioListener.b(format);
        }

        @Override
        public void a(int bufferSize, long bufferedDurationMs, long elapsedSinceLastFeedMs) {
            if (audioListener != null)
                audioListener.a(bufferSize, bufferedDurationMs, elapsedSinceLastFeedMs);
        }

        @Override
        public void d(com.google.android.exoplayer2.d.d counters) {
            // The listener is called before the cached values are cleared. After this, format and
            // counters are null again and the session id is back to 0, matching a freshly built
            // wrapper.
            if (audioListener != null) audioListener.d(counters);
            format = null;
            decoderCounters = null;
            audioSessionId = 0;
        }

        @Override
        public void a(List<com.google.android.exoplayer2.g.b_2> cues) {
            if (textOutput != null) {
                textOutput.a(cues);
            }
        }

        @Override
        public void a(Metadata metadata) {
            if (metadataOutput != null) {
                metadataOutput.a(metadata);
            }
        }
    }
}
