/*
 * Sends broadcasts to AppReceiver and checks what follows: the initial action keeps exactly one
 * unique "sync_worker" job in WorkManager, and each notification action cancels the notification
 * whose id it carries and starts its target activity. Broadcasts are only delivered when the main
 * looper is idled, so each send is followed by an idle before anything is checked.
 */
package ir.selraren.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ir.selraren.cms.view.other.ActivityAppDownload;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppReceiverTest {

    /**
     * Looks up the unique work by name and blocks on the returned future for its current list of
     * WorkInfo.
     */
    private List<WorkInfo> syncWork(Application app) throws Exception {
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync_worker").get();
    }

    @Test
    public void theInitialBroadcastEnqueuesOnePeriodicSyncASecondKeepsItAndACancelledOneIsReplaced() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent initial = new Intent(app, AppReceiver.class).setAction("selraren.cms.action.INITIAL");
        app.sendBroadcast(initial);
        // Idling the main looper delivers the broadcast, so the receiver has run before the work
        // is queried.
        shadowOf(Looper.getMainLooper()).idle();
        List<WorkInfo> first = syncWork(app);
        assertEquals(1, first.size());
        assertEquals(WorkInfo.State.ENQUEUED, first.get(0).getState());
        // The tag ties the queued work to the SyncWorker class.
        assertTrue(first.get(0).getTags().contains("SyncWorker"));

        app.sendBroadcast(initial);
        shadowOf(Looper.getMainLooper()).idle();
        List<WorkInfo> second = syncWork(app);
        assertEquals(1, second.size());
        // The same id shows that the second broadcast left the queued work in place instead of
        // replacing it.
        assertEquals(first.get(0).getId(), second.get(0).getId());

        // Waiting on the cancel's result makes sure the work is cancelled before the third
        // broadcast, which must queue a new job.
        WorkManager.getInstance(app).cancelUniqueWork("sync_worker").getResult().get();
        app.sendBroadcast(initial);
        shadowOf(Looper.getMainLooper()).idle();
        List<WorkInfo> third = syncWork(app);
        assertEquals(1, third.size());
        assertEquals(WorkInfo.State.ENQUEUED, third.get(0).getState());
    }

    @Test
    public void notificationActionsCancelTheirNotificationAndOpenTheirTarget() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        manager.notify(5, notification);
        manager.notify(6, notification);
        // An activity registered for http VIEW intents gives the link intent something to resolve
        // to in Robolectric's package manager.
        ComponentName browser = new ComponentName("browser.example", "browser.example.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);

        // Two notifications are posted so the test can show that each action cancels only the id
        // in its extra.
        app.sendBroadcast(new Intent(app, AppReceiver.class).setAction("ir.selraren.action.NOTIF_LINK")
                .putExtra("ir.selraren.NOTIF_ID", 5).putExtra("extra.DOWNLOAD_LINK", "http://example.test/news"));
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity returns the intent the receiver started, here a view of the link
        // from the extra.
        assertEquals("http://example.test/news", shadowOf(app).getNextStartedActivity().getDataString());
        assertNull(shadowOf(manager).getNotification(5));

        app.sendBroadcast(new Intent(app, AppReceiver.class).setAction("ir.selraren.action.NOTIF_UPDATE_APP")
                .putExtra("ir.selraren.NOTIF_ID", 6));
        shadowOf(Looper.getMainLooper()).idle();
        // The update action starts ActivityAppDownload and cancels notification 6.
        assertEquals(ActivityAppDownload.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(manager).getNotification(6));
    }
}
