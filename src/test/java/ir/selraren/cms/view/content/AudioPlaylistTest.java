/*
 * Robolectric test of audio attachment playback. Tapping the first attachment of content 103
 * starts SheetAudioPlayer for result. The shared AudioPlayer plays the selected track, the sheet
 * lists both tracks, and tapping the other track switches to it. Notification 1600 shows the track
 * count and reopens the content. A media-button broadcast then pauses playback. Two shadows
 * provide what the framework's session service would: SessionService records each session by token
 * when its callback is set, and SessionController uses that map to deliver a controller's key
 * event to its session. A session's setCallback must therefore run before any controller
 * dispatches to it.
 */
package ir.selraren.cms.view.content;

import static ir.selraren.cms.view.content.ReaderSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Handler;
import android.view.KeyEvent;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import ir.selraren.R;
import ir.selraren.cms.binding.AudioPlayerBinding;
import ir.selraren.cms.utils.AudioPlayer;
import ir.selraren.cms.view.home.ActivityMain;
import ir.selraren.standin.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AudioPlaylistTest.SessionService.class, AudioPlaylistTest.SessionController.class})
public class AudioPlaylistTest {

    /** Stands in for the system's session service: a controller's media key reaches its session. */
    @Implements(MediaSession.class)
    public static class SessionService extends ShadowMediaSession {
        /**
         * Static, so entries outlive a single test. Sessions are added under their token and never
         * removed here.
         */
        static final Map<MediaSession.Token, MediaSession> sessions = new HashMap<>();
        @RealObject MediaSession session;

        @Implementation
        protected void setCallback(MediaSession.Callback callback, Handler handler) {
            // Registers the session before the real callback is installed, so controllers built
            // from its token can find it.
            sessions.put(session.getSessionToken(), session);
            // @Direct calls MediaSession's own setCallback instead of this shadow method, which
            // would otherwise recurse.
            reflector(SessionReflector.class, session).setCallback(callback, handler);
        }
    }

    // Reflection view of MediaSession: setCallback's original body, plus dispatchMediaButton,
    // which the test calls directly.
    @ForType(MediaSession.class)
    interface SessionReflector {
        @Direct void setCallback(MediaSession.Callback callback, Handler handler);
        void dispatchMediaButton(MediaSessionManager.RemoteUserInfo caller, Intent intent);
    }

    @Implements(MediaController.class)
    public static class SessionController extends ShadowMediaController {
        @RealObject MediaController controller;

        @Implementation
        protected boolean dispatchMediaButtonEvent(KeyEvent event) {
            // Looks up the session by the controller's token. It sends the event as an
            // ACTION_MEDIA_BUTTON intent carrying the KeyEvent, from a caller with package
            // "ir.selraren" and pid and uid 0.
            reflector(SessionReflector.class, SessionService.sessions.get(controller.getSessionToken())).dispatchMediaButton(
                    new MediaSessionManager.RemoteUserInfo("ir.selraren", 0, 0), new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, event));
            // Always reports the event as handled.
            return true;
        }
    }

    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = ReaderSupport.startServer();
    }

    @After
    public void stopServer() {
        ReaderSupport.stopServer(server);
    }

    @Test
    public void anAudioAttachmentPlaysThePlaylistWithItsNotificationAndMediaButtons() throws Exception {
        ReaderSupport.grantStorage();
        ActivityMain main = ReaderSupport.openContent("audio", 103).get();
        ReaderSupport.showAttachments(main).getChildAt(0).performClick();
        // The sheet is launched below with the exact intent that the attachment tap started.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        Player player = AudioPlayer.getInstance().getPlayerWrapper();
        List<Long> played = new ArrayList<>();
        player.addListener(new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                // Records the current attachment's id each time playback starts, which gives the
                // order of the tracks played.
                if (isPlaying) played.add(AudioPlayer.getInstance().getCurrentAttachment().id);
            }
        });
        SheetAudioPlayer sheet = Robolectric.buildActivity(SheetAudioPlayer.class, started).setup().get();
        RecyclerView list = DataBindingUtil.<AudioPlayerBinding>findBinding(sheet.findViewById(R.id.control_view)).recyclerView;
        waitFor(() -> !played.isEmpty());
        // The first track played is the one passed in the SELECTED_TRACK_ID extra. If the extra is
        // missing, 0 is expected.
        assertEquals(started.getLongExtra("SELECTED_TRACK_ID", 0), (long) played.get(0));
        // A manual measure and a 480 by 800 layout make the RecyclerView create its rows, so their
        // texts and children can be read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        String titles = ReaderSupport.texts(list);
        assertTrue(titles, titles.contains("Harbor at dawn") && titles.contains("Harbor at noon"));

        // With a two-track playlist, 1 minus the current index picks the other track: index 0
        // gives 1, and index 1 gives 0.
        int other = 1 - player.getCurrentMediaItemIndex();
        long otherId = AudioPlayer.getInstance().getAttachments().get(other).id;
        // Cleared so that the next wait only counts plays after the tap.
        played.clear();
        list.getChildAt(other).performClick();
        waitFor(() -> played.contains(otherId));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted asynchronously, so the test polls for id 1600 before reading
        // it.
        waitFor(() -> shadowOf(manager).getNotification(1600) != null);
        Notification notification = shadowOf(manager).getNotification(1600);
        // The sub text ends with "/2", the total of two tracks.
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString().endsWith("/2"));
        // The notification's content intent reopens ActivityMain on content 103's address.
        Intent reopen = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("http://nimbus.example/audio/content/103", reopen.getDataString());
        assertEquals(ActivityMain.class.getName(), reopen.getComponent().getClassName());

        // A key-down PAUSE inside an ACTION_MEDIA_BUTTON broadcast, limited to the app's package.
        // The wait passes only when the player neither wants to play nor is playing.
        Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(sheet.getPackageName())
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
        RuntimeEnvironment.getApplication().sendBroadcast(button);
        waitFor(() -> !player.getPlayWhenReady() && !player.isPlaying());
    }
}
