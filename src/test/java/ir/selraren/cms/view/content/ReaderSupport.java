package ir.selraren.cms.view.content;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ir.selraren.cms.data.web.HttpConnections;
import ir.selraren.cms.storage.StoragePaths;
import ir.selraren.cms.view.home.ActivityMain;
import ir.selraren.standin.ContentServer;

/**
 * Opens the reader the way a link does (ActivityMain with ACTION_VIEW {media}/content/{id}) and
 * finds the content's attachment rows.
 */
public class ReaderSupport {

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Starts the stand-in server and forgets the database and player singletons and the files of the previous test, as a
     * new process on a new phone would.
     */
    public static ContentServer startServer() throws Exception {
        for (String type : new String[]{"DbRepo", "SelrarenDatabase", "ExtDatabase"}) {
            Field field = Class.forName("ir.selraren.cms.data.db." + type).getDeclaredField("sInstance");
            field.setAccessible(true);
            field.set(null, null);
        }
        for (String type : new String[]{"utils.AudioPlayer", "utils.PlayerManager"}) {
            Field field = Class.forName("ir.selraren.cms." + type).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        for (String dir : new String[]{StoragePaths.getDocumentsDir(), StoragePaths.getAudioDir(), StoragePaths.getVideoDir()}) {
            for (File file : new File(dir).listFiles()) file.delete();
        }
        // StoragePaths keeps the storage root of the process's first test: it is the phone's one root,
        // also for the FileProvider's paths
        ShadowEnvironment.setExternalStorageDirectory(new File(StoragePaths.getDocumentsDir()).getParentFile().getParentFile().toPath());
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
        ContentServer server = ContentServer.start(0);
        System.setProperty(HttpConnections.SERVER_SETTING, server.getBaseAddress());
        return server;
    }

    /** Closes the main screens the test opened, so later tests start clean, and stops the server. */
    public static void stopServer(ContentServer server) {
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
        opened.clear();
        System.clearProperty(HttpConnections.SERVER_SETTING);
        server.stop();
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Waits in small steps of the app's clock, so that a short track is seen while it plays. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    public static ActivityController<ActivityMain> open(Intent intent) {
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class, intent).setup();
        opened.add(controller);
        return controller;
    }

    public static ActivityController<ActivityMain> openContent(String media, long contentId) throws InterruptedException {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://nimbus.example/" + media + "/content/" + contentId),
                RuntimeEnvironment.getApplication(), ActivityMain.class);
        ActivityController<ActivityMain> controller = open(link);
        waitFor(() -> attachmentList(controller.get()) != null && attachmentList(controller.get()).getAdapter().getItemCount() > 0);
        return controller;
    }

    /** The attachment section's list, opened by a tap on its header. */
    public static RecyclerView showAttachments(ActivityMain activity) {
        RecyclerView list = attachmentList(activity);
        ((ViewGroup) list.getParent()).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** The texts a person sees in a view and its children. */
    public static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView && view.isShown()) texts.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    private static RecyclerView attachmentList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof AttachmentAdapter) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = attachmentList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static RecyclerView attachmentList(ActivityMain activity) {
        return attachmentList(activity.getWindow().getDecorView());
    }
}
