/*
 * Feeds push messages to MessageService and notification intents to ServiceNotification. It then
 * reads what Robolectric's NotificationManager and JobScheduler hold, and what AppPreferences
 * stored. message builds a RemoteMessage in which only the sender varies. handle runs the job's
 * onHandleWork directly and returns the notification posted under the intent's id. The tests cover
 * topic filtering, the tap target of a content notification, and how update messages store or keep
 * a version.
 */
package ir.selraren.cms.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ir.selraren.cms.storage.AppPreferences;
import ir.selraren.cms.view.home.ActivityMain;

@RunWith(RobolectricTestRunner.class)
public class ServiceNotificationTest {

    /**
     * "from" is the sender topic that the service filters on; the other two keys are the same for
     * every message built here.
     */
    private static RemoteMessage message(String from) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("action", "content");
        bundle.putString("id", "42");
        return new RemoteMessage(bundle);
    }

    /** Runs the notification job on the intent a push message makes, and returns the notification it posts. */
    public static Notification handle(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // Calls onHandleWork on a created service rather than going through the JobScheduler, so
        // the work runs on the test thread before the lookup below.
        Robolectric.buildService(ServiceNotification.class).create().get().onHandleWork(intent);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the number in the ir.selraren.id extra, so every intent
        // passed to handle must carry a numeric id.
        return shadowOf(manager).getNotification(Integer.parseInt(intent.getStringExtra("ir.selraren.id")));
    }

    @Test
    public void onlyMessagesOfTheAppsTopicAreHandedToTheNotificationJob() {
        Application app = RuntimeEnvironment.getApplication();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        MessageService service = Robolectric.buildService(MessageService.class).create().get();
        service.onMessageReceived(message("/topics/other"));
        // Job id 30 is where the test expects the scheduled work; a message from another topic
        // must leave nothing pending under it.
        assertNull(scheduler.getPendingJob(30));
        service.onMessageReceived(message("/topics/selraren"));
        assertNotNull(scheduler.getPendingJob(30));
    }

    @Test
    public void aContentMessagePostsANotificationThatLinksToTheContent() {
        Notification notification = handle(new Intent("content").putExtra("ir.selraren.id", "101")
                .putExtra("ir.selraren.title", "New text").putExtra("ir.selraren.message", "Read it"));
        assertEquals("New text", notification.extras.getString(Notification.EXTRA_TITLE));
        // Robolectric keeps the intent inside the notification's PendingIntent, so the tap target
        // can be checked without firing it.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ActivityMain.class.getName(), opened.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://nimbus.example/app/content/101", opened.getDataString()); // opened by DeepLinkTest
    }

    @Test
    public void anUpdateMessageStoresOnlyANewerVersion() {
        // The info extra is version code, comma, version name. 10500 with 2.1 is stored together
        // with the link.
        handle(new Intent("app").putExtra("ir.selraren.id", "7")
                .putExtra("ir.selraren.info", "10500,2.1").putExtra("ir.selraren.link", "http://example.test/app.apk")
                .putExtra("ir.selraren.link_action", "download"));
        assertEquals(10500, AppPreferences.getNewVersionCode());
        assertEquals("2.1", AppPreferences.getNewVersionName());
        assertEquals("http://example.test/app.apk", AppPreferences.getNewVersionPath());

        // 10400 is below the stored 10500, so the stored version is expected to stay.
        handle(new Intent("app").putExtra("ir.selraren.id", "8").putExtra("ir.selraren.info", "10400,1.9"));
        assertEquals(10500, AppPreferences.getNewVersionCode());
    }

    @Test
    public void anUpdateMessageWithANonNumericCodeIsStillShown() {
        Notification notification = handle(new Intent("app").putExtra("ir.selraren.id", "9")
                .putExtra("ir.selraren.title", "New version").putExtra("ir.selraren.info", "beta,2.1"));
        assertEquals("New version", notification.extras.getString(Notification.EXTRA_TITLE));
        // A code that is not a number stores no version, leaving the code at 0, yet the
        // notification is still posted with its title.
        assertEquals(0, AppPreferences.getNewVersionCode());
    }
}
