package ir.dalrario.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import ir.dalrario.base.utils.MessageUtils;
import ir.dalrario.core.app.ContextProvider;

/**
 * Checks and requests runtime permissions.
 */
public class PermissionUtils {

    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(ContextProvider.getContext(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when every permission is granted; otherwise asks for them under the request code and
     * returns false (the answer comes to the activity's onRequestPermissionsResult).
     */
    public static boolean checkPermissions(Activity activity, String[] permissions, int requestCode) {
        if (hasPermissions(permissions)) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
        return false;
    }

    public static boolean checkPermission(Activity activity, String permission, int requestCode) {
        return checkPermissions(activity, new String[]{permission}, requestCode);
    }

    public static boolean checkStoragePermission(Activity activity, int requestCode) {
        return checkPermissions(activity, STORAGE, requestCode);
    }

    public static boolean areResultsGranted(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean shouldShowRationale(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the request was granted. Otherwise a message with the not-granted text is shown;
     * its request-again action asks once more while the system allows it, and opens the app's
     * settings when it does not.
     */
    public static boolean handlePermissionResult(Activity activity, int requestCode, String[] permissions,
                                                 int[] grantResults, int requestAgainResId, int notGrantedResId) {
        if (areResultsGranted(grantResults)) {
            return true;
        }
        boolean canAsk = shouldShowRationale(activity, permissions);
        MessageUtils.show(activity, notGrantedResId, requestAgainResId, () -> {
            if (canAsk) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            } else {
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null)));
            }
        });
        return false;
    }
}
