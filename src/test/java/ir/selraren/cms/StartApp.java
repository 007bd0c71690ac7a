package ir.selraren.cms;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import ir.selraren.R;
import ir.selraren.cms.data.web.HttpConnections;
import ir.selraren.standin.ContentServer;

/**
 * Starts the app in Robolectric, its host (not one of the tests; README, "Start the app"):
 * {@code mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 * The stand-in content server runs on the loopback address and the app's hosts point at it. The
 * launcher activity of the manifest starts; the main looper runs and each activity the app starts
 * is started in turn, until the main screen shows. Prints the activity and the bottom bar's tab and
 * saves the window as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static final String MAIN_SCREEN = "ir.selraren.cms.view.home.ActivityMain";

    private static ContentServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServer.start(0);
        System.setProperty(HttpConnections.SERVER_SETTING, server.getBaseAddress());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(HttpConnections.SERVER_SETTING);
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        warmUpGraphics();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity shown = null;
        long deadline = System.currentTimeMillis() + 30000;
        while (shown == null || !MAIN_SCREEN.equals(shown.getClass().getName())) {
            if (next != null) {
                shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            } else {
                assertTrue("the main screen did not show; last: " + shown, System.currentTimeMillis() < deadline);
                runMainLooper();
            }
            next = shadowOf(app).getNextStartedActivity();
        }
        // the system tells the screen's receivers that the network is up (a phone hands them its
        // sticky broadcast); what the screen loads on the app's own threads comes in meanwhile
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        for (int step = 0; step < 40; step++) {
            runMainLooper();
        }

        BottomNavigationView bar = shown.findViewById(R.id.bottom_bar);
        int tab = bar.getSelectedItemId();
        System.out.println("Activity: " + shown.getClass().getName());
        System.out.println("Tab: " + app.getResources().getResourceEntryName(tab)
                + " (" + bar.getMenu().findItem(tab).getTitle() + ")");

        View window = shown.getWindow().getDecorView();
        File png = new File("target", "start.png");
        try {
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("The screenshot could not be taken: " + e);
        }
    }

    /**
     * A phone's zygote has the graphics' native helpers ready before an app runs; here the first
     * image decode would set them up on several of the app's threads at once, which can abort the
     * JVM, so one decode runs first on this thread.
     */
    private static void warmUpGraphics() throws Exception {
        File image = File.createTempFile("warm", ".png");
        try (OutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BitmapFactory.decodeFile(image.getPath());
        image.delete();
    }

    /** The main looper runs as time goes by, while the app's other threads work. */
    private static void runMainLooper() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
