package ir.dalrario.common.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

public class BitmapHelper {

    /**
     * Writes the bitmap into dir/fileName, as PNG when the name ends in ".png" and as JPEG
     * otherwise. False when the bitmap is null or the file cannot be written.
     */
    public static boolean save(Bitmap bitmap, String dir, String fileName) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(dir, fileName);
        Bitmap.CompressFormat format = fileName.toLowerCase(Locale.ENGLISH).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 95, out);
        } catch (IOException e) {
            return false;
        }
    }
}
