/*
 * Receives image-load events: reset, fractional progress, a bitmap result, or error.
 */
package ir.selraren.cms.download;

import android.graphics.Bitmap;

public interface ImageLoadListener {
    void onReset();

    void onResult(Bitmap bitmap);

    void onProgress(float progress);

    void onError();
}
