/*
 * Downloads a concept's zip package over HTTP into the external cache. It then reads each zip
 * entry as a JSON list of contents and stores every content, its text and a metadata row in the
 * database. startOrAttach reuses a task that is still active for the same concept id, attaching
 * further listeners instead of starting a second download. AsyncTask callbacks and Handler-posted
 * runnables report pending, downloading, extracting, progress and finish events to the listeners
 * and mirror them in a notification keyed by the concept id. A TickerThread refreshes that
 * notification from the percent and progressText fields the worker thread keeps updating. The
 * whole download and import run inside one database transaction.
 */
package ir.selraren.cms.data.media;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.util.LongSparseArray;

import androidx.core.app.NotificationCompat;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import ir.dalrario.base.util.ResourceUtils;
import ir.dalrario.core.app.ContextProvider;
import ir.dalrario.core.util.NumberFormatter;
import ir.selraren.R;
import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.data.web.ExcludeFromRequestStrategy;
import ir.selraren.cms.data.web.ExcludeFromResponseStrategy;
import ir.selraren.cms.data.web.HttpConnections;
import ir.selraren.cms.data.web.MetadataDeserializer;
import ir.selraren.cms.download.DownloadListener;
import ir.selraren.cms.model.Concept;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.model.ContentText;
import ir.selraren.cms.model.Metadata;
import ir.selraren.cms.model.Token;
import ir.selraren.cms.storage.StoragePaths;
import ir.selraren.cms.utils.AppHelper;
import ir.selraren.cms.utils.ListParameterizedType;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads a content package and stores each content of the
 * package in the database
 */

public class PackageDownloadTask extends AsyncTask<Void, String, Boolean> {

    private static final String TAG = PackageDownloadTask.class.getSimpleName();

    /**
     * Entries are added in startOrAttach and onPreExecute and removed by the finish and cancel
     * paths, so an id maps to a task only while it may still be working.
     */
    private static LongSparseArray<PackageDownloadTask> runningTasks = new LongSparseArray<>();

    private long conceptId;
    private String cmsType;

    private File outputFile;
    private String title;
    private List<DownloadListener> listeners;
    private Gson gson;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    /**
     * Calls refreshProgress repeatedly; percent and progressText are written by the background
     * thread and read on each tick.
     */
    private TickerThread progressTicker;
    private int percent;
    private String progressText;

    /**
     * queued starts true so a newly created task already counts as active in isActive. It becomes
     * false when the response stream opens, and downloading stays true from then until a finish or
     * cancel callback.
     */
    private boolean queued = true;
    private boolean downloading = false;

