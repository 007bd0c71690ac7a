/*
 * Robolectric tests of the package-select sheet: filing a content in a new coloured package, what
 * the database holds afterwards, and how the open reader reacts. Each test logs in against a
 * content server whose base address is put in a system property. The helpers drive the sheet's
 * views as a person does: the back button opens the new-package form, then a title, a colour from
 * a dialog, add, a tick on the new row and save. They then wait for the activity to finish and for
 * the save's transaction to pass through the primary executor. Other test classes call
 * fileInNewPackage, toggle, row and awaitSave, so they share this order of clicks. Teardown joins
 * pending syncs before it clears the property and stops the server.
 */
package ir.selraren.cms.view.packages;

import static ir.selraren.cms.data.web.ApiClientTest.offMain;
import static ir.selraren.cms.view.auth.ActivityLoginTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import ir.selraren.R;
import ir.selraren.cms.App;
import ir.selraren.cms.binding.BottomSheetBaseBinding;
import ir.selraren.cms.binding.DetailsFragmentBinding;
import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.data.web.HttpConnections;
import ir.selraren.cms.model.Concept;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.model.ContentChapter;
import ir.selraren.cms.view.auth.ActivityLoginTest;
import ir.selraren.cms.view.content.ContentFragmentTest;
import ir.selraren.cms.view.content.ReaderSupport;
import ir.selraren.cms.view.content.ReaderTestSupport;
import ir.selraren.cms.view.home.ActivityMain;
import ir.selraren.cms.viewmodel.ContentDetailViewModel;
import ir.selraren.standin.ContentServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SheetPackageSelectTest {

    private ContentServer server;

    @Before
    public void logIn() throws Exception {
        server = ContentServer.start(0);
        // The property is set before the login below, so the login already sees this server's
        // address.
        System.setProperty(HttpConnections.SERVER_SETTING, server.getBaseAddress());
        ActivityLoginTest.logIn(server, "09120000001", true);
    }

    @After
    public void stopServer() throws InterruptedException {
        // Syncs are joined first, so none is left running after the property is cleared and the
        // server is stopped.
        ConceptPackagesFragmentTest.joinSyncs();
        System.clearProperty(HttpConnections.SERVER_SETTING);
        server.stop();
    }

    /** Files the content in a new package made in the sheet as a person does; returns the sheet. */
    static SheetPackageSelect fileInNewPackage(long contentId, String title, int colour) throws Exception {
        return fileInNewPackage(new Intent(RuntimeEnvironment.getApplication(), SheetPackageSelect.class)
                .putExtra("extra_CONTENT_ID", contentId), title, colour);
    }

    /**
     * Takes an intent, so a caller can pass the one the reader's bookmark button started or a
     * fresh one built from a content id.
     */
    private static SheetPackageSelect fileInNewPackage(Intent start, String title, int colour) throws Exception {
        SheetPackageSelect sheet = Robolectric.buildActivity(SheetPackageSelect.class, start).setup().get();
        // The sheet's controls are reached through its data binding. The binding names do not
        // match their roles in this form, so the inline comments say what each click does here.
        BottomSheetBaseBinding binding = DataBindingUtil.getBinding(sheet.getSheetView());

        binding.buttonBack.performClick(); // New: the name field, the colour and the add button show
        // Waits until the form is shown and has a measured height, so the clicks that follow land
        // on a laid-out form.
        idleUntil(() -> binding.container.isShown() && binding.container.getHeight() > 0);
        binding.inputTitle.setText(title);
        binding.buttonSend.performClick(); // the colour
        // The colour picker is the latest dialog, the one buttonSend opened; the item index picks
        // a grid position, so 2 is later checked against R.array.colors[2].
        GridView colours = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_event_color_gridview);
        shadowOf(colours).performItemClick(colour);
        // The container reads "Add" only once the form is filled in; the text is trimmed before
        // comparing.
        assertEquals("Add", ReaderSupport.texts(binding.container).trim());
        binding.container.performClick(); // add
        idleUntil(() -> row(binding.recyclerView, title) != null);
        // Child 1 of the row is the tick. It is held before the click, so the assertion after the
        // click checks this same view and not a row rebound by a reload.
        View tick = ((ViewGroup) row(binding.recyclerView, title)).getChildAt(1);
        assertFalse(tick.isShown());
        row(binding.recyclerView, title).performClick(); // tick it
        assertTrue(tick.isShown()); // at once, before the list reloads
        binding.buttonMenu.performClick(); // save
        idleUntil(sheet::isFinishing);
        // The activity finishing does not mean the writes are committed, so awaitSave runs before
        // any caller reads the database.
        awaitSave();
        return sheet;
    }

    /** The save posts its end inside its transaction: the single primary thread runs this after the commit. */
    static void awaitSave() throws InterruptedException {
        // The countDown is queued behind whatever the save already queued on the single primary
        // thread. await returns once that thread reaches it and has no timeout, so a stuck
        // executor hangs the test.
        CountDownLatch saved = new CountDownLatch(1);
        ((App) RuntimeEnvironment.getApplication()).runOnPrimaryExecutor(saved::countDown);
        saved.await();
    }

    /** Ticks or unticks the package with this title in the sheet that the intent starts, and saves. */
    static SheetPackageSelect toggle(Intent start, String title) throws Exception {
        // Unlike fileInNewPackage, this waits neither for the sheet to finish nor for the save, so
        // callers that read the database must wait themselves.
        SheetPackageSelect sheet = Robolectric.buildActivity(SheetPackageSelect.class, start).setup().get();
        BottomSheetBaseBinding binding = DataBindingUtil.getBinding(sheet.getSheetView());
        idleUntil(() -> row(binding.recyclerView, title) != null);
        row(binding.recyclerView, title).performClick();
        binding.buttonMenu.performClick(); // save
        return sheet;
    }

    /** The row of the list that shows this text. */
    static View row(ViewGroup list, String text) {
        // Only attached children are scanned, so a row scrolled out of view gives null.
        // FIND_VIEWS_WITH_TEXT matches text that contains the given text, ignoring case, so the
        // first such row wins: "Essays" would also match a row titled "Classic Essays".
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void aNewColouredPackageIsCreatedAndTheContentFiledInIt() throws Exception {
        ActivityMain main = ReaderTestSupport.startMain();
        ContentFragmentTest.open(main, 103, "first boats").infoSection.image.performClick(); // the reader's bookmark button
        // The bookmark click only recorded an intent; getNextStartedActivity hands it to the sheet
        // with the reader's extras.
        SheetPackageSelect sheet = fileInNewPackage(shadowOf(main).getNextStartedActivity(), "Essays", 2);

        assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());
        // The result intent carries the filed content's id, 103, back under its own key.
        assertEquals(103L, shadowOf(sheet).getResultIntent().getLongExtra("extra.CONTENT_ID", 0));
        Concept filed = offMain(() -> DbRepo.get().getConceptByActiveTitle("Essays"));
        // Grid position 2 is stored as the string at index 2 of R.array.colors.
        assertEquals(sheet.getResources().getStringArray(R.array.colors)[2], filed.color);
        assertEquals(1, (int) offMain(() -> DbRepo.get().getPrivatePackageContentsCount(filed.id, filed.serverId)));
        // Filing also keeps the content itself in the local database.
        assertTrue(offMain(() -> DbRepo.get().getContent(103)) != null);
    }

    @Test
    public void aStoredContentWithoutActivitiesIsMarkedBookmarkedWhenFiled() throws Exception {
        ActivityMain main = ReaderTestSupport.startMain();
        ContentFragmentTest.open(main, 103, "first boats");
        fileInNewPackage(103, "Essays", 2);
        // The first filing's sync must end before the stored content is overwritten; a sync that
        // ran later could put the activity data back.
        ConceptPackagesFragmentTest.joinSyncs();
        Content stored = offMain(() -> DbRepo.get().getContent(103));
        stored.setActivities(null); // as a server may send it, with no activity data
        offMain(() -> { DbRepo.get().updateContent(stored); return null; });

        // With no active network the second filing stays local, so the flag checked below can only
        // come from the filing itself.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        fileInNewPackage(103, "Poems", 3); // offline: no sync brings the server's flag back
        // Filing sets the bookmark flag to 1 even though the stored activity data was null.
        assertEquals(1, offMain(() -> DbRepo.get().getContent(103)).getActivities().getIsBookmarked());
    }

    @Test
    public void filingTheOpenContentShowsItsChaptersOnceMoreWithoutChangingTheShownList() throws Exception {
        ActivityMain main = ReaderTestSupport.startMain();
        DetailsFragmentBinding reader = ContentFragmentTest.open(main, 101, "A slow reader");
        ReaderTestSupport.waitFor("chapters", () -> reader.chapterView.getChapters() != null && !reader.chapterView.getChapters().isEmpty());
        // This list object is kept for the identity check further down.
        List<ContentChapter> shown = reader.chapterView.getChapters();
        int count = shown.size();
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("CONTENT");
        AtomicInteger deliveries = new AtomicInteger();
        // Counts each content delivery to an observer on the reader fragment's view model.
        new ViewModelProvider(fragment).get(ContentDetailViewModel.class).observeContent(fragment, content -> deliveries.incrementAndGet());

        // the chapters of the deliveries that follow the save are collected only when the test lets go
        CountDownLatch hold = new CountDownLatch(1);
        // One blocking task per thread of the secondary executor, so any work queued there after
        // the save waits until hold is released.
        for (int i = 0; i < 5; i++) // the secondary executor's threads
            ((App) main.getApplication()).runOnSecondaryExecutor(() -> {
                try { hold.await(); } catch (InterruptedException ignored) { }
            });
        reader.infoSection.image.performClick(); // the reader's bookmark button
        fileInNewPackage(shadowOf(main).getNextStartedActivity(), "Essays", 2);
        // A delivery beyond the first shows that the save made the content go out again.
        ReaderTestSupport.waitFor("the content delivered again", () -> deliveries.get() > 1);
        ReaderTestSupport.idle(); // its layout asks for the chapters again
        assertEquals(count, reader.chapterView.getChapters().size()); // the drawer's list stays as shown meanwhile

        hold.countDown();
        // A different list object means the chapters were delivered again; an equal size then
        // shows no chapter was added twice.
        ReaderTestSupport.waitFor("the chapters shown again", () -> reader.chapterView.getChapters() != shown);
        assertEquals(count, reader.chapterView.getChapters().size()); // each once
        assertTrue(ContentFragmentTest.rowOf(reader.chapterView, "A second reading") != null);
    }
}
