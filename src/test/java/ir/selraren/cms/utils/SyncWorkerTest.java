/*
 * Runs SyncWorker through WorkManager against a local ContentServer and checks that a personal
 * package created on the device reaches the server. The server's address is set as a system
 * property before each test and cleared after it. awaitSync polls the content sync's shared state.
 * The test resets that state between the login's sync and the worker's, so the second wait does
 * not see the first sync's result.
 */
package ir.selraren.cms.utils;

import static ir.selraren.cms.data.web.ApiClientTest.offMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.data.media.ContentSyncThread;
import ir.selraren.cms.data.media.LoginTaskTest;
import ir.selraren.cms.data.web.ApiClient;
import ir.selraren.cms.data.web.HttpConnections;
import ir.selraren.cms.model.Concept;
import ir.selraren.cms.model.SyncState;
import ir.selraren.standin.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class SyncWorkerTest {

    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the base address carries the chosen one.
        server = ContentServer.start(0);
        System.setProperty(HttpConnections.SERVER_SETTING, server.getBaseAddress());
    }

    @After
    public void stopServer() {
        System.clearProperty(HttpConnections.SERVER_SETTING);
        server.stop();
    }

    /**
     * Waits up to 500 rounds of main-looper idle plus 10 ms for FINISHED or FAILED. It asserts
     * nothing, so the test's own checks decide the outcome.
     */
    private static void awaitSync() throws InterruptedException {
        for (int i = 0; i < 500 && ContentSyncThread.getSyncState().getValue() != SyncState.FINISHED
                && ContentSyncThread.getSyncState().getValue() != SyncState.FAILED; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aRunSendsTheAccountsNewPersonalPackageToTheServer() throws Exception {
        LoginTaskTest.logIn(server, "9120000001", true);
        awaitSync();
        // Clears the FINISHED left by the login's sync; without this the next awaitSync would
        // return at once.
        ContentSyncThread.getSyncState().setValue(null);
        // The database write goes through offMain, off the main thread.
        offMain(() -> DbRepo.get().storeConcept(Concept.newPrivatePackage("Evening reading")));

        WorkManager workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        OneTimeWorkRequest request = OneTimeWorkRequest.from(SyncWorker.class);
        // Waits for the enqueue itself to complete before watching the sync state.
        workManager.enqueue(request).getResult().get();
        awaitSync();

        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(request.getId()).get().getState());
        // The account's concepts are read back from the server, which shows the worker uploaded
        // the new package.
        assertTrue(offMain(() -> ApiClient.getInstance().getConcept(0, 0).data).stream()
                .anyMatch(concept -> "Evening reading".equals(concept.title)));
    }
}
