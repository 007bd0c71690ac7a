/*
 * Opens a package page from a main screen that was started the way the launcher starts it, waits
 * for the server's details of that package, then clicks a sub-package row and hands the resulting
 * intent to the running main screen. MainScreen.startServer and stopServer set up and tear down
 * both the server and every activity started through MainScreen. The page is therefore built
 * through MainScreen.startActivity, so that it is closed together with the rest.
 */
package ir.selraren.cms.view.packages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

import ir.selraren.R;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.model.Package;
import ir.selraren.cms.view.home.ActivityMain;
import ir.selraren.cms.view.home.ContentAdapter;
import ir.selraren.cms.view.home.MainScreen;
import ir.selraren.cms.view.home.SearchFragment;
import ir.selraren.standin.ContentServer;

import static ir.selraren.cms.view.search.ActivitySearchTest.find;
import static ir.selraren.cms.view.search.ActivitySearchTest.texts;

@RunWith(RobolectricTestRunner.class)
public class ActivityPackageTest {

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = MainScreen.startServer();
    }

    @After
    public void tearDown() {
        MainScreen.stopServer(server);
    }

    @Test
    public void packagePageShowsTheServersDetailsAndASubPackageOpensItsContentsOnTheMainScreen() throws Exception {
        ActivityMain main = MainScreen.start();
        // Gson builds a Package that has only an id and a title, so the publisher and sub-packages
        // the page shows must come from the server.
        Package pack = new com.google.gson.Gson().fromJson("{\"id\":11,\"title\":\"Classic Essays\"}", Package.class);
        ActivityPackage.start(main, pack, main.findViewById(android.R.id.content));
        // ActivityPackage.start only queues the intent; the test takes it from the shadow
        // application and builds the activity itself.
        ActivityPackage page = (ActivityPackage) MainScreen.startActivity(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        View root = page.getWindow().getDecorView();
        // The wait ends only when both the publisher's name and the sub-package's title appear
        // somewhere in the page's view tree.
        MainScreen.waitFor(() -> texts(root).contains("Northwind Press") && texts(root).contains("Essays: Part Two"));

        // The title text is climbed up to the view whose parent is the RecyclerView, which is the
        // row itself and the view that takes the click.
        View row = find(root, "Essays: Part Two");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_REORDER_TO_FRONT: the running main screen gets the intent
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, next));
        // the search tab's results (not laid out: the test's window stays hidden after the page covered it, where a
        // phone shows it again when it comes to the front)
        MainScreen.waitFor(() -> MainScreen.tab(main) == R.id.tab_search && results(main).stream()
                .anyMatch(content -> "Letters in the Margin".equals(content.getTitle()))); // the sub-package's one content
    }

    /**
     * getCurrentList is null until a first list is submitted, so null is turned into an empty list
     * and the waitFor condition can keep polling without throwing.
     */
    private static List<Content> results(ActivityMain main) {
        RecyclerView list = MainScreen.fragment(main, SearchFragment.class).getView().findViewById(R.id.recyclerView);
        List<Content> shown = ((ContentAdapter) list.getAdapter()).getCurrentList();
        return shown == null ? Collections.<Content>emptyList() : shown;
    }
}
