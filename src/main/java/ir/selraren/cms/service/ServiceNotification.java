/*
 * Turns push data into system notifications through a JobIntentService. showNotification packs the
 * fields into Intent extras and enqueues the work, onHandleWork unpacks them and may fetch a big
 * picture with BitmapLoader, and buildNotification assembles and posts the result. The
 * notification id is also the request code of the content PendingIntent, with id + 1 for the link
 * action broadcast, so different ids keep separate intents. For "app" pushes carrying version
 * info, the new version code, name and link are saved to AppPreferences. onHandleWork sets the
 * notificationManager field before buildNotification uses it.
 */
package ir.selraren.cms.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import ir.dalrario.base.util.ResourceUtils;
import ir.selraren.R;
import ir.selraren.cms.AppReceiver;
import ir.selraren.cms.data.media.BitmapLoader;
import ir.selraren.cms.download.ImageLoadListener;
import ir.selraren.cms.storage.AppPreferences;
import ir.selraren.cms.utils.AppHelper;
import ir.selraren.cms.view.home.ActivityMain;

public class ServiceNotification extends JobIntentService {

    private static final String TAG = ServiceNotification.class.getSimpleName();
    /**
     * @param context App context
     * @param intent Intent containing action and extras for displaying notification
     */
    private static void enqueue(Context context, Intent intent) {
        // Every enqueue for this service uses job id 30; JobIntentService expects one fixed job id
        // per service class.
        enqueueWork(context, ServiceNotification.class, 30, intent);
    }
    public static void showNotification(Context context, String action, String id, String title, String msg, String info, String image, String link, String linkAction) {
        Intent intent = new Intent(context, ServiceNotification.class);
        // A null or empty action becomes "general", so onHandleWork, which skips intents with no
        // action, still handles the push.
        if (TextUtils.isEmpty(action))
            intent.setAction("general");
        else
            intent.setAction(action);
        intent.putExtra("ir.selraren.id", id);
        intent.putExtra("ir.selraren.title", title);
        intent.putExtra("ir.selraren.message", msg);
        intent.putExtra("ir.selraren.info", info);
        intent.putExtra("ir.selraren.image", image);
        intent.putExtra("ir.selraren.link", link);
        intent.putExtra("ir.selraren.link_action", linkAction);
        enqueue(context, intent);
    }

    private Uri soundUri;
    private NotificationManager notificationManager;

    @Override
    protected void onHandleWork(Intent intent) {
        if (intent != null && intent.getAction() != null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String action = intent.getAction();
            String id = intent.getStringExtra("ir.selraren.id");
            String title = intent.getStringExtra("ir.selraren.title");
            String msg = intent.getStringExtra("ir.selraren.message");
            String info = intent.getStringExtra("ir.selraren.info");
            String image = intent.getStringExtra("ir.selraren.image");
            String link = intent.getStringExtra("ir.selraren.link");
            String linkAction = intent.getStringExtra("ir.selraren.link_action");
            // An empty image value or "0" means no picture and builds at once; any other value is
            // handed to BitmapLoader as the picture source.
            if (TextUtils.isEmpty(image) || "0".equals(image))
                buildNotification(action, id, title, msg, info, null, link, linkAction);
            else
                loadImageAndShow(action, id, title, msg, info, image, link, linkAction);
        }
    }
    private void loadImageAndShow(String action, String id, String title, String msg, String info, String image, String link, String linkAction) {
        // The notification is built only from onResult; onProgress, onError and onReset take no
        // action, so a load that never reports a result posts nothing.
        BitmapLoader.loadWithSize(image, 0, new ImageLoadListener() {
            @Override
            public void onProgress(float p) {}
            @Override
            public void onError() {}
            @Override
            public void onReset() {}
            @Override
            public void onResult(Bitmap bitmap) {
                buildNotification(action, id, title, msg, info, bitmap, link, linkAction);
            }
        });
    }
    private void buildNotification(String action, String id, String title, String msg, String info, Bitmap img, String link, String linkAction) {
        // A digits-only id becomes the notification id, so id "2417" gives 2417; otherwise "app"
        // pushes share 100 and all others share 50, and a later push of the same kind replaces the
        // earlier one.
        long nId;
        if (!TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id))
            nId = Long.valueOf(id);
        else if ("app".equals(action))
            nId = 100;
        else
            nId = 50;

