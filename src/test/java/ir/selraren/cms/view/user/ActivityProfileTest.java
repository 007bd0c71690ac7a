/*
 * Drives the profile screen against a local content server: each test starts the server, points
 * the app at it, logs in and opens the screen, then edits the form or the avatar through real
 * clicks. It checks the dialog shown, the server's copy of the user and, for the form, the local
 * database. Loading, saving and uploading finish asynchronously, so the tests wait on the main
 * looper with idleUntil. Both avatar tests end in one shared helper that plays the crop screen and
 * checks the result.
 */
package ir.selraren.cms.view.user;

import static ir.selraren.cms.data.web.ApiClientTest.offMain;
import static ir.selraren.cms.view.auth.ActivityLoginTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ir.dalrario.calendar.CalendarFactory;
import ir.dalrario.calendar.DateValue;
import ir.dalrario.form.DatePickerDialog;
import ir.dalrario.form.FieldTextInput;
import ir.dalrario.view.numberpicker.NumberPicker;
import ir.dalrario.gviews.R2;
import ir.selraren.R;
import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.data.web.ApiClient;
import ir.selraren.cms.data.web.HttpConnections;
import ir.selraren.cms.model.UserData;
import ir.selraren.cms.view.auth.ActivityLoginTest;
import ir.selraren.standin.ContentServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Native graphics makes bitmaps really encode to PNG, decode and scale, which the picked file, the
 * crop and the 400-pixel size checks depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityProfileTest {

    private ContentServer server;
    private ActivityProfile activity;

    @Before
    public void logIn() throws Exception {
        server = ContentServer.start(0);
        // Set before logging in and before building the activity, so every request goes to this
        // server's free port; stopServer clears it again.
        System.setProperty(HttpConnections.SERVER_SETTING, server.getBaseAddress());
        ActivityLoginTest.logIn(server, "09120000001", true);
        activity = Robolectric.buildActivity(ActivityProfile.class).setup().get();
    }

    @After
    public void stopServer() {
        System.clearProperty(HttpConnections.SERVER_SETTING);
        server.stop();
    }

    /** The form's views, in layout order: 3 name, 4 gender, 5 birth date, 6 the save button. */
    private View form(int index) {
        return ((ViewGroup) activity.findViewById(R.id.scrollView).findViewById(R.id.parent)).getChildAt(index);
    }

    @Test
    public void nameAndPickedBirthDateAreSavedToTheServerAndTheDatabase() throws Exception {
        FieldTextInput name = (FieldTextInput) form(3);
        // Waits until the name from the server's data is shown, so the edit below is made after
        // the profile has filled the form.
        idleUntil(() -> "Sara Example".equals(name.getText().toString()));
        name.setText("Sara Changed");
        // The click goes to the inner view with id parent of the birth date row; the picker then
        // appears as a fragment tagged DialogDatePicker once the looper has run.
        form(5).findViewById(R.id.parent).performClick();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("DialogDatePicker") != null);
        View picker = activity.getSupportFragmentManager().findFragmentByTag("DialogDatePicker").getView();
        ((NumberPicker) picker.findViewById(R.id.nmbr_count_down_year)).setValue(1370);
        ((NumberPicker) picker.findViewById(R.id.nmbr_count_down_month)).setValue(5);
        ((NumberPicker) picker.findViewById(R.id.nmbr_count_down_day)).setValue(20);
        picker.findViewById(R.id.txt_dialog_date_done).performClick();
        form(6).performClick();

        // The expected value is in seconds: CalendarFactory's millisecond time for year 1370,
        // month 5, day 20, divided by 1000, which remote.birthDate must equal.
        long birthDate = CalendarFactory.toMillis(new DateValue(1370, 5, 20)) / 1000;
        // The save answer is a dialog; its title, looked up with the library's R2 id, is compared
        // with the success string.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(activity.getString(R.string.profile_update_success_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R2.id.title)).getText().toString());
        // The user is read back from the server and from the local database, so the test fails if
        // either copy misses the change.
        UserData remote = offMain(() -> ApiClient.getInstance().getUserData());
        assertEquals("Sara Changed", remote.name);
        assertEquals(birthDate, remote.birthDate);
        assertEquals("Sara Changed", offMain(() -> DbRepo.get().getUserData()).name);
    }

    @Test
    public void anEmptyNameIsRefusedWithItsError() throws Exception {
        FieldTextInput name = (FieldTextInput) form(3);
        idleUntil(() -> name.getText().length() > 0);
        name.setText("");
        form(6).performClick();
        // Running the main looper once lets posted work finish before the error is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.field_empty_message_first_name), name.getError());
        // The server still holding the original name shows the refused form did not change it.
        assertEquals("Sara Example", offMain(() -> ApiClient.getInstance().getUserData()).name);
    }

    @Test
    public void aPickedImageIsCroppedUploadedAndShown() throws Exception {
        idleUntil(() -> ((FieldTextInput) form(3)).getText().length() > 0);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent pick = new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "Gallery";
        // Registering an activity for this exact pick intent makes it resolvable on the shadow
        // package manager, which otherwise knows none for it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(pick, gallery);
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ((ViewGroup) form(1)).getChildAt(1).performClick();
        Intent pickStarted = shadowOf(activity).getNextStartedActivity();
        // The pick result carries the file URI of the 900 x 600 PNG as its data, as a gallery's
        // result does.
        shadowOf(activity).receiveResult(pickStarted, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertCroppedUploadedAndShown();
    }

    @Test
    public void aCapturedPictureIsCroppedUploadedAndShown() throws Exception {
        idleUntil(() -> ((FieldTextInput) form(3)).getText().length() > 0);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        ((ViewGroup) form(1)).getChildAt(0).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        // The capture intent must carry an output URI from the app's own file provider; the camera
        // result below has no data, so the picture can only come through that URI.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("ir.selraren.image.provider", output.getAuthority());
        // the camera writes its picture where the app's provider maps that URI
        try (OutputStream out = new FileOutputStream(new File(activity.getExternalCacheDir(), output.getLastPathSegment()))) {
            Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        assertCroppedUploadedAndShown();
    }

    /**
     * Takes the crop request the app started, runs the stub crop activity on it, and returns that
     * activity's result code and intent to the profile screen as if the crop screen had finished.
     */
    private void assertCroppedUploadedAndShown() throws Exception {
        Intent crop = shadowOf(activity).getNextStartedActivity();
        // setup() runs onCreate, where the stub crops, saves and finishes at once, so its result
        // is ready on the next line.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        ImageView avatar = activity.findViewById(R.id.img_avatar);
        // Waits for the upload dialog and for an avatar bitmap 400 pixels wide, which the 900 x
        // 600 source image itself never passes.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 400);
        assertEquals(activity.getString(R.string.profile_pic_update_success_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R2.id.title)).getText().toString());
        assertEquals(400, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getHeight());
    }
}
