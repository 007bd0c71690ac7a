/*
 * Static view helpers for visibility, enabled, activated and selected state, images, tint, text
 * and markdown, most forwarding to a single view call. Two helpers pair visibility with a 200 ms
 * alpha animation: fadeInVisible fades in but hides at once, while fadeOutGone shows at once but
 * fades out.
 */
package ir.selraren.cms.view;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;
import androidx.core.view.ViewCompat;

import ir.selraren.cms.module.markdown.MarkdownRenderer;

@SuppressWarnings("WeakerAccess")
public class ViewUtils {

    /**
     * false removes the view from layout with GONE, whereas setInvisible keeps its space with
     * INVISIBLE.
     */
    public static void setVisible(@NonNull View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setInvisible(@NonNull View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE: View.INVISIBLE);
    }

    public static void fadeInVisible(@NonNull View view, boolean visible) {
        // Only GONE and VISIBLE are acted on; an INVISIBLE view is left as it is in both branches.
        if(visible) {
            if(view.getVisibility() == View.GONE) {
                ViewCompat.animate(view)
                        .alpha(1.0f)
                        .setDuration(200)
                        .setListener(new ViewPropertyAnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(View view) {
                                super.onAnimationStart(view);
                                // VISIBLE is set as the animation starts so the alpha change can
                                // be seen.
                                view.setVisibility(View.VISIBLE);
                            }
                        });
            }
        } else {
            if(view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.GONE);
                // Alpha is left at 0 so the next fade-in starts from transparent.
                view.setAlpha(0.0f);
            }
        }
    }

    public static void fadeOutGone(@NonNull View view, boolean visible) {
        if(visible) {
            // Showing is immediate; an earlier fade-out leaves alpha at 0, hence the reset.
            if(view.getVisibility() == View.GONE) {
                view.setAlpha(1.0f); // it is possible that it is not visible !
                view.setVisibility(View.VISIBLE);
            }
        } else {
            if(view.getVisibility() == View.VISIBLE) {
                ViewCompat.animate(view)
                        .alpha(0.0f)
                        .setDuration(200)
                        .setListener(new ViewPropertyAnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(View view) {
                                super.onAnimationEnd(view);
                                // GONE is set only after alpha reaches 0, so the view keeps its
                                // place in layout during the fade.
                                view.setVisibility(View.GONE);
                            }
                        });
            }
        }
    }

    public static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
    }

    public static void setActivated(View view, boolean activated) {
        view.setActivated(activated);
    }

    public static void setSelected(View view, boolean selected) {
        view.setSelected(selected);
    }

    public static void setImageRes(AppCompatImageView imageView, int imageRes) {
        imageView.setImageResource(imageRes);
    }

    public static void setImageDrawable(AppCompatImageView imageView, Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public static void setImageTint(AppCompatImageView imageView, @ColorInt int tint) {
        // Wraps one colour in a ColorStateList so every view state gets the same tint.
        imageView.setSupportImageTintList(ColorStateList.valueOf(tint));
    }

    public static void setMarkdownText(TextView textView, String markdown) {
        // Rendering is handed to the shared MarkdownRenderer instance.
        MarkdownRenderer.getInstance().render(textView, markdown);
    }

    public static void setIconRes(AppCompatImageView imageView, @DrawableRes int res) {
        imageView.setImageResource(res);
    }

    public static String getText(TextView textView) {
        // Returns null when the text view has no text.
        return textView.getText() == null ? null: textView.getText().toString();
    }
}
