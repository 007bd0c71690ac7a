package ir.selraren.cms.view.other;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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

import ir.selraren.cms.AppReceiver;
import ir.selraren.cms.binding.ContentDetailBindingBase;
import ir.selraren.cms.storage.AppPreferences;
import ir.selraren.cms.storage.StoragePaths;
import ir.selraren.standin.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityAppDownloadTest {

    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = ContentServer.start(0);
        System.setProperty("selraren.server", server.getBaseAddress());
    }

    @After
    public void stopServer() {
        System.clearProperty("selraren.server");
        server.stop();
    }

    @Test
    public void theUpdateScreenDownloadsTheAnnouncedVersionAndThenOffersIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.setNewVersionCode(10500);
        AppPreferences.setNewVersionName("2.1");
        AppPreferences.setNewVersionPath(server.getBaseAddress() + "/files/app.apk");
        app.sendBroadcast(new Intent(app, AppReceiver.class).setAction("ir.selraren.action.NOTIF_UPDATE_APP"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();

        ActivityAppDownload activity = Robolectric.buildActivity(ActivityAppDownload.class, started).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ContentDetailBindingBase binding = DataBindingUtil.getBinding(content.getChildAt(0));
        for (int i = 0; i < 100 && binding.imageCover.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertEquals("Download finished", binding.textBody.getText().toString());
        assertTrue(binding.textBody.isShown());
        assertFalse(binding.imageShare.isShown());
        assertArrayEquals(Files.readAllBytes(Paths.get(ContentServer.class.getResource("/standin/files/app.apk").toURI())),
                Files.readAllBytes(Paths.get(StoragePaths.getFilePath("application/apk", 10500))));
        assertTrue(StoragePaths.getFilePath("application/apk", 10500).startsWith(app.getFilesDir().getPath()));
    }
}
