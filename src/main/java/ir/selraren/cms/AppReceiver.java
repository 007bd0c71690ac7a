/*
 * Receives broadcasts and maps four action strings to numeric ids, then dispatches on those ids.
 * Boot completion and the initial action both schedule the periodic sync work. The
 * update-notification action opens the download screen and dismisses its notification. The link
 * action dismisses its notification and opens the carried URL. Any other action becomes -1 and
 * matches no case in the second switch, so nothing happens.
 */
package ir.selraren.cms;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import ir.dalrario.core.app.ContextProvider;
import ir.selraren.cms.utils.SyncWorker;
import ir.selraren.cms.view.other.ActivityAppDownload;

import java.util.concurrent.TimeUnit;

public class AppReceiver extends BroadcastReceiver {
    private static final String TAG = AppReceiver.class.getSimpleName();


    @Override
    public void onReceive(Context context, Intent intent) {
        String receivedAction = intent.getAction();
        Context appContext = context.getApplicationContext();

        int actionId;

        // The first switch only translates the action into an id and the second one dispatches on
        // it, which lets ids 0 and 1 share one handler.
        switch (receivedAction) {
            case "ir.selraren.action.NOTIF_UPDATE_APP":
                actionId = 2;
                break;
            case "ir.selraren.action.NOTIF_LINK":
                actionId = 3;
                break;
            case "selraren.cms.action.INITIAL":
                actionId = 1;
                break;
            case "android.intent.action.BOOT_COMPLETED":
                actionId = 0;
                break;
            default:
                actionId = -1;
                break;
        }


        switch (actionId) {
            case 0:
            case 1:
                handleInitial(appContext);
                break;
            case 2:
                handleUpdateNotification(intent);
                break;
            case 3:
                handleLinkNotification(intent);
                break;
        }

    }

    private void handleInitial(Context context) {
        scheduleSyncWork();
    }

    private void handleUpdateNotification(Intent intent) {
        NotificationManager mNotificationManager = (NotificationManager) ContextProvider.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id defaults to 0 when the extra is absent, and the cancel below then is
        // skipped because it needs an id above 0.
        int notificationId = intent.getIntExtra("ir.selraren.NOTIF_ID", 0);

        //open activity
        Intent intent2 = new Intent(ContextProvider.getContext(), ActivityAppDownload.class);
        // NEW_TASK is required to start an activity from a receiver's non-activity context, and
        // CLEAR_TASK clears any existing task so the download screen starts a fresh one.
        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ContextProvider.getContext().startActivity(intent2);

        //hide notif
        if (notificationId > 0 && mNotificationManager != null) {
            mNotificationManager.cancel(notificationId);
        }
    }

    private void handleLinkNotification(Intent intent) {
        NotificationManager mNotificationManager = (NotificationManager) ContextProvider.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        int notificationId = intent.getIntExtra("ir.selraren.NOTIF_ID", 0);
        String url = intent.getStringExtra("extra.DOWNLOAD_LINK");

        //hide notif
        if (notificationId > 0 && mNotificationManager != null) {
            mNotificationManager.cancel(notificationId);
        }

        //open url
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        browse.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The activity is started only when some activity can handle the view intent, because
        // startActivity would otherwise throw ActivityNotFoundException.
        if (browse.resolveActivity(ContextProvider.getContext().getPackageManager()) != null) {
            ContextProvider.getContext().startActivity(browse);
        }
    }

    private void scheduleSyncWork() {
        // Keep the existing sync work unless every entry of it was cancelled
        try {
            // get() blocks until WorkManager returns the list. Any entry that is not cancelled
            // (enqueued, running and so on) causes an early return, so an existing schedule keeps
            // its timing. An empty list, or an exception from the lookup, falls through to
            // scheduling.
            for (WorkInfo workInfo : WorkManager.getInstance().getWorkInfosForUniqueWork("sync_worker").get()) {
                if (workInfo.getState() != WorkInfo.State.CANCELLED) {
                    return;
                }
            }
        } catch (Exception e) {
        }

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // The work repeats every 12 hours, runs only while a network is connected, and carries
        // SyncWorker.TAG so it can be queried by tag.
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(SyncWorker.class, 12, TimeUnit.HOURS)
                .setConstraints(constraints)
                .addTag(SyncWorker.TAG)
                .build();

        // REPLACE cancels any remaining entry under "sync_worker" and enqueues this request in its
        // place. That point is reached only when all entries were cancelled, none existed, or the
        // lookup failed.
        WorkManager.getInstance().enqueueUniquePeriodicWork("sync_worker", ExistingPeriodicWorkPolicy.REPLACE, request);
    }
}