    private PackageDownloadTask(long conceptId, String cmsType, String title, DownloadListener downloadListener) {
        this.conceptId = conceptId;
        this.cmsType = cmsType;
        this.title = title;
        this.listeners = new ArrayList<>();
        if (downloadListener != null)
            listeners.add(downloadListener);

        // Parses package entries with underscore-separated field names, the two exclusion
        // strategies and MetadataDeserializer for Metadata values.
        gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .addSerializationExclusionStrategy(new ExcludeFromResponseStrategy())
                .addDeserializationExclusionStrategy(new ExcludeFromRequestStrategy())
                .registerTypeAdapter(Metadata.class, new MetadataDeserializer())
                .create();

        notificationManager = (NotificationManager) ContextProvider.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Under the class lock, a mapped task that is still active gets the listener added (null and
     * duplicates are ignored). Otherwise a new task is created, registered and executed, so the
     * returned task is always the one now mapped to conceptId.
     */
    public static PackageDownloadTask startOrAttach(long conceptId, String type, String title, DownloadListener downloadListener) {

        synchronized (PackageDownloadTask.class) {

            PackageDownloadTask task = runningTasks.get(conceptId);
            if (task == null || !task.isActive()) {
                task = new PackageDownloadTask(conceptId, type, title, downloadListener);
                runningTasks.put(conceptId, task);
                task.execute();
            } else {
                // task already active, add the listener to it
                task.addListener(downloadListener);
            }

            // return new or old task
            return task;
        }
    }

    /**
     * contains uses equals, so the same listener is never notified twice.
     */
    public void addListener(DownloadListener downloadListener) {
        if (downloadListener != null && !listeners.contains(downloadListener))
            listeners.add(downloadListener);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Runs before doInBackground; it resets the flags, shows the indeterminate start
        // notification and tells every listener the task is pending.
        queued = true;
        downloading = false;
        runningTasks.put(conceptId, this); // mark this as active task
        showStartNotification();

        // dispatch pending state
        for (DownloadListener downloadListener : listeners) {
            if (downloadListener != null)
                downloadListener.onPending();
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {

        // The boolean from downloadConcept becomes the result passed to onPostExecute.
        return DbRepo.get().runInTransaction(this::downloadConcept);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        dispatchProgress(values);
    }

    /**
     * values[0] is the percent as a decimal string and values[1] is the progress text built in
     * downloadConcept; for example, ("42", text) becomes onProgress(text, 42).
     */
    protected void dispatchProgress(String[] values) {
        int percent = Integer.valueOf(values[0]);
        String downloadSpeed = values[1];

        // pass progress to listeners
        for (DownloadListener downloadListener : listeners) {
            if (downloadListener != null)
                downloadListener.onProgress(downloadSpeed, percent);
        }
    }

    @Override
    protected void onCancelled() {
        downloading = false;
        super.onCancelled();
    }

    @Override
    protected void onCancelled(Boolean result) {
        finishCancelled(result);
    }

    /**
     * Deletes the partial zip, stops the ticker and reports failure to each listener. It then
     * drops the listeners and the map entry, and shows the cancel message 500 ms later.
     */
    protected void finishCancelled(Boolean result) {

        downloading = false;

        // delete the file
        if (outputFile != null && outputFile.exists())
            outputFile.delete();

        if (progressTicker != null) {
            progressTicker.cancel(); // stop progress reporting
        }

        // update listeners
        for (DownloadListener downloadListener : listeners) {
            if (downloadListener != null)
                downloadListener.onFinished(false);
        }

        listeners.clear(); // release listeners
        runningTasks.delete(conceptId); // ingore this one

        // update notification
        ContextProvider.getHandler().postDelayed(PackageDownloadTask.this::notifyCancelled, 500);
    }

    private void notifyCancelled() {
        // 101 is above 100, so updateNotification treats it as final: not ongoing, no progress bar
        // and the download-done icon.
        updateNotification(ContextProvider.getString(R.string.dl_cancel), 101);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        finishWithResult(result);
    }

    protected void finishWithResult(Boolean result) {

        downloading = false;

        if (progressTicker != null) {
            progressTicker.cancel(); // stop progress reporting
        }

        // update listeners
        boolean succeed = (result != null && result);
        for (DownloadListener downloadListener : listeners) {
            if (downloadListener != null)
                downloadListener.onFinished(succeed);
        }

        listeners.clear(); // release listeners
        runningTasks.delete(conceptId); // ingore this one

        // update notification
        String message = ContextProvider.getString(succeed ? R.string.dl_pkg_complete : R.string.dl_failed);
        ContextProvider.getHandler().postDelayed(() -> showNotificationMessage(message), 500);
    }

    private void showNotificationMessage(String message) {
        updateNotification(message, 101);
    }

    /**
     * Checks if this task is currently in downloading or queued mode
     */
    public boolean isActive() {
        // Both flags are false once a finish or cancel callback has run, so startOrAttach then
        // creates a fresh task.
        return queued || downloading;
    }

    private void showStartNotification() {
        // update active status
        Bitmap bitmap = BitmapFactory.decodeResource(ContextProvider.getResources(), R.mipmap.ic_launcher);
        // From Android O the content text starts empty; before O the sub text shows the
        // in-progress string. On O and later the channel is created if it does not exist yet.
        boolean finalBuild = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

        notificationBuilder = new NotificationCompat.Builder(ContextProvider.getContext(), "package download")
                .setPriority(0)
                .setOngoing(true)
                .setContentTitle((CharSequence) title)
                .setColor(ResourceUtils.getColor(R.color.colorPrimaryDark))
                .setProgress(100, 0, true)
                .setLargeIcon(bitmap)
                .setSmallIcon(android.R.drawable.stat_sys_download);

        if (finalBuild) {
            notificationBuilder.setContentText((CharSequence) null);
        } else {
            notificationBuilder.setSubText(ContextProvider.getString(R.string.dl_progress));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager.getNotificationChannel("package download") == null)
                notificationManager.createNotificationChannel(createChannel());
        }

        // The notification id is the concept id cast to int, so every later update and the final
        // message replace this notification.
        notificationManager.notify((int) conceptId, notificationBuilder.build());
    }

    private void updateNotification(String msg, int percent) {
        // Above 100 marks the final state and 0 shows an indeterminate bar; for example, 42 gives
        // an ongoing bar at 42 of 100 with the download icon.
        final boolean finalBuild = percent > 100;
        final boolean initial = percent == 0;
        notificationBuilder
                .setOngoing(!finalBuild)
                .setProgress(finalBuild ? 0 : 100, percent, initial)
                .setSmallIcon(finalBuild ? android.R.drawable.stat_sys_download_done : android.R.drawable.stat_sys_download);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setContentText(msg);
        } else {
            notificationBuilder.setSubText(msg);
        }

        notificationManager.notify((int) conceptId, notificationBuilder.build());
    }

    private NotificationChannel createChannel() {

        // Low importance.
        NotificationChannel channel = new NotificationChannel("package download", "Package Download", NotificationManager.IMPORTANCE_LOW);
        channel.setDescription("package download notification for Sohouf");
        return channel;
    }

    /**
     * Used during import in place of publishProgress; the update reaches listeners through
     * onDownloadProgress rather than onProgress.
     */
    private void postProgress(String text, int percent) {
        // call notify progress in UI thread
        ContextProvider.getHandler().post(() -> notifyProgress(text, percent));
    }

    private void notifyProgress(String text, int percent) {
        updateNotification(text, percent);
        for (DownloadListener downloadListener : listeners) {
            if (downloadListener != null)
                downloadListener.onDownloadProgress(text, percent);
        }
    }

    /**
     * Loads the concept or creates a new one, sends a GET with the stored bearer token (empty when
     * there is none) and the device id, and streams the body into serverId.zip. It stores the
     * concept if it is new and then imports the zip. Any exception returns false, which ends as a
     * failure.
     */
    private boolean downloadConcept() {

        try {

            // get concept or create new if not exist
            Concept concept = DbRepo.get().getConceptByServerId(conceptId);
            if (concept == null) {
                concept = new Concept(conceptId, cmsType, title);
            }
            concept.state = 1;

            // url connect
            String token = "";
            Token t = DbRepo.get().getToken();
            if (t != null)
                token = t.getToken();

            String deviceId = AppHelper.getDeviceId();
            HttpURLConnection urlConnection = HttpConnections.openConnection(new URL("https://server.example/api/cms/download/" + cmsType + "/" + conceptId));
            // 30 s to connect and 90 s between reads.
            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(90000);
            urlConnection.setRequestProperty("device", deviceId);
            urlConnection.setRequestProperty("User-Agent", "Balaq;Android");
            urlConnection.setRequestProperty("Authorization", "Bearer " + token);
            urlConnection.connect();

            // getContentLength is -1 when the server sends no length, in which case no percent is
            // published during the download.
            int fileLength = urlConnection.getContentLength();

            InputStream input = urlConnection.getInputStream();

            // The file is named after the server id; importContents reopens it by the same name.
            outputFile = new File(StoragePaths.getExternalCacheDir(), concept.serverId + ".zip");
            if (outputFile.exists())
                outputFile.delete();

            ContextProvider.getHandler().post(PackageDownloadTask.this::notifyStarted);

            // From here the task counts as downloading rather than queued; isActive stays true
            // throughout.
            queued = false;
            downloading = true;
            OutputStream output = new FileOutputStream(outputFile);
            try {
                byte data[] = new byte[1024];

                int downloadSpeed;
                long totalRead = 0;
                int count, readyPercent = 0;

                progressTicker = new TickerThread(PackageDownloadTask.this::refreshProgress);
                progressTicker.start();

                // Reads 1 KB at a time. When the length is known, percent is
                // totalRead*100/fileLength; for example, 512000 of 2048000 bytes gives 25.
                // Progress is published only when that integer changes.
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                    totalRead += count;

                    if (fileLength > 0) {
                        percent = (int) (totalRead * 100 / fileLength);
                        // Holds the bytes read so far, which is shown after the total size.
                        downloadSpeed = (int) totalRead;
                        String speedText = AppHelper.formatFileSize(downloadSpeed);
                        progressText = AppHelper.formatFileSize((long) fileLength) + " / " + speedText + "   |   %" + NumberFormatter.format("" + percent);
                        if (readyPercent != percent) {
                            publishProgress(Integer.toString(percent), progressText);
                            readyPercent = percent;
                        }
                    }
                }

                // stop progress ticker
                progressTicker.cancel();
            } finally {
                // The streams and the connection are closed whether the loop ends normally or
                // throws.
                closeQuietly(output);
                closeQuietly(input);
                urlConnection.disconnect();
            }

            // store concept object
            if (concept.id == 0) {
                // Only a new concept (id 0) is inserted; the returned id is needed because
                // metadata rows use concept.id.
                concept.id = DbRepo.get().storeConcept(concept);
            }

            // start import process
            return importContents(concept);

        } catch (Exception e) {
            return false;

        }
    }

