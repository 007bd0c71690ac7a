/*
 * Lets the user view and edit their profile and change the avatar photo. onCreate binds the
 * layout, attaches observers to UserProfileViewModel for user data, avatar fetch, profile save and
 * avatar upload, and sets this activity as the layout presenter, so layout actions reach
 * requestGalleryPick, requestCameraCapture and submitProfile. A photo request first checks that
 * user data is loaded and that permissions are held, then starts a gallery or camera activity.
 * onActivityResult sends the picked or captured image to a square crop, and the cropped file goes
 * to the view model for upload. Progress and outcomes come back through the observers, which
 * toggle binding flags and show dialogs.
 */
package ir.selraren.cms.view.user;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;

import com.theartofdev.edmodo.cropper.CropImage;

import ir.dalrario.base.util.ResourceUtils;
import ir.dalrario.common.utils.PermissionUtils;
import ir.dalrario.base.utils.MessageUtils;
import ir.dalrario.gviews.dialog.AlertDialogBuilder;
import ir.selraren.R;
import ir.selraren.cms.binding.UserProfileBaseBinding;
import ir.selraren.cms.storage.StoragePaths;
import ir.selraren.cms.viewmodel.UserProfileViewModel;
import ir.selraren.cms.model.ImageFetchState;
import ir.selraren.cms.model.NetworkState;
import ir.selraren.cms.model.UserData;

import java.io.File;

public class ActivityProfile extends AppCompatActivity implements ProfilePhotoActions {

