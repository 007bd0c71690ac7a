/*
 * Static helpers shared across the app: reading this package's version data, building a persistent
 * device identifier, formatting sizes, durations and relative times, launching share, view and
 * browser intents, parsing JSON lists and turning drawables into bitmaps. Most methods take the
 * process-wide context from ContextProvider rather than a parameter, so they assume it is already
 * set up. The device ID and the version check read and write AppPreferences, so their results
 * carry over between launches. The class has no fields, so its methods keep no state between calls
 * and need no call order.
 */
package ir.selraren.cms.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import ir.dalrario.core.util.MimeTypes;
import ir.dalrario.calendar.CalendarFactory;
import ir.dalrario.core.app.ContextProvider;
import ir.dalrario.core.util.NumberFormatter;
import ir.selraren.R;
import ir.selraren.cms.data.web.ExcludeFromRequestStrategy;
import ir.selraren.cms.data.web.ExcludeFromResponseStrategy;
import ir.selraren.cms.storage.AppPreferences;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class AppHelper {

    /**
     * Reads versionCode from this package's own PackageInfo. A failed lookup returns 0, and
     * isCurrentVersion then compares that 0 with the stored code.
     */
    public static int getVersionCode() {
        try {
            PackageInfo packageInfo = ContextProvider.getContext().getPackageManager().getPackageInfo(ContextProvider.getContext().getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Uses the same lookup as getVersionCode but returns versionName, or an empty string when the
     * lookup fails.
     */
    public static String getVersionName() {
        try {
            PackageInfo packageInfo = ContextProvider.getContext().getPackageManager().getPackageInfo(ContextProvider.getContext().getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getVersionTitle() {
        String versionName;
        try {
            PackageInfo packageInfo = ContextProvider.getContext().getPackageManager().getPackageInfo(ContextProvider.getContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
        // Puts the version name, which may be empty, into the version_title format string.
        return ContextProvider.getString(R.string.version_title, versionName);
    }

    /**
     * Returns the stored device ID; otherwise uses the Android ID or, failing that,
     * a value built from build properties, and stores it.
     */
    public synchronized static String getDeviceId() {
        String androidId;
        // A stored value always wins, so once any ID has been saved the later branches never run
        // and the ID stays the same across launches.
        String uid = AppPreferences.getUid();
        if (uid != null) return uid;
        androidId = Settings.Secure.getString(ContextProvider.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // A null or empty Android ID is not stored; it falls through to the value built from build
        // fields.
        if (!TextUtils.isEmpty(androidId))
        {
            AppPreferences.setUid(androidId);
            return androidId;
        }

        // The ID is "35" followed by one digit per build field, that digit being the field's
        // length modulo 10. For example, a MODEL of length 12 adds the digit 2. Thirteen fields
        // give a 15-character result.
        String deviceId = "35" +
                Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
                Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 +
                Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 +
                Build.TAGS.length() % 10 + Build.TYPE.length() % 10 +
                Build.USER.length() % 10;
        AppPreferences.setUid(deviceId);
        return deviceId;
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The case-insensitive prefix check keeps the maker from appearing twice. For example,
        // maker "maker" with model "Maker X1" gives "Maker X1 v" plus the release.
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model) + " v" + Build.VERSION.RELEASE;
        } else {
            return capitalize(manufacturer) + " " + model + " v" + Build.VERSION.RELEASE;
        }
    }

    /**
     * Uppercases only the first character and leaves the rest as is; null or empty input gives an
     * empty string.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Picks the unit by binary thresholds. Below 1 MiB the size is whole kilobytes by integer
     * division (1536 bytes gives 1). Below 1 GiB it is fractional megabytes (1572864 bytes gives
     * 1.5), and above that fractional gigabytes. The MB and GB branches format the float into the
     * resource string first, then pass that text to NumberFormatter.
     */
    public static String formatFileSize(long size) {
        if (size < 1024 * 1024) {
            int fileSizeKb = (int) (size / 1024);
            return ContextProvider.getString(R.string.dl_kb, NumberFormatter.format(fileSizeKb));
        } else if (size < 1024 * 1024 * 1024) {
            float fileSizeMb = size / (1024f * 1024);
            return NumberFormatter.format((Object) ContextProvider.getString(R.string.dl_mb, fileSizeMb));
        } else {
            float fileSizeGb = size / (1024f * 1024 * 1024);
            return NumberFormatter.format((Object) ContextProvider.getString(R.string.dl_gb, fileSizeGb));
        }
    }

    /**
     * True when the installed version code matches the one stored in preferences; if the package
     * lookup failed, 0 is compared.
     */
    public static boolean isCurrentVersion() {
        return getVersionCode() == AppPreferences.getVersionCode();
    }

    /**
     * Whole mebibytes by integer division, so anything under 1048576 bytes gives 0; ImageCache
     * uses this to compare against its limit.
     */
    static int bytesToMegabytes(long bytes) {
        return (int) (bytes / (1024 * 1024));
    }


    /**
     * Returns without action when the file does not exist. The file is exposed through the
     * FileProvider authority, not a file URI. The chooser starts only when resolveActivity finds a
     * handler for the send intent.
     */
    public static void shareFile(Context context, String path, String type, String name) {
        Intent share = new Intent(Intent.ACTION_SEND);
        File image = new File(path);
        if (!image.exists()) return;
        share.putExtra(Intent.EXTRA_TITLE, name);
        Uri photoURI = FileProvider.getUriForFile(context, "ir.selraren.file.provider", image);
        share.setType(type);
        share.putExtra(Intent.EXTRA_STREAM, photoURI);
        if (share.resolveActivity(context.getPackageManager()) != null) {
            Intent s = Intent.createChooser(share, context.getString(R.string.content_attachment_reshare_label, getFileTypeName(context, type)));
            context.startActivity(s);
        }
    }

    /**
     * Checks the MIME type against the categories in a fixed order and returns the label of the
     * first match. A type that passes several checks gets the earliest label. No match gives an
     * empty string, which then goes into the share chooser title.
     */
    public static String getFileTypeName(Context context, String mime) {
        if (MimeTypes.isVideo(mime)) return context.getString(R.string.file_name_video);
        else if (MimeTypes.isAudio(mime)) return context.getString(R.string.file_name_audio);
        else if (MimeTypes.isImage(mime)) return context.getString(R.string.file_name_image);
        else if (MimeTypes.isPdf(mime)) return context.getString(R.string.file_name_pdf);
        else if (MimeTypes.isDoc(mime)) return context.getString(R.string.file_name_doc);
        else if (MimeTypes.isFile(mime)) return context.getString(R.string.file_name_file);
        return "";
    }

    /**
     * Opens the file through the same FileProvider authority and grants read permission on the
     * content URI. The chooser opens only when queryIntentActivities finds at least one default
     * handler; otherwise nothing happens.
     */
    public static void openFile(Context context, String path, String type, String name) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File urlFile = new File(path);
            intent.putExtra(Intent.EXTRA_TITLE, name);
            intent.setDataAndType(FileProvider.getUriForFile(context, "ir.selraren.file.provider", urlFile), type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (!resInfoList.isEmpty()) context.startActivity(Intent.createChooser(intent, "Open File"));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception, including no app for the URL, is caught and ignored, so callers get no sign
     * that nothing opened.
     */
    public static void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Reads the asset into one buffer sized from available() and decodes it as UTF-8; on
     * IOException the method returns null.
     */
    public static String readAsset(String file) {
        String str = null;
        try {
            InputStream is = ContextProvider.getContext().getAssets().open(file);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            str = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return str;
    }

    /**
     * Builds a Gson that maps lower_case_with_underscores JSON keys to Java field names and
     * applies the two exclusion strategies. It then parses a JSON array into a List of clazz,
     * using ListParameterizedType to supply the element type that generic erasure removes.
     */
    public static <T> List<T> fromJsonList(final String json, final Class<T> clazz) {
        GsonBuilder gb = new GsonBuilder();
        gb.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .addSerializationExclusionStrategy(new ExcludeFromResponseStrategy()).addDeserializationExclusionStrategy(new ExcludeFromRequestStrategy());
        Gson gson = gb.create();
        Type listType = new ListParameterizedType(clazz);
        return gson.fromJson(json, listType);
    }

    public static <T> boolean areListsEqual(List<T> listOne, List<T> listTwo) {
        // Two nulls count as equal; one null and one list do not.
        if (listOne == null || listTwo == null) return listOne == listTwo;

        boolean isEqual = true;
        if (listOne.size() != listTwo.size()) return false;

        // so the lists are the same size, compare each element
        // need to do nested loops to test each member of each list
        for (T memberOne : listOne) {
            boolean memberFound = false;
            for (T memberTwo : listTwo) {
                // Each element of listOne needs at least one equal element somewhere in listTwo,
                // so element order does not matter.
                if (memberOne.equals(memberTwo)) memberFound = true;
            }
            if (!memberFound) return false;
        }
        return isEqual;
    }

    public static boolean areEqual(Object a, Object b) {
        // Equality that accepts nulls: two nulls are equal, and a.equals is called only when a is
        // non-null.
        return (a == b) || (a != null && a.equals(b));
    }

    public static int hashValues(Object... values) {
        // Delegates to Arrays.hashCode, so the result depends on both the values and their order,
        // and null entries hash as 0.
        return Arrays.hashCode(values);
    }

    /**
     * Formats a millisecond count as minutes and seconds in UTC so the local offset does not shift
     * it; for example, 125000 gives "02:05". Any formatting exception, such as one from a
     * non-numeric argument, returns null.
     */
    public static String formatDuration(Object time) {
        DateFormat formatter = new SimpleDateFormat("mm:ss", Locale.ENGLISH);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            String dateString = formatter.format(time);
            return dateString;
        } catch (Exception e) {
            return null;
        }
    }

    public static String timeAgo(long unixTimeStamp) {
        String ago = ContextProvider.getString(R.string.ago);
        String few = ContextProvider.getString(R.string.few_second) + " " + ago;
        String second = ContextProvider.getString(R.string.second) + " " + ago;
        String minute = ContextProvider.getString(R.string.minute) + " " + ago;
        String hours = ContextProvider.getString(R.string.hours) + " " + ago;
        String today = ContextProvider.getString(R.string.today);

        // Elapsed seconds between now and the Unix timestamp, which is in seconds.
        long now = new Date().getTime() / 1000;
        long ago2 = now - unixTimeStamp;
        // An elapsed time of zero or less, which includes timestamps in the future, shows the
        // few-seconds text.
        if (ago2 < 1) {
            return few;
        }
        if (ago2 < 60) {
            return ago2 + " " + second;
        }
        if (ago2 < 3600) {
            // Minutes are truncated: 150 seconds gives "2" followed by the minute text.
            return ago2 / 60 + " " + minute;
        }
        if (ago2 < 7200) {
            // From one hour up to just under two hours the count is always 1; anything older falls
            // through to the calendar comparison.
            return ago2 / 3600 + " " + hours;
        }

        // Both calendars are cut back to local midnight, so equal millis mean the timestamp falls
        // on today's date.
        Calendar today00 = Calendar.getInstance();
        today00.set(Calendar.MILLISECOND, 0);
        today00.set(Calendar.SECOND, 0);
        today00.set(Calendar.MINUTE, 0);
        today00.set(Calendar.HOUR_OF_DAY, 0);
        Calendar calIn = Calendar.getInstance();
        calIn.setTimeInMillis(unixTimeStamp * 1000);// convert seconds to milliseconds
        calIn.set(Calendar.MILLISECOND, 0);
        calIn.set(Calendar.SECOND, 0);
        calIn.set(Calendar.MINUTE, 0);
        calIn.set(Calendar.HOUR_OF_DAY, 0);

        SimpleDateFormat timeDf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        if (today00.getTimeInMillis() == calIn.getTimeInMillis()) {
            // The time fields were zeroed above, so the full timestamp is set again before the
            // hour and minute are formatted.
            calIn.setTimeInMillis(unixTimeStamp * 1000);// convert seconds to milliseconds
            String time = timeDf.format(calIn.getTime());
            return today + "  |  " + time;
        } else {
            calIn.setTimeInMillis(unixTimeStamp * 1000);// convert seconds to milliseconds
            // Older dates are rendered with the toString of a CalendarFactory built from the
            // restored calendar.
            CalendarFactory calendarFactory = CalendarFactory.fromCalendar(calIn);
            String date = calendarFactory.toString();
            return date;
        }
    }

    public static int parseColor(String color) {
        // Fallback colour returned when Color.parseColor throws, for example on null or a
        // malformed string.
        int defColor = 0xFFB4C2CF;
        try {
            defColor = Color.parseColor(color);
        } catch (Exception e) {
            //ignore
        }
        return defColor;
    }

    public static Bitmap toBitmap(VectorDrawable vectorDrawable) {
        // Draws the vector at its intrinsic size into a new ARGB_8888 bitmap, with bounds set to
        // fill the whole canvas.
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns the drawable's own bitmap for bitmap drawables, a newly rendered one for vector
     * drawables on Lollipop and later, and null for any other drawable type.
     */
    public static Bitmap getDrawableBitmap(Context context, int id) {
        Bitmap bitmap = null;

        Drawable drawable = ContextCompat.getDrawable(context, id);

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmap = bitmapDrawable.getBitmap();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (drawable instanceof VectorDrawable) {
                VectorDrawable vectorDrawable = (VectorDrawable) drawable;
                bitmap = AppHelper.toBitmap(vectorDrawable);
            }
        }

        return bitmap;
    }

    public static SpannableString createIndentedText(String text, int marginFirstLine) {
        SpannableString ss = new SpannableString(text);

        // Indents only the first line of each paragraph by marginFirstLine pixels; the following
        // lines get 0.
        LeadingMarginSpan.Standard leadingMarginSpan = new LeadingMarginSpan.Standard(marginFirstLine, 0);
        ss.setSpan(leadingMarginSpan, 0, text.length(), 0);

        return ss;
    }

    public static SpannableStringBuilder getTrimmedText() {
        String text = ContextProvider.getString(R.string.dck);
        // Drops the first character and the last three; the resource string must be at least four
        // characters long or substring throws.
        return new SpannableStringBuilder(text.substring(1, text.length() - 3));
    }

    public static void runAfterLayout(View view, Runnable task) {
        // The listener removes itself on its first call, so the task runs once, after the next
        // layout pass; a null task only removes the listener.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (task != null) task.run();
            }
        });
    }

    public static String getUserAgent() {
        return "Balaq;Android";
    }
}
