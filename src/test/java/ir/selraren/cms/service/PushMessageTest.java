package ir.selraren.cms.service;

import static ir.selraren.cms.view.content.ReaderSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ir.selraren.R;
import ir.selraren.cms.view.content.ReaderSupport;
import ir.selraren.cms.view.home.ActivityMain;
import ir.selraren.standin.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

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
    public void aContentMessageOfTheTopicPostsANotificationThatOpensTheContentInTheReader() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Bundle data = new Bundle();
        data.putString("from", "/topics/selraren");
        data.putString("action", "content");
        data.putString("id", "103");
        data.putString("title", "New recording");
        Robolectric.setupService(MessageService.class).onMessageReceived(new RemoteMessage(data));
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(ServiceNotification.class.getName(), jobs.getPendingJob(30).getService().getClassName());

        // the job the host runs hands the queued work to the service
        Robolectric.setupService(ServiceNotification.class).onHandleWork(new Intent("content")
                .putExtra("ir.selraren.id", "103").putExtra("ir.selraren.title", "New recording"));
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(103);
        assertEquals("New recording", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        Intent link = shadowOf(notification.contentIntent).getSavedIntent();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, link).setup().get();
        waitFor(() -> ReaderSupport.texts(main.getWindow().getDecorView()).contains("Morning at the Harbor"));
        assertEquals(R.id.tab_view, ((BottomNavigationView) main.findViewById(R.id.bottom_bar)).getSelectedItemId());
    }

    @Test
    public void aTagLinkOpensASearch() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://nimbus.example/audio/tag/303"),
                RuntimeEnvironment.getApplication(), ActivityMain.class);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, link).setup().get();
        assertEquals(R.id.tab_search, ((BottomNavigationView) main.findViewById(R.id.bottom_bar)).getSelectedItemId());
    }
}
