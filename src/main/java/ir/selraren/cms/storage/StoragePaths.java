/*
 * Builds file-system paths for stored content and creates directories on demand. The directory is
 * chosen from a MIME type. Document, video, audio and generic files go under an app folder on the
 * external storage root, which is computed once when the class loads. APKs go in the app's
 * internal files directory. The DCIM folder, the cache directory, pictures and databases use their
 * own platform locations.
 */
package ir.selraren.cms.storage;

import android.content.Context;
import android.os.Environment;

import ir.dalrario.core.util.MimeTypes;
import ir.dalrario.core.app.ContextProvider;

import java.io.File;
import java.util.Locale;

public class StoragePaths {

    /**
     * Computed once at class initialisation, so every path constant built from it is fixed for the
     * life of the process.
     */
    private static final String EXTERNAL_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static final String APP_ROOT = EXTERNAL_ROOT + "/Selraren";
    private static final String VIDEO_DIR = APP_ROOT + "/video";
    private static final String AUDIO_DIR = APP_ROOT + "/audio";
    private static final String PICTURE_DIR = APP_ROOT + "/picture";
    private static final String DOCUMENT_DIR = APP_ROOT + "/document";
    private static final String FILE_DIR = APP_ROOT + "/file";
    private static final String DCIM_DIR = EXTERNAL_ROOT + "/" + Environment.DIRECTORY_DCIM;

    /**
     * The checks run in order and the first match wins. Any type that is not a document, video,
     * audio or APK falls through to the generic file directory.
     */
    public static String getDirForType(String mime) {
        if (MimeTypes.isDoc(mime)) {
            return getDocumentsDir();
        } else if (MimeTypes.isVideo(mime)) {
            return getVideoDir();
        } else if (MimeTypes.isAudio(mime)) {
            return getAudioDir();
        } else if (MimeTypes.isApk(mime)) {
            return getApkDir();
        } else {
            return getFileDir();
        }
    }

    /**
     * For example, id 42 with a MIME type whose extension is "mp4" yields "<video dir>/42.mp4".
     */
    public static String getFilePath(String mime, long id) {
        return String.format(Locale.ENGLISH, "%s/%s.%s",
                getDirForType(mime), id, MimeTypes.getExtension(mime));
    }

    /**
     * Differs from getFilePath only by ".temp." before the extension, so a file's temporary and
     * final paths are always in the same directory.
     */
    public static String getTempFilePath(String mime, long id) {
        return String.format(Locale.ENGLISH, "%s/%s.temp.%s",
                getDirForType(mime), id, MimeTypes.getExtension(mime));
    }

    /**
     * The directory is created if it is missing. The path is returned whether or not mkdirs
     * succeeded.
     */
    public static String getDocumentsDir() {
        File file = new File(DOCUMENT_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return DOCUMENT_DIR;
    }

    public static String getFileDir() {
        File file = new File(FILE_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return FILE_DIR;
    }

    public static String getVideoDir() {
        File file = new File(VIDEO_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return VIDEO_DIR;
    }

    public static String getAudioDir() {
        File file = new File(AUDIO_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return AUDIO_DIR;
    }


    /**
     * The directory is under internal app storage rather than the external app folder, and it is
     * returned as the absolute path of the created File.
     */
    public static String getApkDir() {
        File file = new File(ContextProvider.getContext().getFilesDir(), "apk");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static String getDcimAppDir() {
        File file = new File(DCIM_DIR, "selraren");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static String getExternalCacheDir() {
        return ContextProvider.getContext().getExternalCacheDir().getAbsolutePath();
    }

    /**
     * getExternalFilesDir returns null when shared storage is unavailable, so callers must handle
     * a null File.
     */
    public static File getPicturesDir() {
        return ContextProvider.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    /**
     * Takes the Context as a parameter instead of using ContextProvider like the other methods.
     */
    public static String getDatabasesDir(Context context) {
        File file = context.getExternalFilesDir("databases");
        if (file == null) {
            // Shared storage is unavailable, as with getPicturesDir.
            return null;
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

}
