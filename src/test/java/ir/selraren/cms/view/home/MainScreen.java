package ir.selraren.cms.view.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ir.dalrario.base.utils.MessageUtils;
import ir.selraren.R;
import ir.selraren.cms.data.web.HttpConnections;
import ir.selraren.standin.ContentServer;

/** Test helper: the stand-in server on loopback and the app started from its launcher activity, as a host does. */
public final class MainScreen {

    public static ContentServer startServer() throws Exception {
        ContentServer server = ContentServer.start(0);
        System.setProperty(HttpConnections.SERVER_SETTING, server.getBaseAddress());
        return server;
    }

    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /** Closes the screens the test started, so later tests start clean, and stops the server. */
    public static void stopServer(ContentServer server) {
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = started.get(i);
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        started.clear();
        System.clearProperty(HttpConnections.SERVER_SETTING);
        server.stop();
    }

    /** Starts the launcher activity and each activity it starts until ActivityMain shows. */
    public static ActivityMain start() throws Exception {
        // A new process: the database singletons and the popup of the previous test are forgotten.
        for (String type : new String[]{"DbRepo", "SelrarenDatabase", "ExtDatabase"})
            ReflectionHelpers.setStaticField(Class.forName("ir.selraren.cms.data.db." + type), "sInstance", null);
        ReflectionHelpers.setStaticField(MessageUtils.class, "current", new WeakReference<>(null));
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity[] shown = new Activity[1];
        while (!(shown[0] instanceof ActivityMain)) {
            if (next != null)
                shown[0] = startActivity(next);
            else
                waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            next = shadowOf(app).getNextStartedActivity();
        }
        // The connectivity broadcast a phone's system sends (sticky there; Robolectric would deliver a sticky
        // one inside registerReceiver, before the receiver's owner is built).
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return (ActivityMain) shown[0];
    }

    public static int tab(ActivityMain main) {
        return ((BottomNavigationView) main.findViewById(R.id.bottom_bar)).getSelectedItemId();
    }

    public static <F extends Fragment> F fragment(ActivityMain main, Class<F> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment)) return type.cast(fragment);
        return null;
    }

    public static Activity startActivity(Intent intent) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Runs the main looper, with the app's background threads working, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }
}
