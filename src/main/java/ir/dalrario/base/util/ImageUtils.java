package ir.dalrario.base.util;

import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;

public class ImageUtils {

    /**
     * Sets a drawable resource, vector drawables included, on the image view.
     */
    public static void setVectorDrawable(ImageView imageView, int drawableResId) {
        imageView.setImageDrawable(AppCompatResources.getDrawable(imageView.getContext(), drawableResId));
    }
}
