package ir.selraren.cms;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.core.content.FileProvider;
import androidx.lifecycle.MutableLiveData;
import androidx.work.impl.WorkManagerImpl;

import com.google.firebase.FirebaseApp;

import ir.selraren.cms.data.media.ContentSyncThread;

import org.robolectric.shadows.ShadowContentResolver;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The application as Robolectric hosts it. A phone creates the manifest's content providers (Firebase's and
 * WorkManager's initialisers among them) after attaching the application and before its onCreate; Robolectric
 * creates none, so this does that part of the host's work. Each test is a new process to the app, so what
 * those libraries keep in statics, the app's database handles, and the sync state that a sync of an earlier test may have left pending,
 * start afresh first.
 */
public class HostApp extends App {

    @Override
    public void onCreate() {
        try {
            FirebaseApp.clearInstancesForTest();
            reset(WorkManagerImpl.class, "sDefaultInstance", null);
            reset(WorkManagerImpl.class, "sDelegatedInstance", null);
            reset(ContentSyncThread.class, "syncState", new MutableLiveData<>());
            for (String type : new String[]{"DbRepo", "SelrarenDatabase", "ExtDatabase"}) {
                reset(Class.forName("ir.selraren.cms.data.db." + type), "sInstance", null);
            }
            Field paths = FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((Map<?, ?>) paths.get(null)).clear();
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

    private static void reset(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
