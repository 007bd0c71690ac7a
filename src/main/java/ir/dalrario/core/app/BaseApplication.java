package ir.dalrario.core.app;

import android.app.Application;
import android.content.Context;

/**
 * Application base of the app. It keeps the running instance and sets up ContextProvider.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ContextProvider.init(this);
    }

    public static Context getContext() {
        return instance;
    }
}
