/*
 * Application subclass that loads secondary dex files before anything else runs, then at creation
 * starts crash reporting and subscribes the device to the "selraren" messaging topic. Runnables
 * are handed to one of three executors taken from a single AppExecutors instance, which is built
 * on first use by any of the three run methods and then shared by all of them.
 */
package ir.selraren.cms;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.firebase.messaging.FirebaseMessaging;

import io.fabric.sdk.android.Fabric;

import ir.dalrario.core.app.BaseApplication;
import ir.selraren.cms.utils.AppExecutors;

public class App extends BaseApplication {

    private AppExecutors executors;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, after super, so classes in secondary dex files can
        // load before onCreate touches them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Crashlytics crashlytics = new Crashlytics.Builder()
                .core(new CrashlyticsCore.Builder().disabled(false).build())
                .build();
        Fabric.with(this, crashlytics, new Crashlytics());

        //setup firebase topics
        FirebaseMessaging.getInstance().subscribeToTopic("selraren");
    }

    /**
     * Builds the AppExecutors on the first call and returns that same instance on every later
     * call.
     */
    private AppExecutors getExecutors() {
        if (executors == null)
            executors = new AppExecutors();
        return executors;
    }

    /**
     * Primary maps to the disk IO executor, secondary to the network IO executor and tertiary to
     * the main-thread executor.
     */
    public void runOnPrimaryExecutor(Runnable runnable) {
        getExecutors().diskIO().execute(runnable);
    }

    public void runOnSecondaryExecutor(Runnable runnable) {
        getExecutors().networkIO().execute(runnable);
    }

    public void runOnTertiaryExecutor(Runnable runnable) {
        getExecutors().mainThread().execute(runnable);
    }
}