        int color = ResourceUtils.getColor(R.color.notif_content);
        Intent nIntent = null;
        // "content" opens ActivityMain with a VIEW URI ending in the notification id, and "search"
        // puts info in as a path segment before the id, so info "tags" with id 7 ends in
        // "/tags/7".
        if ("content".equals(action)) {
            nIntent = new Intent(getApplicationContext(), ActivityMain.class);
            nIntent.setAction(Intent.ACTION_VIEW);
            nIntent.setData(Uri.parse("http://nimbus.example/app/content/" + nId));
        } else if ("search".equals(action)) {
            nIntent = new Intent(getApplicationContext(), ActivityMain.class);
            nIntent.setAction(Intent.ACTION_VIEW);
            nIntent.setData(Uri.parse("http://nimbus.example/app/" + info + "/" + nId));
        } else if ("app".equals(action)) {
            color = ResourceUtils.getColor(R.color.notif_new_version);
        }
        // Other actions, "app" included, open ActivityMain with no data.
        if (nIntent == null)
            nIntent = new Intent(getApplicationContext(), ActivityMain.class);
        // FLAG_UPDATE_CURRENT reuses a PendingIntent with the same request code and replaces its
        // data with this intent's.
        PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), (int) nId, nIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap icon = AppHelper.getDrawableBitmap(getApplicationContext(), R.drawable.ic_app_icon);
        // A notification with a link is not auto-cancelled, so tapping its body leaves the action
        // button in the shade.
        boolean hasLink = !TextUtils.isEmpty(link);
        NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(getApplicationContext(), "Selraren")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pIntent)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .setAutoCancel(!hasLink)
                .setContentTitle(title)
                .setContentText(msg)
                .setColor(color)
                .setLargeIcon(icon)
                .setSmallIcon(R.drawable.ic_stat_notification);
        if (img != null)
            notifBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(img));
        // info is read as "code,name"; for example "10512,2.1" stores code 10512 and name "2.1"
        // along with the link, because 10512 is above 10437.
        if ("app".equals(action) && !TextUtils.isEmpty(info)) {
            String[] verInfo = info.split(",");
            // Only exactly two parts are accepted, so "1,2,3" is ignored; a code that fails to
            // parse stays 0 and fails the 10437 check.
            if (verInfo.length == 2) {
                int code = 0;
                try {
                    code = Integer.valueOf(verInfo[0]);
                } catch (NumberFormatException ignored) {
                }
                String name = verInfo[1];
                if (code > 10437) {
                    AppPreferences.setNewVersionCode(code);
                    AppPreferences.setNewVersionName(name);
                    AppPreferences.setNewVersionPath(link);
                }
            }
        }
        if (hasLink) {
            Intent linkIntent = new Intent(getApplicationContext(), AppReceiver.class);
            // "app" pushes send the update action to AppReceiver and all others send the generic
            // link action; both carry the notification id and the link.
            linkIntent.setAction("app".equals(action) ? "ir.selraren.action.NOTIF_UPDATE_APP" : "ir.selraren.action.NOTIF_LINK");
            linkIntent.putExtra("ir.selraren.NOTIF_ID", (int) nId);
            linkIntent.putExtra("extra.DOWNLOAD_LINK", link);
            // The request code is nId + 1, which keeps it apart from the content intent's request
            // code nId.
            PendingIntent linkPIntent = PendingIntent.getBroadcast(getApplicationContext(), (int) nId + 1, linkIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Only linkAction "download" selects the download icon and label; any other value,
            // null included, gives the open label and link icon.
            boolean isDownload = "download".equals(linkAction);
            int iconId = isDownload ? R.drawable.ic_file_download : R.drawable.ic_link;
            String text = isDownload ? getString(R.string.download_label) : getString(R.string.open_label);
            notifBuilder.addAction(iconId, text, linkPIntent);
        }

        // Sound and vibration follow the user preferences; the vibrate pattern waits 500 ms, then
        // vibrates for 500 ms.
        notifBuilder.setSound(AppPreferences.isNotifSoundEnabled() ? getSoundUri() : null);
        notifBuilder.setVibrate(AppPreferences.isNotifVibrateEnabled() ? new long[]{500, 500} : null);
        notifBuilder.setLights(color, 1000, 3000);
        Notification n = notifBuilder.build();
        // On Android O and later the channel is created before every notify; creating a channel
        // that already exists is allowed, so repeated calls do no harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            notificationManager.createNotificationChannel(createChannel());
        notificationManager.notify((int) nId, n);
    }

    /**
     * The id here must equal the channel id passed to the builder in buildNotification, or the
     * notification is posted to a channel that does not exist.
     */
    public NotificationChannel createChannel() {
        String id = "Selraren";
        CharSequence name = "Channel Nimbus";
        String description = "Notification of Nimbus";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;

        NotificationChannel notifChannel = new NotificationChannel(id, name, importance);
        notifChannel.setDescription(description);
        return notifChannel;
    }
    /**
     * Cached after the first non-null lookup, falling back from the notification sound to the
     * alarm sound and then to the ringtone; if all three are null the field stays null and the
     * lookup runs again on the next call.
     */
    private Uri getSoundUri() {
        if (soundUri != null)
            return soundUri;
        soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (soundUri == null) {
            soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            if (soundUri == null)
                soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        }
        return soundUri;
    }
}
