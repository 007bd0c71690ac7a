/*
 * Loads a user's profile picture on its own thread and hands it to an ImageLoadListener on the
 * main thread. run() resolves a bitmap through loadAvatar: the bundled placeholder when there is
 * no user or avatar, a cached copy from the pictures directory when one decodes, or else a
 * download sent with the stored bearer token. Progress and the final bitmap are posted through a
 * Handler bound to the main looper. Failure or cancellation during the download falls back to the
 * placeholder.
 */
package ir.selraren.cms.data.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import ir.dalrario.base.util.DisplayUtils;
import ir.dalrario.core.app.ContextProvider;
import ir.dalrario.core.util.NumberFormatter;
import ir.selraren.R;
import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.data.web.ApiClient;
import ir.selraren.cms.data.web.HttpConnections;
import ir.selraren.cms.download.ImageLoadListener;
import ir.selraren.cms.model.Token;
import ir.selraren.cms.model.UserData;
import ir.selraren.cms.storage.StoragePaths;
import ir.selraren.cms.utils.AppHelper;
import ir.selraren.cms.utils.HashUtil;
import ir.selraren.cms.utils.ImageCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class ProfilePicLoader extends Thread {

    private static final String TAG = ProfilePicLoader.class.getSimpleName();

    private int size;
    private UserData user;
    /**
     * Read once per downloaded chunk on the loader thread; volatile so that a write from another
     * thread is seen there.
     */
    private volatile boolean cancelled;
    private ImageLoadListener callback;
    private Handler handler;


    public ProfilePicLoader(final UserData user, ImageLoadListener callback) {
        this(user, 0, callback);
    }

    public ProfilePicLoader(final UserData user, int size, ImageLoadListener callback) {
        this.user = user;
        this.size = size;
        this.callback = callback;
        this.cancelled = false;
        // Bound to the main looper, so every listener callback runs on the main thread whatever
        // thread starts the loader.
        this.handler = new Handler(ContextProvider.getContext().getMainLooper());
    }

    @Override
    public void run() {
        super.run();

        postBitmap(loadAvatar());
    }

    private void postBitmap(final Bitmap bitmap) {
        final ProfilePicLoader loader = this;
        handler.post(() -> loader.deliverBitmap(bitmap));
    }

    private void deliverBitmap(final Bitmap bitmap) {
        if (callback != null) {
            callback.onResult(bitmap);
        }
    }

    private void postProgress(final float progress) {
        final ProfilePicLoader loader = this;
        handler.post(() -> loader.deliverProgress(progress));
    }

    private void deliverProgress(final float progress) {
        if (callback != null) {
            callback.onProgress(progress);
        }
    }

    private void postStart() {
        final ProfilePicLoader loader = this;
        handler.post(() -> loader.deliverStart());
    }

    private void deliverStart() {
        if (callback != null) {
            callback.onError();
        }
    }

    private Bitmap loadPlaceholder() {
        return BitmapFactory.decodeResource(ContextProvider.getResources(), R.drawable.profile);
    }


    private Bitmap loadAvatar() {
        if (user == null) {
            return loadPlaceholder();
        }
        if (NumberFormatter.isEmpty(user.avatar)) {
            return loadPlaceholder();
        }
        // The cache name is derived from the fixed URL, and saveBitmap writes under the same name,
        // so after one successful download later loads hit the cache.
        final String fileName = HashUtil.md5("https://content.example/api/user/profile_pic");
        // A decode that returns null, for example when no cached file exists yet, falls through to
        // the download.
        final Bitmap bitmap = ImageCache.decodeSampledBitmap(new File(StoragePaths.getPicturesDir(), fileName).getAbsolutePath(), size);
        if (bitmap != null) {
            return bitmap;
        }
        return downloadAvatar(fileName, "https://content.example/api/user/profile_pic");
    }


    /**
     * Streams the image into a temporary file in the external cache directory, decodes it, and
     * then re-saves it as JPEG in the pictures directory for loadAvatar's cache lookup; the
     * temporary file is deleted in both decode outcomes.
     */
    private Bitmap downloadAvatar(final String fileName, final String url) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        HttpURLConnection connection = null;
        try {
            if (!ApiClient.isNetworkAvailable()) {
                return loadPlaceholder();
            }
            final Token token = DbRepo.get().getToken();
            URL mUrl = new URL(url);
            connection = HttpConnections.openConnection(mUrl);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(90 * 1000);
            connection.setRequestProperty("device", AppHelper.getDeviceId());
            connection.setRequestProperty("User-Agent", AppHelper.getUserAgent());
            connection.setRequestProperty("Authorization", "Bearer " + token.getToken());
            connection.connect();
            int fileLength = connection.getContentLength();
            // Posted after the connection is made and before the body is read.
            postStart();
            inputStream = connection.getInputStream();
            // Without a Content-Length, available() is used as the length; when that is also 0, no
            // progress is posted.
            if (fileLength <= 0) {
                fileLength = inputStream.available();
            }


            final File dest = new File(StoragePaths.getExternalCacheDir(), fileName);
            if (dest.exists()) {
                dest.delete();
            }
            outputStream = new FileOutputStream(dest);


            byte data[] = new byte[1024];
            float lastProgress = 0.0f;
            long total = 0;
            int count;
            while ((count = inputStream.read(data)) != -1) {
                // Checked before each write, so a cancel stops within one 1024-byte chunk, closes
                // the streams and connection, and returns the placeholder.
                if (cancelled) {
                    closeInput(inputStream);
                    closeOutput(outputStream);
                    connection.disconnect();
                    return loadPlaceholder();
                }
                total += count;
                outputStream.write(data, 0, count);
                // Example with fileLength 5000: after 1024 bytes the fraction 0.2048 becomes 0.2
                // and is posted; after 2048 bytes 0.4096 becomes 0.4. Because lastProgress starts
                // at 0.0, a correct length yields at most ten posts, 0.1 through 1.0.
                if (fileLength > 0) {
                    // progress rounded to one decimal, posted only when it changes
                    float progress = Float.valueOf(String.format(Locale.US, "%.1f", (float) total / fileLength));
                    if (lastProgress != progress) {
                        postProgress(progress);
                        lastProgress = progress;
                    }
                }
            }

            closeOutput(outputStream);
            closeInput(inputStream);
            connection.disconnect();

            // Decoding uses a fixed 250 dp target rather than the size field, so the saved copy is
            // sampled for that size.
            final int decodeSize = DisplayUtils.dpToPx(250);
            final Bitmap bitmap = ImageCache.decodeSampledBitmap(dest.getAbsolutePath(), decodeSize);
            if (bitmap == null) {
                dest.delete();
                return loadPlaceholder();
            }
            dest.delete();
            saveBitmap(bitmap, fileName);
            return bitmap;
        } catch (Exception ex) {
            closeOutput(outputStream);
            closeInput(inputStream);
            if (connection != null) {
                connection.disconnect();
            }
            return loadPlaceholder();
        }
    }

    // stores the decoded avatar as JPEG in the pictures directory
    private void saveBitmap(final Bitmap bitmap, String fileName) {
        try {
            File dest = new File(StoragePaths.getPicturesDir(), fileName);
            FileOutputStream outputStream = new FileOutputStream(dest);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            closeOutput(outputStream);
        } catch (Exception ex) {
        }
    }


    /**
     * Flushes before closing; any error, including one from a null stream, is swallowed, so
     * cleanup never throws.
     */
    private void closeOutput(OutputStream mOutputStream) {
        try {
            mOutputStream.flush();
            mOutputStream.close();
        } catch (Exception ex) {
        }
    }

    private void closeInput(InputStream mInputStream) {
        try {
            mInputStream.close();
        } catch (Exception ex) {
        }
    }
}
