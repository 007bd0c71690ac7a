/*
 * Checks, under Robolectric, that an update notification's action downloads the announced app file
 * from a local ContentServer and then offers it for install. Each test starts a server on a free
 * port and puts its base address in the "selraren.server" system property before anything reads
 * it. The test builds the notification through ServiceNotificationTest.handle, fires its first
 * action, starts the activity that action queued, and polls until the download shows its result.
 */
package ir.selraren.cms.view.other;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import ir.selraren.cms.service.ServiceNotificationTest;
import ir.selraren.cms.binding.ContentDetailBindingBase;
import ir.selraren.cms.storage.StoragePaths;
import ir.selraren.standin.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityAppDownloadTest {

    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so the property has to be set from
        // getBaseAddress after the start rather than from a fixed address.
        server = ContentServer.start(0);
        System.setProperty("selraren.server", server.getBaseAddress());
    }

    @After
    public void stopServer() {
        // The property is cleared before the server stops, so a later test cannot pick up the
        // address of a server that no longer listens.
        System.clearProperty("selraren.server");
        server.stop();
    }

    @Test
    public void theUpdateNotificationsButtonDownloadsTheAnnouncedVersionAndThenOffersIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The first number of the info extra, 10500, is the same number used below to look up
        // where the downloaded file was stored.
        Notification notification = ServiceNotificationTest.handle(new Intent("app").putExtra("ir.selraren.id", "7")
                .putExtra("ir.selraren.info", "10500,2.1").putExtra("ir.selraren.link", server.getBaseAddress() + "/files/app.apk")
                .putExtra("ir.selraren.link_action", "download"));
        // Sending the PendingIntent only queues the activity start; idling the main looper lets
        // the start reach the shadow application's list of started activities.
        notification.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityAppDownload.class.getName(), started.getComponent().getClassName());

        ActivityAppDownload activity = Robolectric.buildActivity(ActivityAppDownload.class, started).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ContentDetailBindingBase binding = DataBindingUtil.getBinding(content.getChildAt(0));
        // Gives the download at most 100 rounds of a 50 ms sleep plus 100 ms of looper time, with
        // the cover image turning visible as the sign it is done; on a timeout the asserts below
        // fail instead of the loop hanging.
        for (int i = 0; i < 100 && binding.imageCover.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertEquals("Download finished", binding.textBody.getText().toString());
        assertTrue(binding.textBody.isShown());
        assertFalse(binding.imageShare.isShown());
        // A byte-for-byte comparison with the resource the server hands out shows the whole file
        // was written, not only created.
        assertArrayEquals(Files.readAllBytes(Paths.get(ContentServer.class.getResource("/standin/files/app.apk").toURI())),
                Files.readAllBytes(Paths.get(StoragePaths.getFilePath("application/apk", 10500))));
        assertTrue(StoragePaths.getFilePath("application/apk", 10500).startsWith(app.getFilesDir().getPath()));
        // Install hands the file out through the app's FileProvider, which throws for a path it does not serve.
        binding.imageCover.performClick();
    }
}
