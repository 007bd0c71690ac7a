package ir.selraren.cms;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.work.impl.WorkManagerImpl;

import com.google.firebase.FirebaseApp;

import org.robolectric.shadows.ShadowContentResolver;

import java.lang.reflect.Field;

/**
 * The application as Robolectric hosts it. A phone creates the manifest's content providers (Firebase's and
 * WorkManager's initialisers among them) after attaching the application and before its onCreate; Robolectric
 * creates none, so this does that part of the host's work. Each test is a new process to the app, so the
 * instances those libraries keep in statics are dropped first.
 */
public class HostApp extends App {

    @Override
    public void onCreate() {
        try {
            FirebaseApp.clearInstancesForTest();
            for (String name : new String[]{"sDefaultInstance", "sDelegatedInstance"}) {
                Field field = WorkManagerImpl.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
                ContentProvider provider = (ContentProvider) Class.forName(info.name).newInstance();
                provider.attachInfo(this, info);
                ShadowContentResolver.registerProviderInternal(info.authority, provider);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
