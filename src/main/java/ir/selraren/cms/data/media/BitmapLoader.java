/*
 * Loads a bitmap for a url on its own thread, first from a local file named by the MD5 of the url
 * and otherwise by downloading it, and reports to listeners on the main looper. The static load
 * method keeps one running loader per url, so a later request for the same url only joins the
 * existing loader's listener list, and that loader's size settings apply. run decodes or fetches
 * the bitmap, then posts onResult to every listener, after which the url leaves the registry and
 * the listeners are cleared. Start, pre-read and progress callbacks go through the same
 * main-thread handler.
 */
package ir.selraren.cms.data.media;

import android.graphics.Bitmap;
import android.os.Handler;

import ir.dalrario.base.util.DisplayUtils;
import ir.dalrario.core.app.ContextProvider;
import ir.dalrario.core.util.NumberFormatter;
import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.data.web.ApiClient;
import ir.selraren.cms.data.web.HttpConnections;
import ir.selraren.cms.download.ImageLoadListener;
import ir.selraren.cms.model.Token;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BitmapLoader extends Thread {

    private static final String TAG = BitmapLoader.class.getSimpleName();
    // Running loaders, keyed by url
    private static Map<String, BitmapLoader> instances = new HashMap<>();

    private String url;
    /**
     * Bound passed to decodeSampledBitmap for the stored file, and the source size given to
     * scaleBitmap; loadDefault passes 0.
     */
    private int size;

    /**
     * Scaling happens only when this is above 0; loadWithSize and loadDefault pass 0 and so skip
     * it.
     */
    private int targetSize;
    /**
     * Chooses where decodeBitmap looks: the pictures directory when true, the app cache directory
     * otherwise.
     */
    private boolean saveToDisk;
    private List<ImageLoadListener> listeners = new ArrayList<>();
    /**
     * Written by cancel on the caller's thread and read by the download loop on this thread, hence
     * volatile.
     */
    private volatile boolean cancelled;
    private Handler handler;

    private BitmapLoader(String url, int size, int targetSize, boolean saveToDisk, ImageLoadListener imageLoadListener) {
        this.url = url;
        this.size = size;
        this.targetSize = targetSize;
        addListener(imageLoadListener);
        this.saveToDisk = saveToDisk;
        cancelled = false;
        // Bound to the main looper so every listener callback runs on the UI thread, whichever
        // thread posts it.
        handler = new Handler(ContextProvider.getContext().getMainLooper());
    }

    /**
     * Lookup and insert happen under the class lock, so two callers with the same url can't both
     * start a thread. When a loader already exists, the size, targetSize and saveToDisk of this
     * call are ignored and only the listener is added.
     */
    public static BitmapLoader load(String url, int size, int targetSize, boolean saveToDisk, ImageLoadListener imageLoadListener) {
        synchronized (BitmapLoader.class) {
            BitmapLoader loader = instances.get(url);
            if (loader != null) {
                loader.addListener(imageLoadListener);
            } else {
                loader = new BitmapLoader(url, size, targetSize, saveToDisk, imageLoadListener);
                instances.put(url, loader);
                loader.start();
            }
            return loader;
        }
    }

    /**
     * Detaches one listener from every registered loader without cancelling any, so each download
     * keeps running for its other listeners.
     */
    public static void removeListenerFromAll(ImageLoadListener listener){
        synchronized (BitmapLoader.class) {
            for (BitmapLoader b : instances.values()) {
                if(b != null){
                    b.removeListener(listener);
                }
            }
        }
    }

    public static BitmapLoader loadWithSize(String url, int size, ImageLoadListener listener) {
        return load(url, size, 0, false, listener);
    }

    public static BitmapLoader loadDefault(String url, ImageLoadListener listener) {
        return loadWithSize(url, 0, listener);
    }

    /**
     * Clearing listeners first means the eventual null result reaches no one; the flag is checked
     * once per chunk of up to 1 KB in the download loop.
     */
    public void cancel() {
        listeners.clear();
        this.cancelled = true;
        this.interrupt();
    }

    public void addListener(ImageLoadListener imageLoadListener) {
        if (imageLoadListener != null) {
            if (!listeners.contains(imageLoadListener)) {
                listeners.add(imageLoadListener);
            }
        }
    }

    public void removeListener(ImageLoadListener imageLoadListener) {
        if (imageLoadListener != null) {
            listeners.remove(imageLoadListener);
        }
    }

    @Override
    public void run() {
        super.run();
        // decodeBitmap returns null for an empty url, a missing network, a cancelled or failed
        // download or an undecodable file, and that null is delivered as the result too.
        deliverBitmap(decodeBitmap());
    }

    private void deliverBitmap(Bitmap bitmap) {
        handler.post(() -> dispatchBitmap(bitmap));
    }

    /**
     * Runs on the main thread. Removing the url afterwards lets a later load start a fresh thread,
     * which can then find the file this one wrote.
     */
    private void dispatchBitmap(Bitmap bitmap) {
        for (ImageLoadListener listener : listeners) {
            if (listener != null) {
                listener.onResult(bitmap);
            }
        }
        synchronized (BitmapLoader.class) {
            instances.remove(url);
        }
        listeners.clear();
    }

    private void postProgress(float progress) {
        handler.post(() -> dispatchProgress(progress));
    }

    private void dispatchProgress(float progress) {
        for (ImageLoadListener listener : listeners) {
            if (listener != null) {
                listener.onProgress(progress);
            }
        }
    }

    private void postLoading() {
        handler.post(this::dispatchLoading);

    }

    /**
     * Posted by postLoading just before the response body is read; it forwards to each listener's
     * onError.
     */
    private void dispatchLoading() {
        for (ImageLoadListener listener : listeners) {
            if (listener != null) {
                listener.onError();
            }
        }
    }

    private void postStart() {
        handler.post(this::dispatchStart);

    }

    /**
     * Posted from fetchBitmap once the network check passes and before the connection opens;
     * listeners receive onReset.
     */
    private void dispatchStart() {
        for (ImageLoadListener listener : listeners) {
            if (listener != null) {
                listener.onReset();
            }
        }
    }

    private Bitmap decodeBitmap() {
        Bitmap bitmap;
        if (NumberFormatter.isEmpty(url)) {
            return null;
        }

        // The MD5 name is the same one fetchBitmap and saveBitmap write, so a successful fetch
        // turns the next load of this url into a disk hit.
        String fileName = HashUtil.md5(url);
        File file = saveToDisk ? new File(StoragePaths.getPicturesDir(), fileName) : new File(ContextProvider.getContext().getCacheDir(), fileName);
        bitmap = ImageCache.decodeSampledBitmap(file.getAbsolutePath(), size);

        if (bitmap != null) {

            if (targetSize > 0) {
                bitmap = ImageCache.scaleBitmap(bitmap, size, targetSize);
            }
            return bitmap;
        }

        // A miss, meaning no file or one that doesn't decode, falls through to the network.
        return fetchBitmap(fileName);
    }

    private Bitmap fetchBitmap(String fileName) {
        Bitmap bitmap;
        HttpURLConnection conn = null;
        InputStream input = null;
        FileOutputStream out = null;
        try {

            // Returning here happens before postStart, so an offline request gets no start
            // callback, only a null result.
            if (!ApiClient.isNetworkAvailable()) {
                return null;
            }
            postStart();

            DbRepo dbr = DbRepo.get();
            Token token = dbr.getToken();
            String accessToken = token == null ? "" : token.getToken();
            String deviceId = AppHelper.getDeviceId();
            URL u = new URL(url);
            conn = HttpConnections.openConnection(u);
            conn.setConnectTimeout(50000);
            conn.setReadTimeout(90000);
            conn.setRequestProperty("device", deviceId);
            conn.setRequestProperty("User-Agent", AppHelper.getUserAgent());
            conn.setRequestProperty("Authorization", "Bearer " + accessToken);
            conn.connect();
            int fileSize = conn.getContentLength();
            ImageCache.ensureCacheSpace(fileSize);
            input = conn.getInputStream();

            // Without a Content-Length, available() stands in; it may be 0, in which case no
            // progress is posted.
            if (fileSize <= 0) {
                fileSize = input.available();
            }

            // The download always lands in the cache directory, even with saveToDisk set; the
            // pictures copy is made afterwards from the decoded bitmap.
            File file = new File(ContextProvider.getContext().getCacheDir(), fileName);

            if (file.exists()) {
                file.delete();
            }

            out = new FileOutputStream(file);
            byte data[] = new byte[1024];
            int count;
            long total = 0;
            float prog = 00.0F;
            postLoading();
            while ((count = input.read(data)) != -1) {
                if (cancelled) {
                    closeQuietly(input);
                    flushAndClose(out);
                    return null;
                }

                out.write(data, 0, count);
                total += count;
                if (fileSize > 0) {
                    // Progress is a fraction rounded to one decimal and posted only when the
                    // rounded value changes, so one download yields at most ten posts. After 1024
                    // of 10000 bytes it is 0.1024, formatted "0.1"; at 2048 bytes it becomes
                    // "0.2". A first value of 0.0 equals prog's start and is not posted.
                    float progress = (float) total / (float) fileSize;
                    progress = Float.valueOf(String.format(Locale.US, "%.1f", progress));
                    if (prog != progress) {
                        postProgress(progress);
                        prog = progress;
                    }
                }
            }
            flushAndClose(out);
            closeQuietly(input);
            conn.disconnect();

            int cacheSize = DisplayUtils.getScreenSize();

            // The fresh file is decoded with the screen size as its bound instead of size; only
            // the returned bitmap is scaled to targetSize afterwards.
            bitmap = ImageCache.decodeSampledBitmap(file.getAbsolutePath(), cacheSize);

            if (bitmap == null) {
                file.delete();
                return null;
            }

            // For saveToDisk, the cache file is replaced by a JPEG re-encoding at quality 80 in
            // the pictures directory under the same name, which is where decodeBitmap looks for
            // such loaders.
            if (saveToDisk) {
                file.delete();
                saveBitmap(bitmap, fileName);
            }

            if (targetSize > 0) {
                bitmap = ImageCache.scaleBitmap(bitmap, size, targetSize);
            }

            return bitmap;
        } catch (Exception e) {
            return null;
        } finally {
            // Streams may already be closed on the normal and cancelled paths; the helpers swallow
            // exceptions, so closing again raises nothing.
            if (out != null) {
                flushAndClose(out);
            }
            if (input != null) {
                closeQuietly(input);
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Any failure is swallowed and leaves no pictures copy, while the bitmap is still returned to
     * listeners.
     */
    private void saveBitmap(Bitmap bitmap, String imageName) {
        try {
            File image = new File(StoragePaths.getPicturesDir(), imageName);
            FileOutputStream out = new FileOutputStream(image);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            flushAndClose(out);
        } catch (Exception e) {
        }
    }

    private void flushAndClose(OutputStream out) {
        try {
            out.flush();
            out.close();
        } catch (Exception e) {

        }
    }

    private void closeQuietly(InputStream in) {
        try {
            in.close();
        } catch (Exception e) {

        }
    }

    @Override
    public void interrupt() {
        super.interrupt();
    }
}