    private void notifyStarted() {
        for (DownloadListener downloadListener : listeners) {
            if (downloadListener != null)
                downloadListener.onDownloading();
        }
    }

    private void refreshProgress() {
        // Called from the ticker; shows whichever text and percent the worker last set.
        updateNotification(progressText, percent);
    }

    /**
     * Makes two passes over the zip: the first sums the entry sizes to use as the percent base.
     * The second reads each file entry fully into memory, parses it as a list of Content and
     * stores each item. Cancellation is checked per entry and per read and returns false. The zip
     * is deleted in the finally block on every path.
     */
    private boolean importContents(Concept concept) throws Exception {

        percent = 0;
        progressText = "";

        ContextProvider.getHandler().post(PackageDownloadTask.this::notifyImportStarted);

        File zipFile = new File(StoragePaths.getExternalCacheDir(), concept.serverId + ".zip");
        byte[] buffer = new byte[1024]; // 1 kb

        long totalSize = zipFile.length();
        long totalUnzipped = 0;
        int currentPercent = 0;

        // scan for total unzipped size
        totalSize = computeUnzippedSize(zipFile);

        // read the zip file entries
        ZipInputStream zipStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
        try {
            ZipEntry zipEntry;
            while ((zipEntry = zipStream.getNextEntry()) != null) {

                // close zip stream is task cancelled
                if (isCancelled()) {
                    zipStream.close();
                    zipFile.delete(); // delete zip file
                    return false;
                }

                // skip directories entries
                if (zipEntry.isDirectory())
                    continue;

                // read the entry bytes
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                int len;
                while ((len = zipStream.read(buffer)) != -1) {

                    // close file streams is task cancelled
                    if (isCancelled()) {
                        closeQuietly(zipStream);
                        zipFile.delete(); // delete zip file
                        return false;
                    }

                    os.write(buffer, 0, len);
                    totalUnzipped = totalUnzipped + len;

                    if (totalSize > 0) {
                        // When computeUnzippedSize returned 0, no percent is posted; otherwise,
                        // for example, 300 KB of 1200 KB gives 25.
                        percent = (int) (totalUnzipped * 100 / totalSize);
                        String speedText = AppHelper.formatFileSize(totalUnzipped);
                        progressText = AppHelper.formatFileSize(totalSize) + " / " + speedText + "   |   %" + NumberFormatter.format("" + percent);
                        if (currentPercent != percent) {
                            postProgress(progressText, percent);
                            currentPercent = percent;
                        }
                    }
                }

                // content items are packaged into a list
                String json = new String(os.toByteArray(), Charset.forName("UTF-8"));
                // Each entry holds a JSON array of contents; a null parse, as for an empty entry,
                // stores nothing for that entry.
                List<Content> contents = gson.fromJson(json, new ListParameterizedType(Content.class));

                if (contents != null) {
                    for (Content cnt : contents) {
                        // create metadata file objects
                        String scriptt = cnt.getText();
                        // The text is detached so the content is stored with a null text and the
                        // text goes into its own ContentText row.
                        cnt.setText(null); // clear script text

                        // transaction for update batch
                        DbRepo.get().runInTransaction(() -> storeContent(concept, cnt, scriptt));

                        // create metadata object
                        Metadata metadata = new Metadata(concept.id, concept.serverId, cnt.getId(), concept.type, concept.title);
                        // One metadata row with state 1 is stored per content, linking the
                        // concept's ids, type and title to the content id.
                        metadata.setState(1);
                        DbRepo.get().storeMetadata(metadata);
                    }
                }

            }

        } finally {

            // close zip stream
            closeQuietly(zipStream);
            zipFile.delete(); // delete zip file
        }

        return true;
    }