    /**
     * Opens the profile screen with a plain explicit intent that carries no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityProfile.class));
    }

    /**
     * Scratch file for the camera path: the camera app writes the full photo here through a
     * FileProvider URI, and the crop step reads it back from here. Each capture overwrites the
     * same file.
     */
    private File avatarFile = new File(StoragePaths.getExternalCacheDir(), "avatar");
    private UserProfileBaseBinding binding;
    private UserProfileViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_profile);
        viewModel = UserProfileViewModel.getInstance(this);
        viewModel.observeUserData(this, this::bindUser);
        viewModel.observeImage(this, this::updateAvatar);
        viewModel.observeSaveState(this, this::updateProfileState);
        viewModel.observeUploadState(this, this::updatePictureState);
        // Layout events reach this activity through the presenter variable, which is how the three
        // ProfilePhotoActions methods get called.
        binding.setPresenter(this);
        binding.buttonBack.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void bindUser(UserData data) {
        binding.setUser(data);
    }

    /**
     * Avatar download shares the submitting flag with avatar upload. On FINISHED the value is cast
     * to Bitmap and shown; on FAILED the current image stays.
     */
    private void updateAvatar(ImageFetchState imageFetchState) {
        switch (imageFetchState.status) {
            case START:
                binding.setSubmitting(true);
                break;
            case FAILED:
                binding.setSubmitting(false);
                break;
            case FINISHED:
                binding.setSubmitting(false);
                binding.avatar.setImageBitmap((Bitmap) imageFetchState.value);
                break;
        }
    }

    /**
     * Reflects profile save progress through the loading flag, which is kept apart from the
     * submitting flag used for the avatar. A null state is ignored, and a status not listed leaves
     * the UI unchanged.
     */
    private void updateProfileState(NetworkState networkState) {
        if (networkState == null) return;
        switch (networkState.status) {
            case LOADING:
                binding.setLoading(true);
                break;
            case FAILED:
                binding.setLoading(false);
                // The generic failure text is the fallback, and any non-empty message from the
                // state replaces it. A null or empty message keeps the generic text.
                String failMessage = getString(R.string.service_result_failed);
                if (!TextUtils.isEmpty(networkState.message)) {
                    failMessage = networkState.message;
                }

                new AlertDialogBuilder(this)
                        .setTitle(R.string.profile_update_failed_title)
                        .setMessage(failMessage)
                        .setCancelable(true)
                        .setMessageColor(ResourceUtils.getColor(R.color.errorColor))
                        .show();
                break;
            case SUCCESS:
                binding.setLoading(false);
                new AlertDialogBuilder(this)
                        .setTitle(R.string.profile_update_success_title)
                        .setMessage(R.string.profile_update_success_message)
                        .setCancelable(true)
                        .show();
                break;
        }
    }

    /**
     * Follows the same pattern as updateProfileState, but for avatar upload, using the submitting
     * flag and the picture-specific dialog titles.
     */
    private void updatePictureState(NetworkState networkState) {
        if (networkState == null) return;
        switch (networkState.status) {
            case LOADING:
                binding.setSubmitting(true);
                break;
            case FAILED:
                binding.setSubmitting(false);
                String failMessage = getString(R.string.service_result_failed);
                if (!TextUtils.isEmpty(networkState.message)) {
                    failMessage = networkState.message;
                }

                new AlertDialogBuilder(this)
                        .setTitle(R.string.profile_pic_update_failed_title)
                        .setMessage(failMessage)
                        .setCancelable(true)
                        .setMessageColor(ResourceUtils.getColor(R.color.errorColor))
                        .show();
                break;
            case SUCCESS:
                binding.setSubmitting(false);
                new AlertDialogBuilder(this)
                        .setTitle(R.string.profile_pic_update_success_title)
                        .setMessage(R.string.profile_pic_update_success_message)
                        .setCancelable(true)
                        .show();
                break;
        }
    }

    @Override
    public void requestGalleryPick() {
        // Photo actions need loaded user data. Without it a message is shown and nothing else
        // happens.
        if (!viewModel.isUserDataLoaded()) {
            MessageUtils.show(this, R.string.error_profile_is_null);
            return;
        }

        // When this check returns false, a later grant reported under code 123 re-enters this
        // method through onRequestPermissionsResult.
        if (PermissionUtils.checkStoragePermission(this, 123))
            pickFromGallery();
    }

    @Override
    public void requestCameraCapture() {
        if (!viewModel.isUserDataLoaded()) {
            MessageUtils.show(this, R.string.error_profile_is_null);
            return;
        }
        // Camera capture asks for storage access, for the avatar file, as well as for the camera.
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.CAMERA
        };
        if (PermissionUtils.checkPermissions(this, permissions, 125))
            captureFromCamera();
    }

    @Override
    public void submitProfile() {
        viewModel.saveProfile();
    }

    @Override
    public void onBackPressed() {
        // Back first closes a visible message. Otherwise the screen only closes when the view
        // model reports ready, and back does nothing while it is not.
        if (MessageUtils.isShowing())
            MessageUtils.dismiss();
        else if (viewModel.isReady())
            super.onBackPressed();
    }

    private void pickFromGallery() {
        Intent selectPicture = new Intent(Intent.ACTION_PICK);
        // Request code 3 is matched in onActivityResult. If no app can handle the pick,
        // resolveActivity returns null and nothing is launched.
        selectPicture.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (selectPicture.resolveActivity(getPackageManager()) != null)
            startActivityForResult(selectPicture, 3);
    }

    private void captureFromCamera() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority must match a FileProvider declared for the app, or getUriForFile throws.
        // The content URI lets the camera app write into avatarFile.
        Uri uri = FileProvider.getUriForFile(this, "ir.selraren.image.provider", avatarFile);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Request code 4. On RESULT_OK the photo is read back from avatarFile rather than from the
        // returned intent.
        if (captureIntent.resolveActivity(getPackageManager()) != null)
            startActivityForResult(captureIntent, 4);
    }

    private void uploadAvatar(File file) {
        viewModel.uploadAvatar(file);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes chain together. Codes 3 (gallery) and 4 (camera) each start a 1:1 crop
        // resized to 400 by 400. The crop reports back under 203, and its output file goes to
        // uploadAvatar.
        switch (requestCode) {
            case 3:
                // The gallery result carries the picked image's URI in data, so a null intent
                // skips the crop.
                if (resultCode == RESULT_OK && data != null) {
                    CropImage.activity(data.getData())
                            .setAspectRatio(1, 1)
                            .setAutoZoomEnabled(false)
                            .setCropMenuCropButtonIcon(R.drawable.ic_vector_save)
                            .setAllowRotation(true)
                            .setRequestedSize(400, 400)
                            .start(this);
                }
                break;
            case 4:
                if (resultCode == RESULT_OK) {
                    // The camera returns no URI, so the crop reads the file the camera was told to
                    // write.
                    CropImage.activity(Uri.fromFile(avatarFile))
                            .setAspectRatio(1, 1)
                            .setCropMenuCropButtonIcon(R.drawable.ic_vector_save)
                            .setAutoZoomEnabled(false)
                            .setAllowRotation(true)
                            .setRequestedSize(400, 400)
                            .start(this);
                }
                break;
            case 5:
                if (resultCode == RESULT_OK) {
                    uploadAvatar(avatarFile);
                }
                break;
            case 203:
                // result of the crop activity
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    File file = new File(resultUri.getPath());
                    uploadAvatar(file);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Returns early unless the helper reports the request as granted. The two string resources
        // are passed for its re-request and denial messages.
        if (!PermissionUtils.handlePermissionResult(this, requestCode, permissions, grantResults, R.string.permission_request_again, R.string.permission_not_granted_message))
            return;
        // Re-running a request method repeats the user-data and permission checks before the
        // picker or camera opens.
        switch (requestCode) {
            case 123:
                requestGalleryPick();
                break;
            case 125:
                requestCameraCapture();
                break;
        }
    }
}
