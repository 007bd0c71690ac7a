/*
 * Shows a screen that asks for a set of runtime permissions and reports back to its caller with
 * RESULT_OK once all are granted, or RESULT_CANCELED otherwise. The caller passes the permissions
 * as a JSON string array through start, and onCreate parses it with Gson. The activity observes
 * three flags on a SettingsViewModel: whether the action text is enabled, whether loading is
 * shown, and whether a click asks the system for the permissions or opens this app's settings
 * page. onRequestPermissionsResult sets the last two after a denial, and onResume finishes the
 * screen when the permissions were granted from settings.
 */
package ir.selraren.cms.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;

import ir.dalrario.common.utils.PermissionUtils;
import ir.selraren.R;
import ir.selraren.cms.binding.AbstractTextImageBinding;
import ir.selraren.cms.viewmodel.SettingsViewModel;

public class ActivityPermission extends AppCompatActivity {

    private static final String TAG = ActivityPermission.class.getSimpleName();

    /**
     * permissions must be a JSON array of permission names, such as ["android.permission.CAMERA"];
     * shouldOpenSettings sets the binding's button visibility, and the result returns to the
     * caller's onActivityResult under request code 500.
     */
    public static void start(AppCompatActivity context, String permissions, String message, boolean shouldOpenSettings) {
        Intent intent = new Intent(context, ActivityPermission.class);
        intent.putExtra("arg_PERMISSIONS", permissions);
        intent.putExtra("arg_MESSAGE", message);
        intent.putExtra("arg_IS_REQUIRED", shouldOpenSettings);
        context.startActivityForResult(intent, 500);
    }


    private AbstractTextImageBinding binding;
    private SettingsViewModel permissionChecker;
    private String[] permissions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_permission);
        String perm = getIntent().getStringExtra("arg_PERMISSIONS");
        // Set before anything else, so that leaving by back, or the early return below, reports
        // cancellation unless a grant later replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);
        if(perm == null) {
            // permission activity must have a permissions list. Otherwise ignore the request
            return;
        }
        binding.setTitle(getIntent().getStringExtra("arg_MESSAGE"));
        binding.setButtonVisible(getIntent().getBooleanExtra("arg_IS_REQUIRED", false));
        this.permissions = new Gson().fromJson(perm, String[].class);
        permissionChecker = SettingsViewModel.getInstance(this);
        // Each observer receives its flag untyped and casts it to boolean.
        permissionChecker.observeVisible(this, enable -> setActionEnabled((boolean) enable));
        permissionChecker.observeSelected(this, required -> setRequired((boolean) required));
        permissionChecker.observeEnabled(this, enableRequest -> bindRequestButton((boolean) enableRequest));
        binding.imgBack.setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view) {
        onBackPressed();
    }

    private void setActionEnabled(boolean enable) {
        binding.titleText.setEnabled(enable);
    }

    private void setRequired(boolean required) {
        binding.setLoading(required);
    }

    private void bindRequestButton(boolean enableRequest) {
        // The listener captures the flag as it was observed, so each new value of the enabled flag
        // replaces the click behaviour.
        binding.titleText.setOnClickListener(v -> onRequestClick(enableRequest, v));
    }

    /**
     * true asks the system again with request code 500; false opens this app's details page in
     * system settings, where the user can grant what the system dialog no longer offers.
     */
    private void onRequestClick(boolean enableRequest, View view) {
        if(enableRequest) {
            ActivityCompat.requestPermissions(this, permissions, 500);
        } else {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only checked while the button opens settings, which covers coming back from the settings
        // page; permissionChecker is null when onCreate returned early without a permissions list.
        if(permissionChecker != null && !permissionChecker.isEnabled()) {
            if(PermissionUtils.hasPermissions(this.permissions)) {
                // once all permissions are enabled we will notify calling activity and close this one
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the binding's showButton value is true.
        if(!binding.getShowButton()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode != 500) {
            return;
        }
        if(PermissionUtils.areResultsGranted(grantResults)) {
            // once all permissions are enabled we will notify calling activity and close this one
            setResult(RESULT_OK);
            finish();
        } else {
            // After a denial the selected flag reaches setRequired, which turns on loading in the
            // binding.
            permissionChecker.setSelected(true);
            // if the permissions can be requested again the button asks for them, otherwise it opens the app settings
            if(PermissionUtils.shouldShowRationale(this, permissions)) {
                permissionChecker.setEnabled(true);
            } else {
                permissionChecker.setEnabled(false);
            }
        }
    }
}
