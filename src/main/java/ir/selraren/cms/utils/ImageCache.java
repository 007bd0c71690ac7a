/*
 * Scales and sample-decodes bitmaps, and manages the on-disk picture cache. ensureCacheSpace
 * weighs getCacheSize plus incoming bytes against the limit in AppPreferences and, when it is
 * exceeded, calls clearCache. clearCache removes everything inside the pictures directory.
 * scaleBitmap keeps the aspect ratio and falls back to a smaller width when allocation runs out of
 * memory.
 */
package ir.selraren.cms.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import ir.selraren.cms.storage.AppPreferences;
import ir.selraren.cms.storage.StoragePaths;

import java.io.File;

public class ImageCache {

    private static final String TAG = ImageCache.class.getSimpleName();

    /**
     * A 4x5 matrix in ColorMatrix layout that maps each RGB channel c to 255 - c and leaves alpha
     * unchanged.
     */
    private static final float[] INVERT_MATRIX = new float[]{
            -1, 0, 0, 0, 255,
            0, -1, 0, 0, 255,
            0, 0, -1, 0, 255,
            0, 0, 0, 1, 0};

    /**
     * Returns the input unchanged when the target width is not positive or equals the current
     * width. It does the same when the proportional height would exceed a positive newHeightMax.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeightMax, boolean filter) {

        if (bitmap == null)
            return null;

        if (newWidth <= 0)
            return bitmap;

        int w = bitmap.getWidth();
        if (w == newWidth)
            return bitmap;

        Bitmap result;
        int newHeight = getScaledHeight(bitmap, newWidth);
        if (newHeightMax > 0 && newHeight > newHeightMax)
            return bitmap;
        try {
            result = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, filter);
        } catch (OutOfMemoryError e) {
            //zoom out
            float ratio = 0.7f;
            // On OutOfMemoryError it retries at 70% of the width without filtering, passing the
            // new height as the cap so the height check passes. For example, 1000 becomes 700,
            // then 490 if that fails too.
            int newWidth2 = (int) (newWidth * ratio);
            newHeight = getScaledHeight(bitmap, newWidth2);
            result = scaleBitmap(bitmap, newWidth2, newHeight, false);
        }
        return result;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeightMax) {
        return scaleBitmap(bitmap, newWidth, newHeightMax, true);
    }

    private static int getScaledHeight(Bitmap bitmap, int newWidth) {
        // Height that keeps the aspect ratio, truncated: a 400x300 bitmap scaled to width 200
        // gives 150.
        return (int) (newWidth * ((float) bitmap.getHeight() / bitmap.getWidth()));
    }

    public static Bitmap decodeSampledBitmap(String path, int newWidth) {

        // check for size of the image (no bitmap decoded)
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // decode the image based on its size
        int sampleSize = 1;
        int imageWidth = options.outWidth;
        // Doubles the sample size until the sampled width fits the target. For example, width 4000
        // with target 900 steps through 2000 and 1000 to 500 at sample size 8, so the result can
        // be well under the target. A non-positive target keeps sample size 1.
        while (newWidth > 0 && imageWidth / sampleSize > newWidth) {
            sampleSize *= 2;
        }

        // finally create a bitmap with apropiate size
        final BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inSampleSize = sampleSize;

        Bitmap bitmap = BitmapFactory.decodeFile(path, options2);

        return bitmap;
    }


    public static void ensureCacheSpace(int dataSize) {
        int cacheLimit = AppPreferences.getImageCacheSize();
        // dataSize is added to the byte total before conversion to whole megabytes, and that is
        // compared with the limit from preferences. Going over clears the whole cache instead of
        // removing single files.
        int cacheSize = AppHelper.bytesToMegabytes(getCacheSize() + dataSize);
        if (cacheSize > cacheLimit) {
            ImageCache.clearCache();
        }
    }

    public static long getCacheSize() {
        File dir = StoragePaths.getPicturesDir();
        long size = 0;
        // Counts only files directly inside the pictures directory; the contents of subdirectories
        // are left out.
        for (File file : dir.listFiles()) {
            if (!file.isDirectory()) {
                size += file.length();
            }
        }
        return size;
    }

    public static void clearCache() {
        File dir = StoragePaths.getPicturesDir();
        deleteRecursive(dir);
    }

    /**
     * For a directory, deletes its contents, recursing into subdirectories before deleting them.
     * The directory passed in is kept, so clearCache leaves an empty pictures directory.
     */
    private static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.exists()) {
            if (fileOrDirectory.isFile()) {
                fileOrDirectory.delete();
                return;
            }
            File[] files = fileOrDirectory.listFiles();
            for (File child : files) {
                if (child.isDirectory())
                    deleteRecursive(child);
                child.delete();
            }
        }
    }
}
