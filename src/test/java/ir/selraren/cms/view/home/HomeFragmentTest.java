/*
 * Checks the home tab. It covers the list of sets from the server, opening a set's paged package
 * list and closing it with back, and back from another tab. It also covers opening a content item
 * or a query item from a set into the reader or search tab, and the offline state followed by a
 * later refresh. MainScreen starts the server and the main screen and finds the home fragment.
 * Each test that needs the list calls startHome and then waitForSets, or openSet, which does both.
 * An opened set lives in a child fragment of the home fragment tagged PACKS, which packs and
 * openSet look up.
 */
package ir.selraren.cms.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ir.dalrario.view.bottombar.BottomBar;
import ir.selraren.R;
import ir.selraren.cms.view.content.ContentFragment;
import ir.selraren.cms.view.packages.PackagesAdapter;
import ir.selraren.standin.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private ContentServer server;
    private ActivityMain main;
    private HomeFragment home;

    @Before
    public void setUp() throws Exception {
        // Only the server starts here; each test starts the main screen itself, so the offline
        // test can remove the network first.
        server = MainScreen.startServer();
    }

    private void startHome() throws Exception {
        main = MainScreen.start();
        home = MainScreen.fragment(main, HomeFragment.class);
    }

    private void waitForSets() throws Exception {
        RecyclerView sets = home.getView().findViewById(R.id.recyclerView);
        // The wait needs both the row count and a known set title, so it ends only once rows are
        // bound with text.
        MainScreen.waitFor(() -> sets.getAdapter().getItemCount() == 4 && texts(sets).contains("Essay series"));
    }

    @After
    public void tearDown() {
        MainScreen.stopServer(server);
    }

    @Test
    public void homeTabListsTheServersSetsWithTheirPackages() throws Exception {
        startHome();
        waitForSets();
        List<String> shown = texts(home.getView().findViewById(R.id.recyclerView));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Featured", "Harbor Recordings", "Premium Lectures",
                "All packages", "Classic Essays", "Essay series", "On Reading Slowly")));
        assertTrue(shown.contains("Short essays on books and reading.")); // the header row "Reading"
    }

    @Test
    public void setTitleOpensTheSetsPagedListAndBackClosesIt() throws Exception {
        startHome();
        waitForSets();
        ((View) find(home.getView().findViewById(R.id.recyclerView), "Essay series").getParent()).performClick();
        RecyclerView list;
        // The click above goes to the parent of the title's text view. While the test holds the
        // server's monitor, the set list can only show its loading view, the third child of the
        // set's root view.
        synchronized (server) { // the server answers no request while the test holds it
            MainScreen.waitFor(() -> packs() != null && packs().isShown() && packs().getChildAt(2).isShown());
            list = packs().findViewById(R.id.recyclerView);
            View loading = packs().getChildAt(2);
            assertEquals(0, list.getAdapter().getItemCount()); // the first load: full-screen loading, no footer
            server.wait(1000); // lets the first page through
            MainScreen.waitFor(() -> list.getAdapter().getItemCount() == 11);
            // Position 9 of 11 is near the end and asks for the next page. Ten rounds of 100 ms
            // looper time and a 50 ms sleep give the list time to react while the server is still
            // held, so that page cannot arrive yet.
            list.scrollToPosition(9);
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            assertTrue(((PackagesAdapter) list.getAdapter()).isLoadingMore()); // the next page: the footer only
            // The full-screen loading view must stay hidden while a later page loads.
            assertFalse(loading.isShown());
        }
        // Once the monitor is released, the second page loads and its titles appear.
        MainScreen.waitFor(() -> texts(list).contains("Essays: Part Twelve"));
        // The set's title also shows in the frame_pack container.
        assertTrue(texts(home.getView().findViewById(R.id.frame_pack)).contains("Essay series"));

        // Back removes the PACKS fragment and leaves the home tab selected.
        main.onBackPressed();
        MainScreen.waitFor(() -> home.getChildFragmentManager().findFragmentByTag("PACKS") == null);
        assertEquals(R.id.tab_home, MainScreen.tab(main));
    }

    @Test
    public void backOnANewlyShownTabGoesHomeAndLeavesTheSetListOpen() throws Exception {
        startHome();
        waitForSets();
        ((View) find(home.getView().findViewById(R.id.recyclerView), "Essay series").getParent()).performClick();
        MainScreen.waitFor(() -> packs() != null && packs().isShown());

        ((BottomBar) main.findViewById(R.id.bottom_bar)).selectTab(R.id.tab_bookmark);
        // After the bookmark tab is shown, back must return to home and keep the set list that was
        // open before.
        MainScreen.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("BOOKMARk") != null);
        main.onBackPressed();
        MainScreen.waitFor(() -> MainScreen.tab(main) == R.id.tab_home);
        assertEquals(R.id.tab_home, MainScreen.tab(main));
        assertTrue(home.getChildFragmentManager().findFragmentByTag("PACKS") != null);
    }

    @Test
    public void contentItemOpensTheReaderTab() throws Exception {
        // openSet starts the home tab itself, so this test does not call startHome.
        RecyclerView list = openSet("Essay series");
        list.findContainingItemView(find(list, "On Reading Slowly")).performClick();
        MainScreen.waitFor(() -> MainScreen.tab(main) == R.id.tab_view);
        // The reader tab is checked by the content's text in the ContentFragment's views.
        MainScreen.waitFor(() -> texts(MainScreen.fragment(main, ContentFragment.class).getView()).toString()
                .contains("A slow reader keeps what a fast one loses."));
    }

    @Test
    public void queryItemOpensTheSearchTabWithThatQuery() throws Exception {
        RecyclerView list = openSet("All packages");
        // The list is scrolled first so the query row is bound before it is searched for.
        list.scrollToPosition(4);
        MainScreen.waitFor(() -> find(list, "Everything about the sea") != null);
        list.findContainingItemView(find(list, "Everything about the sea")).performClick();
        MainScreen.waitFor(() -> MainScreen.tab(main) == R.id.tab_search);
        MainScreen.waitFor(() -> find(MainScreen.fragment(main, SearchFragment.class).getView(), "Morning at the Harbor") != null);
    }

    @Test
    public void withoutNetworkTheOfflineStateShowsAndALaterRefreshFillsTheList() throws Exception {
        // The active network is saved before it is set to null, so it can be restored later. With
        // no active network, the home fragment shows the offline text.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        startHome();
        View offline = find(home.getView(), "No internet connection");
        MainScreen.waitFor(() -> offline.isShown());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        SwipeRefreshLayout refresh = home.getView().findViewById(R.id.refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        // The refresh listener is read from SwipeRefreshLayout's mListener field and called
        // directly, as a pull to refresh would call it.
        waitForSets();
        // The same offline view, found before the refresh, must no longer be shown once the sets
        // are listed.
        assertFalse(offline.isShown());
    }

    private ViewGroup packs() {
        Fragment packs = home.getChildFragmentManager().findFragmentByTag("PACKS");
        // Returns null until the PACKS fragment exists; its view is cast to ViewGroup so the tests
        // can check its children.
        return packs == null ? null : (ViewGroup) packs.getView();
    }

    /**
     * Returns the set's package list once it holds more than one item. It calls startHome itself,
     * so a test must not call startHome before it.
     */
    RecyclerView openSet(String title) throws Exception {
        startHome();
        waitForSets();
        View row = find(home.getView().findViewById(R.id.recyclerView), title);
        ((View) row.getParent()).performClick();
        MainScreen.waitFor(() -> home.getChildFragmentManager().findFragmentByTag("PACKS") != null
                && home.getChildFragmentManager().findFragmentByTag("PACKS").getView() != null);
        RecyclerView list = home.getChildFragmentManager().findFragmentByTag("PACKS").getView().findViewById(R.id.recyclerView);
        MainScreen.waitFor(() -> list.getAdapter().getItemCount() > 1);
        return list;
    }

    /**
     * Searches depth-first and returns the first match. The text must be exactly equal, and hidden
     * views match too.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Every TextView counts, hidden or not, unlike ReaderSupport.texts, which keeps only the
        // shown ones.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
