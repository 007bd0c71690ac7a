package ir.selraren.cms.data.db;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.room.RoomDatabase;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Data-layer test set-up: DbRepo starts afresh on the App that Robolectric made for the test,
 * its calls run off the main thread as the app makes them, and LiveData values are awaited.
 */
final class DbTestSupport {

    private static final ExecutorService background = Executors.newSingleThreadExecutor();

    /**
     * Forgets the singletons of the previous test, as a new process would; the files stay.
     */
    static void startRepo() throws Exception {
        for (Class<?> type : new Class<?>[]{DbRepo.class, SelrarenDatabase.class, ExtDatabase.class}) {
            Field field = type.getDeclaredField("sInstance");
            field.setAccessible(true);
            Object old = field.get(null);
            if (old instanceof RoomDatabase) ((RoomDatabase) old).close();
            field.set(null, null);
        }
    }

    static <T> T io(Callable<T> call) throws Exception {
        return background.submit(call).get(10, TimeUnit.SECONDS);
    }

    static void io(Runnable run) throws Exception {
        background.submit(run).get(10, TimeUnit.SECONDS);
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T value(LiveData<T> live) throws InterruptedException {
        Object[] box = new Object[1];
        Observer<T> observer = value -> box[0] = value;
        live.observeForever(observer);
        await(() -> box[0] != null);
        live.removeObserver(observer);
        return (T) box[0];
    }
}
