package ir.selraren.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppReceiverTest {

    private List<WorkInfo> syncWork(Application app) throws Exception {
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync_worker").get();
    }

    @Test
    public void theInitialBroadcastEnqueuesOnePeriodicSyncASecondKeepsItAndACancelledOneIsReplaced() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent initial = new Intent(app, AppReceiver.class).setAction("selraren.cms.action.INITIAL");
        app.sendBroadcast(initial);
        shadowOf(Looper.getMainLooper()).idle();
        List<WorkInfo> first = syncWork(app);
        assertEquals(1, first.size());
        assertEquals(WorkInfo.State.ENQUEUED, first.get(0).getState());
        assertTrue(first.get(0).getTags().contains("SyncWorker"));

        app.sendBroadcast(initial);
        shadowOf(Looper.getMainLooper()).idle();
        List<WorkInfo> second = syncWork(app);
        assertEquals(1, second.size());
        assertEquals(first.get(0).getId(), second.get(0).getId());

        WorkManager.getInstance(app).cancelUniqueWork("sync_worker").getResult().get();
        app.sendBroadcast(initial);
        shadowOf(Looper.getMainLooper()).idle();
        List<WorkInfo> third = syncWork(app);
        assertEquals(1, third.size());
        assertEquals(WorkInfo.State.ENQUEUED, third.get(0).getState());
    }
}
