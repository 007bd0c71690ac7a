/*
 * Shows an asynchronously loaded bitmap in an ImageView and mirrors load progress on an optional
 * progress bar; either view may be null, and each handler checks for that. The bar starts visible
 * and indeterminate, becomes determinate on the first progress value, and is hidden when a result
 * arrives. When both a result bitmap and a BitmapResultCallback are present, a Palette is
 * generated from the bitmap and passed to the callback.
 */
package ir.selraren.cms.download;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.palette.graphics.Palette;

import ir.dalrario.gviews.progressbar.MaterialProgressBar;

public class ImageLoadTarget implements ImageLoadListener {

    private int placeholderRes;
    private ImageView imageView;
    private MaterialProgressBar progressBar;
    private BitmapResultCallback callback;


    /**
     * This form leaves callback null, so no Palette is ever generated.
     */
    public ImageLoadTarget(final ImageView imageView, final MaterialProgressBar progressBar) {
        this.imageView = imageView;
        this.progressBar = progressBar;
        if (this.progressBar != null) {
            this.progressBar.setMaterialIndeterminate(true);
            this.progressBar.setSmoothProgress(true);
            this.progressBar.setVisibility(View.VISIBLE);
        }
    }


    public ImageLoadTarget(final ImageView imageView, final MaterialProgressBar progressBar, final BitmapResultCallback callback) {
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.callback = callback;
        if (this.progressBar != null) {
            this.progressBar.setMaterialIndeterminate(true);
            this.progressBar.setSmoothProgress(true);
            this.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReset() {
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
        if (progressBar != null) {
            progressBar.setMaterialIndeterminate(true);
        }
    }

    /**
     * Hides the image by setting alpha to 0 and stops the indeterminate animation; a later
     * non-null result fades the image back in from this alpha.
     */
    @Override
    public void onError() {
        if (imageView != null) {
            imageView.setAlpha(0f);
        }
        if (progressBar != null) {
            progressBar.setMaterialIndeterminate(false);
        }
    }

    /**
     * The first progress call switches the bar to determinate; the value is passed through
     * unchanged, such as the 0.1-step fractions ProfilePicLoader posts.
     */
    @Override
    public void onProgress(float progress) {
        if (progressBar == null) {
            return;
        }
        if (progressBar.isMaterialIndeterminate()) {
            progressBar.setMaterialIndeterminate(false);
        }
        progressBar.setProgress(progress);
    }

    @Override
    public void onResult(Bitmap result) {
        // The bar is hidden before the imageView null check, so it disappears even when there is
        // no image view.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (imageView == null) {
            return;
        }
        if (result != null) {
            imageView.setImageBitmap(result);
            // The fade-in runs only when alpha is exactly 0, as after onError; otherwise the
            // bitmap appears at once.
            if (imageView.getAlpha() == 0) {
                imageView.animate().alpha(1.0f).setDuration(300).start();
            }
        } else {
            if (placeholderRes != 0) {
                imageView.setImageResource(placeholderRes);
            }
        }

        if (result != null && callback != null) {
            final ImageLoadTarget target = this;
            // palette is generated asynchronously and handed to the callback
            Palette.from(result).generate(p -> target.dispatchResult(p));
        }
    }


    private void dispatchResult(final Palette result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }



    public interface BitmapResultCallback {
        void onResult(Palette palette);
    }
}
