package ir.dalrario.core.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Kinds and file extensions of the MIME types the app meets.
 */
public class MimeTypes {

    private static final String APK = "application/vnd.android.package-archive";
    private static final String PDF = "application/pdf";

    private static final Map<String, String> EXTENSIONS = new HashMap<>();

    static {
        String[] pairs = {
                "image/jpeg", "jpg", "image/png", "png", "image/gif", "gif", "image/webp", "webp",
                "video/mp4", "mp4", "video/3gpp", "3gp", "video/webm", "webm", "video/x-matroska", "mkv",
                "audio/mpeg", "mp3", "audio/mp4", "m4a", "audio/aac", "aac", "audio/ogg", "ogg",
                "audio/wav", "wav", "audio/x-wav", "wav", PDF, "pdf",
                "application/msword", "doc",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx",
                "application/rtf", "rtf", "text/plain", "txt", "application/zip", "zip", APK, "apk"};
        for (int i = 0; i < pairs.length; i += 2) {
            EXTENSIONS.put(pairs[i], pairs[i + 1]);
        }
    }

    private static String clean(String mime) {
        return mime == null ? "" : mime.trim().toLowerCase(Locale.ENGLISH);
    }

    /**
     * The extension for the type; for an unknown type its subtype when that is a plain word,
     * else "file".
     */
    public static String getExtension(String mime) {
        String type = clean(mime);
        String extension = EXTENSIONS.get(type);
        if (extension != null) {
            return extension;
        }
        String subtype = type.substring(type.indexOf('/') + 1);
        return subtype.matches("[a-z0-9]+") ? subtype : "file";
    }

    public static boolean isImage(String mime) {
        return clean(mime).startsWith("image/");
    }

    public static boolean isVideo(String mime) {
        return clean(mime).startsWith("video/");
    }

    public static boolean isAudio(String mime) {
        return clean(mime).startsWith("audio/");
    }

    public static boolean isMedia(String mime) {
        return isImage(mime) || isVideo(mime) || isAudio(mime);
    }

    public static boolean isPdf(String mime) {
        return PDF.equals(clean(mime));
    }

    /**
     * Documents: PDF, Word, RTF and plain text.
     */
    public static boolean isDoc(String mime) {
        String type = clean(mime);
        return isPdf(type) || type.equals("application/msword") || type.equals("application/rtf")
                || type.startsWith("application/vnd.openxmlformats-officedocument.wordprocessing")
                || type.equals("text/plain");
    }

    /**
     * The package type, or "application/apk" under which the app stores a downloaded version.
     */
    public static boolean isApk(String mime) {
        return APK.equals(clean(mime)) || "application/apk".equals(clean(mime));
    }

    /**
     * Any named type: what is not media or a document is still a file.
     */
    public static boolean isFile(String mime) {
        return !clean(mime).isEmpty();
    }

    /**
     * The types with a known extension, which the app can store and open.
     */
    public static boolean isSupported(String mime) {
        return EXTENSIONS.containsKey(clean(mime));
    }
}
