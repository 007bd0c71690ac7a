/*
 * Checks that a video attachment of content 104 opens SheetVideoPlayer, which plays the server's
 * film through the PlayerController held by PlayerManager. The test then checks that playback
 * pauses when the user leaves the main screen, and that the player is idle with an empty timeline
 * once a second sheet is closed and destroyed. ReaderSupport.startServer resets the database and
 * player singletons and empties the storage folders before each test. ReaderSupport.stopServer
 * closes the main screens ReaderSupport opened and stops the server. Both sheets show the same
 * controller, so its state carries from one sheet to the next.
 */
package ir.selraren.cms.view.content;

import static ir.selraren.cms.view.content.ReaderSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.exoplayer2.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ir.selraren.R;
import ir.selraren.cms.module.player.PlayerController;
import ir.selraren.cms.module.player.VideoPlayerView;
import ir.selraren.cms.utils.PlayerManager;
import ir.selraren.cms.view.home.ActivityMain;
import ir.selraren.standin.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class VideoSheetTest {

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
    public void aVideoAttachmentPlaysInTheSheetPausesWhenTheAppIsLeftAndStopsWhenTheSheetCloses() throws Exception {
        ActivityController<ActivityMain> main = ReaderSupport.openContent("video", 104);
        // showAttachments opens the attachment section and lays the list out at 480×800, so child
        // 0 exists and is the first attachment row. Its click only records the started intent.
        ReaderSupport.showAttachments(main.get()).getChildAt(0).performClick();
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SheetVideoPlayer.class.getName(), started.getComponent().getClassName());
        // the five-second clip plays at a tenth of its speed, long enough to be seen playing
        PlayerController player = PlayerManager.getInstance().getPlayerController();
        player.setPlaybackSpeed(0.1f);
        SheetVideoPlayer sheet = Robolectric.buildActivity(SheetVideoPlayer.class, started).setup().get();

        waitFor(player::isPlaying);
        // The media item's URI must be the film path joined to the server's base address, and the
        // sheet's player view must hold this same controller.
        assertEquals(server.getBaseAddress() + "/files/film.mp4", player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertSame(player, ((VideoPlayerView) sheet.findViewById(R.id.player_view)).getPlayer());

        // userLeaving runs the leave-hint callbacks of the main screen. Afterwards playWhenReady
        // must be false, which pauses the player without clearing it.
        main.userLeaving();
        assertFalse(player.getPlayWhenReady());

        // A second sheet built from the same intent plays again. Closing it with btn_close and
        // then destroying it must release the media, leaving STATE_IDLE and an empty timeline.
        ActivityController<SheetVideoPlayer> again = Robolectric.buildActivity(SheetVideoPlayer.class, started).setup();
        waitFor(player::isPlaying);
        again.get().findViewById(R.id.btn_close).performClick();
        waitFor(again.get()::isFinishing);
        again.destroy();
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
        assertTrue(player.getCurrentTimeline().isEmpty());
    }
}
