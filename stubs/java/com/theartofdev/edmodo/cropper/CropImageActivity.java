package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the crop screen of Android-Image-Cropper (not served). It shows nothing: it crops
 * the image it is given to the requested aspect ratio around its centre, scales it to the requested
 * size, saves it as a JPEG in the cache folder and returns that file as the cropped result, or
 * cancels when the image cannot be read.
 */
public class CropImageActivity extends Activity {

    static final String EXTRA_ASPECT_X = "aspect_x", EXTRA_ASPECT_Y = "aspect_y", EXTRA_WIDTH = "width", EXTRA_HEIGHT = "height";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        File output = new File(getCacheDir(), "cropped.jpg");
        try (InputStream in = getContentResolver().openInputStream(intent.getData());
             OutputStream out = new FileOutputStream(output)) {
            Bitmap image = BitmapFactory.decodeStream(in);
            int aspectX = intent.getIntExtra(EXTRA_ASPECT_X, image.getWidth());
            int aspectY = intent.getIntExtra(EXTRA_ASPECT_Y, image.getHeight());
            int width = Math.min(image.getWidth(), image.getHeight() * aspectX / aspectY);
            int height = width * aspectY / aspectX;
            Bitmap cropped = Bitmap.createBitmap(image, (image.getWidth() - width) / 2, (image.getHeight() - height) / 2, width, height);
            Bitmap scaled = Bitmap.createScaledBitmap(cropped,
                    intent.getIntExtra(EXTRA_WIDTH, width), intent.getIntExtra(EXTRA_HEIGHT, height), true);
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(output)));
        } catch (IOException | RuntimeException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
