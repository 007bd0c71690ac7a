/*
 * Downloads an attachment's file on an AsyncTask background thread to a temporary path, then
 * renames it to its final path, mirroring progress to listeners and to a notification whose id
 * comes from the attachment id. onPreExecute registers the task in a static map keyed by
 * attachment id and shows an indeterminate notification; doInBackground streams the body and
 * publishes percent changes; onPostExecute or onCancelled(Boolean) reports onFinished to each
 * listener, unregisters the task and, 500 ms later, replaces the notification with a final state.
 * Callers can use getTask to find a registered download and attach listeners to it.
 */
package ir.selraren.cms.data.media;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LongSparseArray;

import androidx.core.app.NotificationCompat;

import ir.dalrario.core.app.ContextProvider;
import ir.dalrario.core.util.NumberFormatter;
import ir.dalrario.base.util.ResourceUtils;
import ir.selraren.R;
import ir.selraren.cms.data.web.HttpConnections;
import ir.selraren.cms.download.SimpleDownloadListener;
import ir.selraren.cms.model.Attachment;
import ir.selraren.cms.storage.StoragePaths;
import ir.selraren.cms.utils.AppHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DownloadTask extends AsyncTask<Void, String, Boolean> {
    // Running tasks, keyed by attachment id
    private static LongSparseArray<DownloadTask> tasks = new LongSparseArray<>();
    private static final String TAG = DownloadTask.class.getSimpleName();
    private List<SimpleDownloadListener> listeners;
    private Attachment attachment;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private String filePath;
    /**
     * These two flags give three states: finished is true before doInBackground starts
     * (preparing), downloading is true while it runs, and afterwards both are false.
     */
    private boolean downloading = false;
    private boolean finished = true;

    public DownloadTask(Attachment attachment, SimpleDownloadListener listener) {
        super();
        this.attachment = attachment;
        this.listeners = new ArrayList<>();
        if(listener != null){
            this.listeners.add(listener);
        }
        this.notificationManager = (NotificationManager) ContextProvider.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

    }

    /**
     * Returns the task still registered for this attachment id, or null when there is none.
     */
    public static DownloadTask getTask(long key){
        return tasks.get(key);
    }

    public void addListener(SimpleDownloadListener listener){
        if(listener != null){
            if(!listeners.contains(listener)){
                listeners.add(listener);
            }
        }
    }

    public void removeListener(SimpleDownloadListener listener){
        listeners.remove(listener);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Resetting the flags here keeps isPreparing true until doInBackground begins.
        finished = true;
        downloading = false;
        tasks.put(attachment.id, this);
        showNotification();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {

        // Listener callbacks are meant for the main thread, so onStarted is posted there rather
        // than called on this background thread.
        ContextProvider.getMainHandler().post(this::notifyStart);

        finished = false;
        downloading = true;

        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;

        // The body goes to a temp path first and is renamed to saveFilePath only after a complete
        // read, so a partial download never sits at the final path.
        filePath = StoragePaths.getTempFilePath(attachment.mimeType, attachment.id);
        String saveFilePath = StoragePaths.getFilePath(attachment.mimeType, attachment.id);

        try {
            URL url = new URL(attachment.config.url);
            connection = HttpConnections.openConnection(url);
            connection.connect();

            // Any status other than 200 ends the download with a false result.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                int fileLength = connection.getContentLength();
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }

                input = connection.getInputStream();
                output = new FileOutputStream(filePath);

                // -1 means the server sent no length; the size from the attachment config is used
                // instead. With a length of 0 or less, no progress is published.
                if (fileLength == -1) {
                    fileLength = attachment.config.size;
                }

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                int percent = 0;

                while ((count = input.read(data)) != -1) {


                    // Checked once per chunk of up to 4 KB. Once cancel was requested, AsyncTask
                    // calls onCancelled(Boolean) instead of onPostExecute, and that deletes the
                    // temp file.
                    if (isCancelled()) {
                        input.close();
                        output.close();
                        return false;
                    }

                    total += count;

                    if (fileLength > 0) {

                        // Long arithmetic keeps total * 100 from overflowing on large files, and
                        // the cap covers a body longer than the declared length. For 409600 of
                        // 1048576 bytes: 40960000 / 1048576 = 39. Every percent change is
                        // published, the notification changes only at multiples of 10, and 0 is
                        // never published because percent starts there.
                        int newPercent = (int) Math.min(100, (total * 100) / (long) fileLength);
                        String progressSize = AppHelper.formatFileSize(total);
                        String totalSize = AppHelper.formatFileSize(fileLength);
                        // The text shows the total size before the downloaded size, then the
                        // percent formatted by NumberFormatter.
                        String progressText = totalSize + " / " + progressSize + "   |   %" + NumberFormatter.format(newPercent + "");

                        if (percent != newPercent) {
                            publishProgress(Integer.toString(newPercent), progressText);
                            percent = newPercent;
                            if (newPercent % 10 == 0) {
                                updateNotification(progressText, percent);
                            }
                        }
                    }

                    output.write(data, 0, count);
                }

            } else {
                return false;
            }

        } catch (Exception e) {
            // Every exception, from a bad url to a failed connect or write, becomes a plain false
            // result.
            return false;
        } finally {
            if (output != null) {
                try {
                    output.flush();
                    output.close();
                } catch (IOException ignored) {}
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {}
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        // Reached only after a complete read. If renameTo fails, the temp file is kept and the
        // download reports failure.
        File file = new File(filePath);
        if (!file.renameTo(new File(saveFilePath))) {
            return false;
        }
        file.delete();

        return true;
    }

    private void notifyStart(){
        for (SimpleDownloadListener listener : listeners) {
            if (listener != null) {
                listener.onStarted();
            }
        }
    }

    @Override
    protected void onProgressUpdate(String... values) {
        // values arrive as the percent string and then the progress text, the order
        // publishProgress uses in doInBackground.
        int progress = Integer.valueOf(values[0]);
        String text = values[1];
        for (SimpleDownloadListener listener : listeners) {
            if (listener != null) {
                listener.onProgressUpdate(text, progress);
            }
        }
    }

    @Override
    protected void onCancelled() {
        downloading = false;
        super.onCancelled();
    }

    @Override
    protected void onCancelled(Boolean result) {
        downloading = false;

        if(filePath != null){
            new File(filePath).delete();
        }
        for (SimpleDownloadListener listener : listeners) {
            if (listener != null) {
                listener.onFinished(false);
            }
        }
        tasks.delete(attachment.id);
        ContextProvider.getMainHandler().postDelayed(this::showCancelledNotification, 500);
    }

    private void showCancelledNotification(){
        updateNotification(ContextProvider.getString(R.string.dl_cancel), 101);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        boolean success = false;
        downloading = false;
        // A null result counts as failure, just as false does.
        if(result != null){
            if(result){
                success = true;
            }
        }
        for (SimpleDownloadListener listener : listeners) {
            if (listener != null) {
                listener.onFinished(success);
            }
        }
        tasks.delete(attachment.id);
        if (success) {
            ContextProvider.getMainHandler().postDelayed(this::showCompleteNotification, 500);
        } else {
            ContextProvider.getMainHandler().postDelayed(this::showFailedNotification, 500);
        }
    }

    private void showFailedNotification(){
        updateNotification(ContextProvider.getString(R.string.dl_failed), 101);
    }

    private void showCompleteNotification(){
        updateNotification(ContextProvider.getString(R.string.dl_complete), 101);
    }


    /**
     * True from construction, since finished starts true, through the whole download. It turns
     * false only after doInBackground has cleared finished and completion or cancellation has
     * cleared downloading.
     */
    public boolean isRunning(){
        return finished || downloading;
    }

    public boolean isPreparing(){
        return finished;
    }

    /**
     * Builds the one notification that updateNotification later reuses; the builder is kept as a
     * field so later updates change only progress, icon and text. On Android O and later the
     * "download" channel is created at low importance if it doesn't exist yet.
     */
    private void showNotification() {

        Context context = ContextProvider.getContext();

        String channelId = "download";
        Bitmap bm = BitmapFactory.decodeResource(ContextProvider.getResources(),R.mipmap.ic_launcher);
        boolean useChannel = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O;

        notificationBuilder = new NotificationCompat.Builder(context, channelId)
                .setPriority(0)
                .setOngoing(true)
                .setContentTitle(attachment.title)
                .setColor(ResourceUtils.getColor(R.color.colorPrimaryDark))
                .setProgress(100,0,true)
                .setLargeIcon(bm)
                .setSmallIcon(android.R.drawable.stat_sys_download);

        if(useChannel){
            // On O and later the content text stays empty until the final state; earlier versions
            // show a subtext from the start.
            notificationBuilder.setContentText((CharSequence) null);
        }else {
            notificationBuilder.setSubText(ContextProvider.getString(R.string.dl_progress));
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
            if (channel == null) {
                notificationManager.createNotificationChannel(createChannel());
            }
        }

        notificationManager.notify((int) attachment.id, notificationBuilder.build());
    }

    private NotificationChannel createChannel() {
        String channelId = "download";
        String channelName = "Download";
        String des = "Downloading notification for CMS";
        int importance = NotificationManager.IMPORTANCE_LOW;

        NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
        mChannel.setDescription(des);

        return mChannel;
    }

    // A progress above 100 marks the download as ended (completed or cancelled)
    private void updateNotification(String titleText, int progress){
        // Final states pass 101, which removes the bar (max 0), makes the notification dismissible
        // and shows the done icon. A mid-download call with 40 keeps it ongoing with a determinate
        // bar at 40 of 100, and 0 shows an indeterminate bar.
        boolean finished = progress > 100;
        boolean indeterminate = false;
        if(progress == 0){
            indeterminate = true;
        }
        notificationBuilder.setOngoing(!finished)
                .setProgress(finished ? 0 : 100, progress, indeterminate)
                .setSmallIcon(finished ? android.R.drawable.stat_sys_download_done : android.R.drawable.stat_sys_download);
        
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
            notificationBuilder.setContentText(finished ? titleText : null);
        }else {
            notificationBuilder.setSubText(titleText);
        }

        notificationManager.notify((int) attachment.id, notificationBuilder.build());
    }
}
