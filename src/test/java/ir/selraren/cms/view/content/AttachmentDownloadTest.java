/*
 * Robolectric tests for tapping a file attachment row in the reader while a local ContentServer
 * runs. With storage granted, a tap starts a download that writes the served bytes to attachment
 * 605's storage path and shows progress. A second tap, made before any background work runs,
 * leaves no file. An unreachable server ends with a failure notification under id 605. Without the
 * permission, the tap opens ActivityPermission for result instead. Every test opens content 106 of
 * type "pdf" through ReaderSupport and uses the first attachment row. A fresh server backs each
 * test.
 */
package ir.selraren.cms.view.content;

import static ir.selraren.cms.view.content.ReaderSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ir.selraren.R;

import ir.selraren.cms.binding.AttachmentItemBinding;
import ir.selraren.cms.data.media.DownloadTask;
import ir.selraren.cms.storage.StoragePaths;
import ir.selraren.cms.view.ActivityPermission;
import ir.selraren.cms.view.home.ActivityMain;
import ir.selraren.standin.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class AttachmentDownloadTest {

    /**
     * Created in startServer before each test and stopped in stopServer after it.
     */
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = ReaderSupport.startServer();
    }

    @After
    public void stopServer() {
        // Clears the executor override that the cancel test installs, so AsyncTask work in later
        // tests is not diverted into a list that nobody runs.
        ShadowPausedAsyncTask.overrideExecutor(null);
        ReaderSupport.stopServer(server);
    }

    @Test
    public void aTappedFileRowDownloadsTheServersBytesWithProgress() throws Exception {
        ReaderSupport.grantStorage();
        ActivityMain main = ReaderSupport.openContent("pdf", 106).get();
        RecyclerView list = ReaderSupport.showAttachments(main);
        AttachmentItemBinding row = DataBindingUtil.getBinding(list.getChildAt(0));
        // The path comes from the MIME type and attachment id 605. It is the path the download is
        // expected to write to and the path the other tests check.
        File file = new File(StoragePaths.getFilePath("application/pdf", 605));

        row.frame.performClick();
        // Progress must already be visible right after the click, before any bytes arrive.
        assertEquals(View.VISIBLE, row.progress.getVisibility());
        // Waiting for the file alone is not enough, because the file can appear before writing
        // ends. The next wait, for the task to leave the DownloadTask registry, marks the finish.
        waitFor(file::exists);
        waitFor(() -> DownloadTask.getTask(605) == null);
        // Compares the whole download with the fixture file on disk that the server serves for
        // this attachment.
        assertArrayEquals(Files.readAllBytes(new File("stubs/resources/standin/files/notes.pdf").toPath()),
                Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aSecondTapCancelsTheDownloadAndLeavesNoFile() throws Exception {
        ReaderSupport.grantStorage();
        ActivityMain main = ReaderSupport.openContent("pdf", 106).get();
        AttachmentItemBinding row = DataBindingUtil.getBinding(ReaderSupport.showAttachments(main).getChildAt(0));
        // Runnables given to AsyncTask are held in this list instead of run, so both taps land
        // before any download work starts.
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);

        row.frame.performClick();
        row.frame.performClick();
        // The held work runs only after the second tap. Idling the main looper then delivers the
        // main-thread callbacks that the work posts.
        held.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new File(StoragePaths.getFilePath("application/pdf", 605)).exists());
    }

    @Test
    public void aFailedDownloadIsNotShownAsComplete() throws Exception {
        ReaderSupport.grantStorage();
        ActivityMain main = ReaderSupport.openContent("pdf", 106).get();
        AttachmentItemBinding row = DataBindingUtil.getBinding(ReaderSupport.showAttachments(main).getChildAt(0));
        // Stopping the server before the tap makes the download's connection fail.
        server.stop(); // the server is out of reach

        row.frame.performClick();
        waitFor(() -> DownloadTask.getTask(605) == null);
        // Advances the main looper by one second so that delayed main-thread posts, such as the
        // final notification update, are delivered before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the attachment id 605. Its text must be the dl_failed string, not
        // a completion message.
        assertEquals(main.getString(R.string.dl_failed),
                String.valueOf(shadowOf(manager).getNotification(605).extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    @Test
    public void withoutThePermissionThePermissionScreenComesFirstAndReturnsOkOnceGranted() throws Exception {
        // No grantStorage call here, so the tap finds the permission missing.
        ActivityMain main = ReaderSupport.openContent("pdf", 106).get();
        AttachmentItemBinding row = DataBindingUtil.getBinding(ReaderSupport.showAttachments(main).getChildAt(0));

        row.frame.performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // Request code 500 is the same code that is passed back to onRequestPermissionsResult
        // below.
        assertEquals(500, request.requestCode);
        assertEquals(ActivityPermission.class.getName(), request.intent.getComponent().getClassName());
        // No DownloadTask is registered while the permission is still pending.
        assertNull(DownloadTask.getTask(605));

        ActivityPermission screen = Robolectric.buildActivity(ActivityPermission.class, request.intent).setup().get();
        screen.onBackPressed();
        // Back does not close the permission screen, so no result is returned without a decision.
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.btn_grant).performClick();
        // Reuses the permissions the screen actually requested, so the result below answers that
        // same request. The results array holds two grants, one for each of two requested
        // permissions.
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        // Grants storage before the result is delivered, so a permission check made while handling
        // it sees the grant.
        ReaderSupport.grantStorage();
        screen.onRequestPermissionsResult(500, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(screen.isFinishing());
        // Once granted, the screen finishes with RESULT_OK for the caller waiting on request 500.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
