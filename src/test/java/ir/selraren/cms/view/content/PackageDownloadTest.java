/*
 * Robolectric tests of offline package download from a package's instant card on the search tab.
 * instantCard drives ActivitySearch the way a person would: it types a query, taps the matching
 * suggestion, waits for SearchFragment's results and returns the card's binding. With a free
 * package, a tap shows a progress dialog until the content is marked downloaded, then the
 * package's texts, concept and notification 11 exist. A package that needs purchase hides the
 * download frame and starts nothing. With no active network, the tap only shows a toast.
 * MainScreen starts and stops the server around each test.
 */
package ir.selraren.cms.view.content;

import static ir.selraren.cms.data.web.ApiClientTest.offMain;
import static ir.selraren.cms.view.home.MainScreen.waitFor;
import static ir.selraren.cms.view.search.ActivitySearchTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ir.selraren.R;
import ir.selraren.cms.binding.ContentDetailBinding;
import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.view.home.ActivityMain;
import ir.selraren.cms.view.home.MainScreen;
import ir.selraren.cms.view.home.SearchFragment;
import ir.selraren.cms.view.search.ActivitySearch;
import ir.selraren.cms.view.search.ActivitySearchTest;
import ir.selraren.standin.ContentServer;

/**
 * The offline download of a package from its instant card on the search tab (home.ContentAdapter's
 * downloadContent).
 */
@RunWith(RobolectricTestRunner.class)
public class PackageDownloadTest {

    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = MainScreen.startServer();
    }

    @After
    public void stopServer() {
        MainScreen.stopServer(server);
    }

    /** Searches the package a suggestion names, as a person does; returns its instant card. */
    private static ContentDetailBinding instantCard(ActivityMain main, String typed, String title) throws Exception {
        // Opens the search screen from the main activity. The query is typed into its edt_search
        // field.
        ActivitySearch search = ActivitySearchTest.openSearch(main);
        ((EditText) search.findViewById(R.id.edt_search)).setText(typed);
        RecyclerView suggestions = search.findViewById(R.id.recyclerView);
        // Suggestions load asynchronously, so the test waits for the title before tapping its
        // whole row.
        waitFor(() -> find(suggestions, title) != null);
        suggestions.findContainingItemView(find(suggestions, title)).performClick();
        // The suggestion tap switches the main screen to SearchFragment, and results are only read
        // once its view exists.
        waitFor(() -> MainScreen.fragment(main, SearchFragment.class) != null
                && MainScreen.fragment(main, SearchFragment.class).getView() != null);
        RecyclerView results = MainScreen.fragment(main, SearchFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor(() -> find(results, title) != null);
        // Returns the binding of the results row that holds the title, which is the instant card.
        return DataBindingUtil.getBinding(results.findContainingItemView(find(results, title)));
    }

    @Test
    public void theInstantCardDownloadsAFreePackageStoresItsTextsAndMarksItDownloaded() throws Exception {
        ActivityMain main = MainScreen.start();
        ContentDetailBinding card = instantCard(main, "classic", "Classic Essays");
        // The Content object is kept so its isDownloaded flag can be polled after the tap.
        Content content = card.getContent();
        assertTrue(card.bottomFrame.isShown());

        card.bottomFrame.performClick();
        // The latest dialog right after the tap must be the progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog(); // DownloadProgressDialog's ProgressDialog
        assertTrue(progress.isShowing());
        waitFor(content::isDownloaded);

        // The dialog is closed by the time the content counts as downloaded.
        assertFalse(progress.isShowing());
        // Content 101's stored text is the package's markdown, starting with its first heading.
        assertTrue(offMain(() -> DbRepo.get().getContentText(101)).getText().startsWith("# On Reading Slowly"));
        assertNotNull(offMain(() -> DbRepo.get().getConceptByServerId(11))); // a later search marks its card downloaded
        // The notification id is the package's server id, 11.
        assertNotNull(shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(11));
    }

    @Test
    public void aNeedPurchasePackagesInstantCardStartsNoDownload() throws Exception {
        ActivityMain main = MainScreen.start();
        ContentDetailBinding card = instantCard(main, "premium", "Premium Lectures");
        // A package that needs purchase shows no download frame.
        assertFalse(card.bottomFrame.isShown());
        // The latest dialog before the tap is kept, so an identity check can prove that no new
        // dialog opened.
        Dialog before = ShadowDialog.getLatestDialog();

        card.bottomFrame.performClick(); // even a tap that reaches it
        waitFor(() -> true); // runs what the tap queued
        assertSame(before, ShadowDialog.getLatestDialog()); // no progress dialog
        // No concept row is stored for server id 14.
        assertNull(offMain(() -> DbRepo.get().getConceptByServerId(14)));
    }

    @Test
    public void withoutNetworkTheInstantCardOnlySaysSo() throws Exception {
        ActivityMain main = MainScreen.start();
        ContentDetailBinding card = instantCard(main, "classic", "Classic Essays");
        Dialog before = ShadowDialog.getLatestDialog();
        // A null active network makes the device report no connection.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        card.bottomFrame.performClick();
        // The only response is the no-connection toast. The assertSame check confirms that no
        // progress dialog opened.
        assertEquals(main.getString(R.string.error_internet_connection), ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
