package ir.selraren.cms.view.content;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.databinding.DataBindingUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import ir.selraren.cms.binding.DetailsFragmentBinding;
import ir.selraren.cms.view.home.ActivityMain;

/**
 * Starts the app from its launcher activity up to the main screen, as StartApp does, and waits
 * for what the app does on its own threads.
 */
public class ReaderTestSupport {

    public static ActivityMain startMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity shown = null;
        while (!(shown instanceof ActivityMain)) {
            if (next != null)
                shown = startActivity(next);
            else
                idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        idle();
        return (ActivityMain) shown;
    }

    /** Starts the activity an intent names, as the system would. */
    public static Activity startActivity(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** Runs the main looper while the app's threads work, until the condition holds. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (!Boolean.TRUE.equals(condition.call())) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            idle();
        }
    }

    public static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static DetailsFragmentBinding reader(ActivityMain activity) {
        return DataBindingUtil.getBinding(activity.getSupportFragmentManager().findFragmentByTag("CONTENT").getView());
    }
}
