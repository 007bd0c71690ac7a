/*
 * Static accessors over one private SharedPreferences file named "cms", which is looked up through
 * ContextProvider on every call. Each getter supplies its own default when the key is absent. Each
 * setter commits with apply(), so the value is visible in memory at once and is written to disk
 * asynchronously. The hijri offset, content font size, line space, image cache size and
 * notification toggles have only getters here, so they keep their defaults unless another writer
 * stores them in the same file.
 */
package ir.selraren.cms.storage;

import android.content.Context;
import android.content.SharedPreferences;

import ir.dalrario.core.app.ContextProvider;

public class AppPreferences {

    public static int getVersionCode() {
        return getPreferences().getInt("version_code", 0);
    }

    public static void setVersionCode(int code) {
        getPreferences().edit().putInt("version_code", code).apply();
    }


    public static int getNewVersionCode() {
        return getPreferences().getInt("new_version_code", 0);
    }

    public static void setNewVersionCode(int code) {
        getPreferences().edit().putInt("new_version_code", code).apply();
    }


    public static String getNewVersionName() {
        return getPreferences().getString("new_version_name", "");
    }

    public static void setNewVersionName(String code) {
        getPreferences().edit().putString("new_version_name", code).apply();
    }


    public static String getNewVersionPath() {
        return getPreferences().getString("new_version_path", "");
    }

    public static void setNewVersionPath(String code) {
        getPreferences().edit().putString("new_version_path", code).apply();
    }

    /**
     * Returns 0 until something stores "hijri_offset" in this file.
     */
    public static int getHijriOffset() {
        return getPreferences().getInt("hijri_offset", 0);
    }
    //setting

    public static int getContentFontSize() {
        // Defaults to 15 for the font size; the line space below defaults to 1.2.
        return getPreferences().getInt("content_font_size", 15);
    }

    public static float getContentLineSpace() {
        return getPreferences().getFloat("content_line_space", 1.2f);
    }

    public static void setUid(String uid) {
        getPreferences().edit().putString("uid", uid).apply();
    }

    public static String getUid() {
        // Returns null when no uid is stored, unlike the version strings above, which default to
        // an empty string.
        return getPreferences().getString("uid", null);
    }

    public static int getImageCacheSize() {
        return getPreferences().getInt("image_cache_size", 50);
    }

    public static boolean isNotifSoundEnabled() {
        return getPreferences().getBoolean("notif_sound_enable", true);
    }

    public static boolean isNotifVibrateEnabled() {
        return getPreferences().getBoolean("notif_vibrate_enable", true);
    }

    /**
     * Stored as a long and defaults to 0, so callers must treat 0 as meaning that no tab was
     * saved.
     */
    public static long getSelectedTab() {
        return getPreferences().getLong("selected_tab", 0);
    }

    public static void setSelectedTab(long id) {
        getPreferences().edit().putLong("selected_tab", id).apply();
    }

    /**
     * Within a process, getSharedPreferences returns the same instance for the same name, so
     * repeated lookups share one cached store.
     */
    public static SharedPreferences getPreferences() {
        return ContextProvider.getContext().getSharedPreferences("cms", Context.MODE_PRIVATE);
    }
}
