/*
 * Checks the image gallery opened from the second attachment of content 105. The pager must hold
 * three images and open on the selected one. A double tap zooms in and a second double tap
 * restores the starting scale. A swipe moves to the third page, and saving and sharing that image
 * writes it to the DCIM app folder and hands it out as a content URI. The helpers read a page's
 * image id from its fragment arguments, read the horizontal scale from the image matrix, and send
 * synthetic touch events before running the main looper.
 */
package ir.selraren.cms.view.gallery;

import static ir.selraren.cms.view.content.ReaderSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import ir.selraren.R;
import ir.selraren.cms.storage.StoragePaths;
import ir.selraren.cms.view.content.ReaderSupport;
import ir.selraren.cms.view.home.ActivityMain;
import ir.selraren.standin.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = ReaderSupport.startServer();
    }

    @After
    public void stopServer() {
        ReaderSupport.stopServer(server);
    }

    private static long imageId(ViewPager pager, int position) {
        // Each page of GalleryPagerAdapter is a fragment whose arguments carry the image's id
        // under arg_IMAGE_ID.
        return ((GalleryPagerAdapter) pager.getAdapter()).getItem(position).getArguments().getLong("arg_IMAGE_ID");
    }

    private static float scaleOf(ImageView image) {
        // getValues fills all nine matrix entries. MSCALE_X is the horizontal scale, which grows
        // after a zoom in.
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private static void doubleTap(ImageView image) {
        long now = SystemClock.uptimeMillis();
        // Four events 60 ms apart, all at (100,100): a down at 0, an up at 60, a down at 120 and
        // an up at 180. An even i gives a down and an odd i gives an up, which makes two taps
        // close in time and place. The one-second idle then lets the main looper finish the
        // resulting zoom.
        for (int i = 0; i < 4; i++)
            image.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 60, i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void theSecondImageOpensSelectedZoomsAndIsSavedAndShared() throws Exception {
        ReaderSupport.grantStorage();
        ActivityMain main = ReaderSupport.openContent("image", 105).get();
        ReaderSupport.showAttachments(main).getChildAt(1).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        ActivityGallery gallery = Robolectric.buildActivity(ActivityGallery.class, started).setup().get();
        ViewPager pager = gallery.findViewById(R.id.pager_gallery);
        // The adapter is checked for null first because it may not be set yet; a count of three
        // means the gallery's images have loaded.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // The intent's extra_SELECTED_ID must equal the image id at the pager's current item, so
        // the gallery opened on the tapped attachment.
        assertEquals(started.getLongExtra("extra_SELECTED_ID", 0), imageId(pager, pager.getCurrentItem()));
        // The current page's view is found among the gallery's fragments by matching its
        // arg_IMAGE_ID against the current item's id.
        ImageView image = gallery.getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof ImageFragment && page.getArguments().getLong("arg_IMAGE_ID") == imageId(pager, pager.getCurrentItem()))
                .findFirst().get().getView().findViewById(R.id.image_view);
        waitFor(() -> image.getDrawable() != null);
        float start = scaleOf(image);
        doubleTap(image);
        assertTrue(scaleOf(image) > start);
        doubleTap(image);
        // The 0.001 tolerance allows for float rounding in the matrix.
        assertEquals(start, scaleOf(image), 0.001f);

        long down = SystemClock.uptimeMillis(); // a swipe to the next page
        // Eleven events 10 ms apart. The down is at 90% of the width, nine moves each go 7%
        // further left, and the up lands at 20% (0.9 − 10 × 0.07). This leftward drag of 70% of
        // the width pages forward, and the assertion below expects index 2.
        for (int i = 0; i <= 10; i++)
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                    pager.getWidth() * (0.9f - i * 0.07f), pager.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, pager.getCurrentItem());
        long third = imageId(pager, 2);
        gallery.onSaveClicked();
        // The saved file is named after the image's id and lies in StoragePaths.getDcimAppDir();
        // the test polls until it exists.
        File saved = new File(StoragePaths.getDcimAppDir(), String.valueOf(third));
        waitFor(saved::exists);

        gallery.onShareClicked();
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is wrapped in a chooser. Its EXTRA_STREAM must be a content URI with
        // the app's FileProvider authority, whose path maps the DCIM app folder under the external
        // storage root that ReaderSupport.startServer sets.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        assertEquals("ir.selraren.file.provider", shared.getAuthority());
        assertEquals("/external/DCIM/selraren/" + third, shared.getPath());
    }
}
