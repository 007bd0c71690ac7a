/*
 * Tests the bookmark tab, which lists the user's packages (Concept rows), against a local
 * ContentServer. It covers the row count, renaming, recolouring and deleting through
 * SheetPackageAdd; opening a package's contents on the search tab; unticking a content while its
 * package is open; syncing local packages with the server; and showing the sync button only once
 * logged in. Most tests log in through ActivityLoginTest, file contents into packages with
 * SheetPackageSelectTest, build ActivityMain, switch tabs with the BottomBar and poll with
 * idleUntil. ContentSyncThread instances can outlive a test, so stopServer joins them before
 * clearing the address and stopping the server.
 */
package ir.selraren.cms.view.packages;

import static ir.selraren.cms.data.web.ApiClientTest.offMain;
import static ir.selraren.cms.view.auth.ActivityLoginTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import ir.dalrario.view.bottombar.BottomBar;
import ir.selraren.R;
import ir.selraren.cms.binding.BaseBottomSheetBinding;
import ir.selraren.cms.binding.BottomSheetBaseBinding;
import ir.selraren.cms.binding.ConceptCountBinding;
import ir.selraren.cms.binding.ItemContentBinding;
import ir.selraren.cms.binding.FragmentPackagesMyBinding;
import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.data.media.ContentSyncThread;
import ir.selraren.cms.data.web.ApiClient;
import ir.selraren.cms.data.web.HttpConnections;
import ir.selraren.cms.model.Concept;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.model.SyncState;
import ir.selraren.cms.view.auth.ActivityLoginTest;
import ir.selraren.cms.view.home.ActivityMain;
import ir.selraren.standin.ContentServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ConceptPackagesFragmentTest {

    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = ContentServer.start(0);
        System.setProperty(HttpConnections.SERVER_SETTING, server.getBaseAddress());
    }

    private void logIn() throws Exception {
        ActivityLoginTest.logIn(server, "09120000001", true);
    }

    @After
    public void stopServer() throws InterruptedException {
        // Joining comes first so that no sync is still running once the server is gone or once the
        // next test has set up its own database.
        joinSyncs();
        System.clearProperty(HttpConnections.SERVER_SETTING);
        server.stop();
    }

    /** A sync that a later one replaced may still run; it must not reach the next test's database. */
    static void joinSyncs() throws InterruptedException {
        // Scans every live thread, because nothing keeps a list of sync threads; each
        // ContentSyncThread is given up to 10 s, and join returns at once for a thread that has
        // already ended.
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread instanceof ContentSyncThread) thread.join(10000);
    }

    private static RecyclerView packages(ActivityMain main) {
        // The tag "BOOKMARk" is matched exactly as written, and the package list is taken to be
        // the first child of the fragment's view.
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("BOOKMARk");
        return tab == null || tab.getView() == null ? null : (RecyclerView) ((ViewGroup) tab.getView()).getChildAt(0);
    }

    /** The package row with this title (a row: picture, title and count, edit button). */
    private static View row(ActivityMain main, String title) {
        // Calls packages(main) on each pass and expects it to be non-null, which is why callers
        // wait for the list before calling row.
        for (int i = 0; i < packages(main).getChildCount(); i++) {
            ViewGroup texts = (ViewGroup) ((ViewGroup) packages(main).getChildAt(i)).getChildAt(1);
            // contentEquals compares directly against the TextView's CharSequence, so no String
            // has to be built for each row.
            if (title.contentEquals(((TextView) texts.getChildAt(0)).getText())) return packages(main).getChildAt(i);
        }
        return null;
    }

    @Test
    public void theBookmarkTabCountsRenamesRecoloursAndDeletesAPackage() throws Exception {
        logIn();
        // Files content 103 into a new package named Essays, so the tab shows one row holding one
        // content.
        SheetPackageSelectTest.fileInNewPackage(103, "Essays", 2);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ((BottomBar) main.findViewById(R.id.bottom_bar)).selectTab(R.id.tab_bookmark);
        idleUntil(() -> packages(main) != null && row(main, "Essays") != null);
        ConceptCountBinding row = DataBindingUtil.getBinding(row(main, "Essays"));
        ViewGroup texts = (ViewGroup) ((ViewGroup) row.getRoot()).getChildAt(1);
        assertEquals("Essays", ((TextView) texts.getChildAt(0)).getText().toString());
        // The row's second text is ppackage_count_format filled with "1", which matches the single
        // content filed above.
        assertEquals(main.getString(R.string.ppackage_count_format, "1"), ((TextView) texts.getChildAt(1)).getText().toString());

        row.editButton.performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        // The edit button's intent is turned into the sheet, and the sheet fills its field with
        // the current title later, hence the wait before typing.
        SheetPackageAdd sheet = Robolectric.buildActivity(SheetPackageAdd.class, edit).setup().get();
        BaseBottomSheetBinding binding = DataBindingUtil.getBinding(sheet.getSheetView());
        idleUntil(() -> "Essays".equals(binding.inputField.getText().toString()));
        binding.inputField.setText("E");
        // contentFrame is the sheet's save control, and it stays disabled while the name is one
        // letter long.
        assertFalse(binding.contentFrame.isEnabled()); // a one-letter name is refused
        binding.inputField.setText("Short essays");
        binding.secondaryIcon.performClick(); // the colour
        GridView colours = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_event_color_gridview);
        // Picks the fifth colour of the grid, so the saved colour must equal entry 4 of
        // R.array.colors.
        shadowOf(colours).performItemClick(4);
        binding.contentFrame.performClick(); // save
        idleUntil(sheet::isFinishing);
        // Finding the package under its new title proves the rename and also supplies the colour
        // to compare.
        Concept renamed = offMain(() -> DbRepo.get().getConceptByActiveTitle("Short essays"));
        assertEquals(sheet.getResources().getStringArray(R.array.colors)[4], renamed.color);

        // The same edit intent opens the sheet again for the same package; once its field holds
        // the name, primaryIcon asks to delete and the dialog's positive button confirms.
        SheetPackageAdd again = Robolectric.buildActivity(SheetPackageAdd.class, edit).setup().get();
        BaseBottomSheetBinding delete = DataBindingUtil.getBinding(again.getSheetView());
        idleUntil(() -> delete.inputField.length() > 0);
        delete.primaryIcon.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(again::isFinishing);
        // After the delete, no active package has the new title.
        assertNull(offMain(() -> DbRepo.get().getConceptByActiveTitle("Short essays")));
    }

    @Test
    public void aPackageRowOpensItsContentsOnTheSearchTab() throws Exception {
        logIn();
        SheetPackageSelectTest.fileInNewPackage(103, "Essays", 2);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ((BottomBar) main.findViewById(R.id.bottom_bar)).selectTab(R.id.tab_bookmark);
        idleUntil(() -> packages(main) != null && row(main, "Essays") != null);

        // A row click switches the bottom bar to the search tab and loads that package's contents;
        // the wait needs the tab, the adapter, its list and content 103 all to be present.
        row(main, "Essays").performClick();
        idleUntil(() -> R.id.tab_search == ((BottomBar) main.findViewById(R.id.bottom_bar)).getCurrentTabId()
                && results(main) != null && results(main).getCurrentList() != null
                && results(main).getCurrentList().stream().anyMatch(content -> content.getId() == 103));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("SEARCH").getView()
                .findViewById(R.id.recyclerView).isShown()); // the list is not inside the collapsed header
    }

    @Test
    public void aContentUntickedFromTheOpenPackageLeavesItsListingWithALayoutAtEveryStep() throws Exception {
        logIn();
        // Content 101 creates the Essays package, then 102 and 103 are ticked into it one at a
        // time, and awaitSave lets each save finish before the next sheet opens.
        SheetPackageSelectTest.fileInNewPackage(101, "Essays", 2);
        for (long id : new long[]{102, 103}) {
            idleUntil(SheetPackageSelectTest.toggle(new Intent(RuntimeEnvironment.getApplication(), SheetPackageSelect.class)
                    .putExtra("extra_CONTENT_ID", id), "Essays")::isFinishing);
            SheetPackageSelectTest.awaitSave();
        }
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ((BottomBar) main.findViewById(R.id.bottom_bar)).selectTab(R.id.tab_bookmark);
        idleUntil(() -> packages(main) != null && row(main, "Essays") != null);
        row(main, "Essays").performClick();
        // Four entries means the count row followed by the three contents.
        idleUntil(() -> results(main) != null && results(main).getCurrentList() != null && results(main).getCurrentList().size() == 4); // the count row, then three
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("SEARCH").getView().findViewById(R.id.recyclerView);
        // Scrolling to position 3 binds the last content's row, so it can be searched for.
        list.scrollToPosition(3); // the last row on screen
        idleUntil(() -> list.findViewHolderForAdapterPosition(3) != null && SheetPackageSelectTest.row(list, "Letters in the Margin") != null);

        ItemContentBinding letters = DataBindingUtil.getBinding(SheetPackageSelectTest.row(list, "Letters in the Margin"));
        letters.icon.performClick(); // the row's package icon
        // The row's icon opens the package sheet for that content, and toggle unticks Essays there
        // and saves.
        SheetPackageSelectTest.toggle(shadowOf(main).getNextStartedActivity(), "Essays"); // untick, save
        // the main thread's steps one at a time, with the list laid out after each, as a frame may come between any two
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The loop below waits at most 15 s for the reloaded list.
        long deadline = System.currentTimeMillis() + 15000;
        // Runs one main-thread task at a time, then measures and lays out the list at its current
        // size after each task, so every intermediate state meets a layout. When the looper is
        // idle it sleeps 5 ms for background work instead. It stops once the list has 3 entries:
        // the count row plus two contents.
        while (results(main).getCurrentList() == null || results(main).getCurrentList().size() != 3) {
            assertTrue("timed out waiting for the reload", System.currentTimeMillis() < deadline);
            if (looper.isIdle()) Thread.sleep(5);
            else looper.runOneTask();
            list.requestLayout();
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        }
        // Content 102 is the one that must have left the listing.
        assertTrue(results(main).getCurrentList().stream().noneMatch(content -> content.getId() == 102));
    }

    /** The search tab's results (a count row, then the contents). */
    private static PagedListAdapter<Content, ?> results(ActivityMain main) {
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("SEARCH");
        RecyclerView list = tab == null || tab.getView() == null ? null : tab.getView().findViewById(R.id.recyclerView);
        // The adapter is cast without a check, and null is returned while the tab or its view is
        // missing, so polling conditions can test for null.
        return list == null ? null : (PagedListAdapter<Content, ?>) list.getAdapter();
    }

    /** The count that the package's row shows. */
    private static String count(ActivityMain main, String title) {
        // The count is the second text in the row's second child, next to the title.
        return ((TextView) ((ViewGroup) ((ViewGroup) row(main, title)).getChildAt(1)).getChildAt(1)).getText().toString();
    }

    @Test
    public void theSyncButtonSendsNewPackagesAndBringsTheServersOwnEachLinkInItsPackage() throws Exception {
        // as a guest (no sync starts yet): one content in two packages made in the same sheet, another in the first
        SheetPackageSelect first = Robolectric.buildActivity(SheetPackageSelect.class, new Intent(
                RuntimeEnvironment.getApplication(), SheetPackageSelect.class).putExtra("extra_CONTENT_ID", 103L)).setup().get();
        BottomSheetBaseBinding select = DataBindingUtil.getBinding(first.getSheetView());
        // In this sheet buttonBack starts a new package and container adds it; each add is awaited
        // until its row shows, so both packages are made within one sheet.
        select.buttonBack.performClick(); // New
        for (String title : new String[]{"First", "Second"}) {
            select.inputTitle.setText(title);
            select.container.performClick(); // add
            idleUntil(() -> SheetPackageSelectTest.row(select.recyclerView, title) != null);
        }
        SheetPackageSelectTest.row(select.recyclerView, "First").performClick();
        SheetPackageSelectTest.row(select.recyclerView, "Second").performClick();
        // buttonMenu saves the ticks and closes the sheet, which the test waits for before opening
        // the next one.
        select.buttonMenu.performClick();
        idleUntil(first::isFinishing);
        SheetPackageSelect again = Robolectric.buildActivity(SheetPackageSelect.class, new Intent(
                RuntimeEnvironment.getApplication(), SheetPackageSelect.class).putExtra("extra_CONTENT_ID", 101L)).setup().get();
        BottomSheetBaseBinding second = DataBindingUtil.getBinding(again.getSheetView());
        idleUntil(() -> SheetPackageSelectTest.row(second.recyclerView, "First") != null);
        SheetPackageSelectTest.row(second.recyclerView, "First").performClick();
        second.buttonMenu.performClick();
        idleUntil(again::isFinishing);
        // Logging in only after the packages exist means they were made locally as a guest and
        // have to be sent up by the sync.
        logIn();

        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ((BottomBar) main.findViewById(R.id.bottom_bar)).selectTab(R.id.tab_bookmark);
        idleUntil(() -> packages(main) != null);
        FragmentPackagesMyBinding tab = DataBindingUtil.getBinding(
                main.getSupportFragmentManager().findFragmentByTag("BOOKMARk").getView());
        tab.fab.performClick();
        SheetPackageAdd sheet = Robolectric.buildActivity(SheetPackageAdd.class, shadowOf(main).getNextStartedActivity()).setup().get();
        BaseBottomSheetBinding add = DataBindingUtil.getBinding(sheet.getSheetView());
        add.inputField.setText("Evening reading");
        add.contentFrame.performClick();
        idleUntil(sheet::isFinishing);

        idleUntil(() -> tab.icon.isShown()); // beside the package list, not only on the empty panel
        tab.icon.performClick();
        // Four rows are the three packages made here plus the one the server keeps; onServer also
        // has to report "Evening reading", proving the upload.
        idleUntil(() -> ContentSyncThread.getSyncState().getValue() == SyncState.FINISHED
                && packages(main).getChildCount() == 4 && onServer("Evening reading"));
        // The server's own package, id 9001, is stored locally under the title the server gives
        // it.
        assertEquals("Kept on the server", offMain(() -> DbRepo.get().getConceptByServerId(9001)).title);
        // Link counts are polled on their own, since the rows can show before every link has been
        // placed in its package.
        idleUntil(() -> main.getString(R.string.ppackage_count_format, "2").equals(count(main, "First"))
                && main.getString(R.string.ppackage_count_format, "1").equals(count(main, "Second")));
    }

    @Test
    public void aSyncStartedWhileAnotherRunsLeavesOneCopyOfEachServerPackage() throws Exception {
        logIn(); // starts a full sync
        long user = offMain(() -> DbRepo.get().getAccount()).getId();
        // Eight more syncs for the same user are started back to back, while the login sync is
        // still running, and joinSyncs waits for all of them.
        for (int i = 0; i < 8; i++) ContentSyncThread.startSync(user, true);
        joinSyncs();
        LiveData<List<Concept>> packages = DbRepo.get().getLivePrivatePackages();
        // An observer that does nothing keeps the LiveData active, so it loads a value that the
        // wait can see.
        packages.observeForever(list -> { });
        idleUntil(() -> packages.getValue() != null);
        // Exactly one local copy of server package 9001 must remain after the overlapping syncs.
        assertEquals(1, packages.getValue().stream().filter(c -> c.serverId == 9001).count());
    }

    @Test
    public void aGuestGetsNoSyncButtonUntilLoggedIn() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ((BottomBar) main.findViewById(R.id.bottom_bar)).selectTab(R.id.tab_bookmark);
        idleUntil(() -> packages(main) != null);
        FragmentPackagesMyBinding tab = DataBindingUtil.getBinding(
                main.getSupportFragmentManager().findFragmentByTag("BOOKMARk").getView());
        assertEquals(View.GONE, tab.icon.getVisibility()); // the account token check

        logIn();
        // After logging in, the icon turns visible on the same screen, with no rebuild.
        idleUntil(() -> tab.icon.getVisibility() == View.VISIBLE);
    }

    private static boolean onServer(String title) {
        try {
            // getConcept(0, 0) is asked for through offMain, and each returned item is cast to
            // Concept to compare its title.
            return offMain(() -> ApiClient.getInstance().getConcept(0, 0).data).stream()
                    .anyMatch(concept -> title.equals(((Concept) concept).title));
        } catch (Exception e) {
            // A failure is rethrown as an AssertionError, so it stops the test instead of being
            // read as false.
            throw new AssertionError(e);
        }
    }
}