    private void notifyImportStarted() {
        for (DownloadListener downloadListener : listeners) {
            if (downloadListener != null)
                downloadListener.onExtracting();
        }
    }

    private static Void storeContent(Concept concept, Content cnt, String scriptText) throws Exception {

        DbRepo.get().storeSyncContent(concept, cnt);

        // store content text
        DbRepo.get().storeContentText(new ContentText(cnt.getId(), scriptText));

        // Returns null as the Void result of the transaction callback.
        return null;
    }

    /**
     * Sums getSize over non-directory entries. It returns 0 on cancel or any exception, which
     * turns off percent reporting in importContents.
     */
    private long computeUnzippedSize(File zipFile) throws FileNotFoundException {
        long totalSize = 0;
        ZipInputStream zipStream1 = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
        try {
            ZipEntry zipEntry;
            while ((zipEntry = zipStream1.getNextEntry()) != null) {

                // close zip stream is task cancelled
                if (isCancelled()) {
                    zipStream1.close();
                    return 0; // cancelled
                }

                // skip directories entries
                if (zipEntry.isDirectory())
                    continue;

                totalSize += zipEntry.getSize();
            }

        } catch (Exception e) {
            return 0;

        } finally {
            closeQuietly(zipStream1);
        }

        return totalSize;
    }

    // closes stream quietly
    private void closeQuietly(OutputStream outStream) {
        // Flushes before closing, and any exception is ignored so cleanup in finally blocks does
        // not replace the earlier outcome.
        try {
            outStream.flush();
            outStream.close();
        } catch (Exception ignore) {
        }
    }

    private void closeQuietly(InputStream inputStream) {
        // Exceptions are ignored for the same reason as in the output overload.
        try {
            inputStream.close();
        } catch (Exception ignore) {
        }
    }

}
