/*
 * Synchronises the local concept, metadata and content store with the server on a background
 * thread, and publishes STARTED, then FINISHED or FAILED, through one static LiveData. startSync
 * keeps a single current instance and interrupts the running one, and run holds a static lock so
 * two syncs never overlap. syncAll first pushes locally postable concepts, then locally postable
 * metadata, and then pulls changed concepts page by page. Each pulled concept is saved, and its
 * content zip is downloaded, unpacked and stored. A failing step stops the later steps and gives
 * FAILED, while a failing download of one concept is swallowed.
 */
package ir.selraren.cms.data.media;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.data.web.ApiClient;
import ir.selraren.cms.data.web.ExcludeFromRequestStrategy;
import ir.selraren.cms.data.web.ExcludeFromResponseStrategy;
import ir.selraren.cms.data.web.HttpConnections;
import ir.selraren.cms.data.web.MetadataDeserializer;
import ir.selraren.cms.model.Concept;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.model.Metadata;
import ir.selraren.cms.model.Resp;
import ir.selraren.cms.model.SyncState;
import ir.selraren.cms.model.Token;
import ir.selraren.cms.storage.StoragePaths;
import ir.selraren.cms.utils.AppHelper;
import ir.selraren.cms.utils.ListParameterizedType;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ContentSyncThread extends Thread {

    private static final String TAG = ContentSyncThread.class.getSimpleName();

    /**
     * The thread most recently started by startSync; it is read and replaced only under the class
     * monitor there.
     */
    private static ContentSyncThread instance;

    /**
     * This is static and shared by every instance, so observers keep one subscription when a sync
     * is replaced.
     */
    private static MutableLiveData<SyncState> syncState = new MutableLiveData<>();

    /**
     * The lock is held for a whole sync, so a replacement thread blocks here until the interrupted
     * one returns from run.
     */
    private static final Object syncLock = new Object();

    /**
     * This is set at the start of run and cleared after syncAll; startSync interrupts the old
     * thread only while it is true.
     */
    private boolean running;
    private long timestamp;
    private boolean forceFull;
    private Gson gson;

    /**
     * A running sync is interrupted and replaced. The new thread waits for the old one to end,
     * which it does at its next concept, page or downloaded block.
     */
    public static ContentSyncThread startSync(long timestamp, boolean forceFull) {
        synchronized (ContentSyncThread.class) {
            if (instance != null) {
                if (instance.running) instance.interrupt();
            }

            instance = new ContentSyncThread(timestamp, forceFull);
            instance.start();
            return instance;
        }
    }

    public static MutableLiveData<SyncState> getSyncState() {
        return syncState;
    }

    private ContentSyncThread(long timestamp, boolean forceFull) {
        this.timestamp = timestamp;
        this.forceFull = forceFull;

        // Built once per thread and reused for every zip entry, with Metadata values parsed by
        // MetadataDeserializer.
        gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .addSerializationExclusionStrategy(new ExcludeFromResponseStrategy())
                .addDeserializationExclusionStrategy(new ExcludeFromRequestStrategy())
                .registerTypeAdapter(Metadata.class, new MetadataDeserializer())
                .create();

    }

    @Override
    public void run() {
        running = true;

        synchronized (syncLock) {
            // This is checked once the lock is held, so a thread replaced while it waited exits
            // without posting any state.
            if (isInterrupted()) return;
            syncState.postValue(SyncState.STARTED);
            boolean done = syncAll();
            running = false;
            syncState.postValue(done ? SyncState.FINISHED : SyncState.FAILED);
        }
    }

    private boolean syncAll() {
        // With no network the sync does nothing and run posts FAILED.
        if (!ApiClient.isNetworkAvailable()) return false;

        // Concepts are posted first, so updateMetadataConceptId has run for each of them before
        // postMetadata sends metadata.
        boolean result = postConcepts();
        if (result) result = postMetadata();
        if (result) result = syncConcepts();

        return result;

    }

    private boolean syncConcepts() {
        try {

            long syncTimestamp = DbRepo.get().getConceptLastChangeTime();
            // With forceFull the stored last-change time is replaced by 0 for every page request.
            if (forceFull) syncTimestamp = 0;


            Resp resp = ApiClient.getInstance().getConcept(syncTimestamp, 0);
            if (resp == null) return false;
            if (resp.data == null) return false;

            Token token = DbRepo.get().getToken();
            // With no stored token, downloads send an empty bearer value.
            final String authToken = token == null ? "" : token.getToken();

            processConcepts(authToken, (List<Concept>) resp.data);
            // An empty first page ends the sync with success.
            if (((List<Concept>) resp.data).isEmpty()) return true;

            int index = 0;
            // Pages hold ten concepts, and only a full page asks for another. Example: 25 changed
            // concepts are fetched at offsets 0, 10 and 20, and the last page of 5 ends the loop.
            // For an exact multiple of ten, one extra request returns an empty page. An
            // interruption also ends the loop, and the method still returns true.
            while (!isInterrupted() && resp != null && resp.data != null && ((List<Concept>) resp.data).size() == 10) {
                index += 10;
                resp = ApiClient.getInstance().getConcept(syncTimestamp, index);

                if (resp == null) return false;
                if (resp.data == null) return false;

                processConcepts(authToken, (List<Concept>) resp.data);
            }

            return true;

        } catch (Exception e) {
        }

        return false;
    }

    private void processConcepts(final String authToken, List<Concept> concepts) {
        if (concepts.isEmpty()) return;

        for (Concept c : concepts) {
            if (isInterrupted()) return;
            // A concept without a server id or a type cannot form a download URL, so it is skipped
            // and not stored.
            if (c.serverId == 0 || c.type == null) continue;
            // Every stored server concept gets state 1, the same value postConcepts gives to
            // posted concepts whose state is 0.
            c.state = 1;


            Concept newServerConcept = DbRepo.get().getConceptByServerId(c.serverId);
            // A match by server id reuses the local id, so the row is updated in place rather than
            // stored twice.
            if (newServerConcept != null) {
                c.id = newServerConcept.id;
                c.updatedAt = System.currentTimeMillis() / 1000L;
                DbRepo.get().updateConceptFromServer(c);
            } else {
                c.id = DbRepo.get().storeConcept(c);
            }

            // Each zip is fetched right after its concept is saved, and an interruption stops the
            // loop before the next concept is saved.
            downloadConceptZip(authToken, c);
        }
    }

    private void downloadConceptZip(final String authToken, Concept concept) {
        try {
            String deviceId = AppHelper.getDeviceId();

            String urlStr = "https://content.example/api/cms/download/" + concept.type + "/" + concept.serverId;
            URL url = new URL(urlStr);
            HttpURLConnection connection = HttpConnections.openConnection(url);
            InputStream input = null;
            FileOutputStream output = null;
            try {

            final int DEFAULT_CONNECT_TIMEOUT = 30000;
            final int DEFAULT_READ_TIMEOUT = 90000;

            connection.setConnectTimeout(DEFAULT_CONNECT_TIMEOUT);
            connection.setReadTimeout(DEFAULT_READ_TIMEOUT);
            connection.setRequestProperty("device", deviceId);
            connection.setRequestProperty("User-Agent", "Reader;Android");
            connection.setRequestProperty("Authorization", "Bearer " + authToken);
            connection.connect();
            int fileLength = connection.getContentLength();
            // An unknown length skips this concept's download without an exception, so the other
            // concepts go on.
            if (fileLength == -1) {
                return;
            }


            input = connection.getInputStream();
            // Because -1 has already returned, this only replaces a reported length of 0.
            if (fileLength <= 0) fileLength = input.available();

            File file = new File(StoragePaths.getExternalCacheDir(), concept.serverId + ".zip");
            // A leftover zip with the same name is removed, so the output starts empty.
            if (file.exists()) file.delete();
            output = new FileOutputStream(file);

            byte data[] = new byte[1024];
            long total = 0;
            int count;

            float lastPercent = 0;
            while ((count = input.read(data)) != -1) {
                // Returning here still runs the finally block that closes the streams, but the
                // partial zip is neither extracted nor deleted.
                if (isInterrupted()) return;

                total += count;
                output.write(data, 0, count);

                if (fileLength > 0) {

                    // This is a fraction, not a percent, rounded to one decimal; 1536 of 4096
                    // bytes gives 0.375, which is formatted as "0.4". Locale.US keeps the dot, so
                    // Float.valueOf can parse it.
                    float newPercent = Float.valueOf(String.format(Locale.US, "%.1f", (float) total / fileLength));
                    if (lastPercent != newPercent) {
                        lastPercent = newPercent;
                    }
                }
            }

            } finally {
                if (output != null) closeOutput(output);
                if (input != null) closeInput(input);
                connection.disconnect();
            }

            // Extraction runs only after a complete download, and its exceptions are caught below,
            // so one bad zip does not stop the remaining concepts.
            extractConceptZip(concept);

        } catch (Exception e) {
        }
    }

    private boolean postConcepts() {
        try {

            int index = 0;
            // Postable concepts are read in batches by offset, and an empty first batch means
            // there is nothing to post.
            List<Concept> concepts = DbRepo.get().getPostableConcept(index);
            if (concepts.isEmpty()) return true;

            while (concepts != null && !concepts.isEmpty()) {

                Resp resp = ApiClient.getInstance().postConcept(concepts);
                if (resp == null) return false;
                if (resp.data == null) return false;

                for (Concept c : (List<Concept>) resp.data) {
                    // Concepts the server returns with state 0 are stored as state 1, and every
                    // returned concept gets the current time in seconds.
                    if (c.state == 0) {
                        c.state = 1;
                    }
                    c.updatedAt = System.currentTimeMillis() / 1000L;

                    DbRepo.get().updateConceptServerId(c);
                    // This is called with each posted concept's local id and server id, before
                    // postMetadata runs.
                    DbRepo.get().updateMetadataConceptId(c.id, c.serverId);
                }

                // The offset advances by the size of the batch just sent.
                index += concepts.size();
                concepts = DbRepo.get().getPostableConcept(index);
            }

            return true;

        } catch (Exception e) {
        }

        return false;
    }

    private boolean postMetadata() {
        try {

            int index = 0;
            List<Metadata> list = DbRepo.get().getPostableMetadataList(index);
            if (list.isEmpty()) return true;

            while (list != null && !list.isEmpty()) {

                Resp resp = ApiClient.getInstance().postMetadata(list);
                if (resp == null) return false;
                if (resp.data == null) return false;

                for (Metadata m : (List<Metadata>) resp.data) {
                    // The server id of each returned metadata row is recorded against its local
                    // id.
                    DbRepo.get().updateMetadataServerId(m.getId(), m.getServerId());
                }

                index += list.size();
                list = DbRepo.get().getPostableMetadataList(index);
            }

            return true;

        } catch (Exception e) {
        }

        return false;
    }

    private void extractConceptZip(Concept concept) throws Exception {
        File file = new File(StoragePaths.getExternalCacheDir(), concept.serverId + ".zip");
        ZipInputStream zipStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(file)));
        try {
            ZipEntry entry;

            while ((entry = zipStream.getNextEntry()) != null) {
                // Directory entries are skipped, and every other entry is read whole into memory
                // and parsed as a UTF-8 JSON list of Content.
                if (entry.isDirectory()) continue;

                byte[] buffer = new byte[1024];
                int count;
                ByteArrayOutputStream out = new ByteArrayOutputStream();

                while ((count = zipStream.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }

                final String json = new String(out.toByteArray(), Charset.forName("UTF-8"));

                List<Content> list = gson.fromJson(json, new ListParameterizedType(Content.class));
                // Gson gives null for an empty entry, and such an entry is skipped.
                if (list == null) continue;

                // Each content item is stored with a bookmark flag of 1, and an Activities object
                // is created when the server sent none.
                for (Content c : list) {
                    if (c.getActivities() != null) {
                        c.getActivities().setIsBookmarked(1);
                    } else {
                        ir.selraren.cms.model.Activities activities = new ir.selraren.cms.model.Activities();
                        activities.setIsBookmarked(1);
                        c.setActivities(activities);
                    }

                    DbRepo.get().storeSyncContent(concept, c);
                }
            }

        } finally {
            zipStream.close();
        }

        // The zip is deleted only after all its entries are stored; an exception propagates and
        // leaves the zip in the cache.
        file.delete();
    }

    private void closeOutput(OutputStream output) {
        try {
            output.flush();
            output.close();
        } catch (Exception ignored) {
        }
    }

    private void closeInput(InputStream output) {
        try {
            output.close();
        } catch (Exception ignored) {
        }
    }
}
