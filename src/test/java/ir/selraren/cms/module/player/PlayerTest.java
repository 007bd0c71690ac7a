/*
 * Writes short silent WAV files into the app's cache directory and plays them through
 * ExoPlayerWrapper and PlayerController under Robolectric. Each test then checks where playback
 * stopped. wav builds the files. waitFor drives the main looper until a player reaches the state a
 * test expects, and the test then reads the player's timeline or playlist. The audio test runs a
 * two-file playlist to its end; the video test plays one URI and then stops it with a reset.
 */
package ir.selraren.cms.module.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The players the audio playlist and the video sheet rest on, on short local WAV files.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * The application context supplies the cache directory for the files and is handed to every
     * player and data source factory.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A quarter second of 8 kHz 8-bit mono silence.
     */
    private String wav(String name) throws IOException {
        // Little-endian because RIFF stores its numbers that way; the 44 bytes are the 12-byte
        // RIFF header, the 24-byte fmt chunk and the 8-byte data chunk header.
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size 36 + 2000 counts everything after its own 8 bytes. The fmt fields are PCM
        // format 1, one channel, 8000 samples per second, 8000 bytes per second (8000 × 1 channel
        // × 1 byte), 1-byte blocks and 8 bits. So 2000 data bytes at 8000 per second last 0.25 s.
        header.put("RIFF".getBytes()).putInt(36 + 2000).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1)
                .putShort((short) 8).put("data".getBytes()).putInt(2000);
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            byte[] silence = new byte[2000];
            // 8-bit PCM samples are unsigned, so 128 is the midpoint level, which is silence.
            Arrays.fill(silence, (byte) 128);
            out.write(silence);
        }
        // Returned as a file URI string, the form that both prepareUrls and Uri.parse accept.
        return Uri.fromFile(file).toString();
    }

    /**
     * The players work on their own threads, so each round advances the main looper by 50 ms to
     * deliver their callbacks and also sleeps 10 ms of real time. After 200 rounds the final
     * assert fails the test instead of letting it hang.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void theAudioWrapperPlaysItsUrlsAsOnePlaylist() throws Exception {
        ExoPlayerWrapper wrapper = new ExoPlayerWrapper(context, new DefaultDataSource.Factory(context),
                new DefaultTrackSelector(context), new DefaultLoadControl());
        // Set before preparing, so playback starts as soon as the playlist is ready and can run on
        // to STATE_ENDED.
        wrapper.setPlayWhenReady(true);
        wrapper.prepareUrls(Arrays.asList(wav("one.wav"), wav("two.wav")));

        waitFor(() -> wrapper.getPlaybackState() == Player.STATE_ENDED);
        assertEquals(2, wrapper.getCurrentTimeline().getWindowCount());
        // Ending on window 1 of 2 shows that the first file played through into the second.
        assertEquals(1, wrapper.getCurrentWindowIndex());
    }

    @Test
    public void theVideoControllerPlaysAUriAndStopsWithReset() throws Exception {
        PlayerController controller = new PlayerController(context, new DefaultDataSource.Factory(context),
                new DefaultExtractorsFactory(), new DefaultTrackSelector(context), new DefaultLoadControl());
        controller.play(Uri.parse(wav("clip.wav")));
        assertTrue(controller.getPlayWhenReady());
        waitFor(() -> controller.getPlaybackState() == Player.STATE_ENDED);

        // stop(true) asks for a reset, which clears the playlist as well as stopping playback; the
        // count of 0 below checks that.
        controller.stop(true);
        // Idling delivers the stop's state change before the asserts read it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Player.STATE_IDLE, controller.getPlaybackState());
        assertEquals(0, controller.getMediaItemCount());
    }
}
