/*
 * Lays a 100 by 50 bitmap out in a 200 by 200 ImageView and attaches ZoomAttacher to it. It checks
 * the fitted display rectangle and that a confirmed single tap reaches the listener. The looper is
 * idled before the attacher is built, so the view already has its size.
 */
package ir.selraren.cms.module.zoom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The gallery's zoom: the picture fitted to the view, a tap reaching the gallery (GalleryTest
 * double-taps it in and out).
 */
@RunWith(RobolectricTestRunner.class)
public class ZoomAttacherTest {

    @Test
    public void thePictureIsFittedAndATapReachesTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView image = new ImageView(activity);
        image.setImageBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        activity.setContentView(image, new ViewGroup.LayoutParams(200, 200));
        // Runs the pending layout, so the image view measures 200 by 200 before the attacher is
        // made.
        shadowOf(Looper.getMainLooper()).idle();

        ZoomAttacher attacher = new ZoomAttacher(image);
        // Fitting 100 by 50 into 200 by 200 scales by 2 to 200 by 100, centred vertically: top is
        // (200 - 100) / 2 = 50 and bottom is 150.
        assertEquals(new RectF(0, 50, 200, 150), attacher.getDisplayRect());

        PhotoTapListener taps = new PhotoTapListener(attacher);
        AtomicReference<Float> tappedX = new AtomicReference<>();
        attacher.setOnTapListener((view, x, y) -> tappedX.set(x));
        // A single tap at (30, 40) in view coordinates; the listener is expected to receive the
        // same x, 30.
        taps.onSingleTapConfirmed(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 30, 40, 0));
        assertEquals(30f, tappedX.get(), 0f);
    }
}
