/*
 * Robolectric tests of the sub-packages sheet reached from a search result card. Each test starts
 * a server and the main screen through MainScreen and reaches a card, either from a package
 * suggestion or from a publisher search. It then clicks the card's packages area and starts the
 * activity from the intent that the click recorded. The sheet's list arrives in pages, so each
 * wait scrolls the list again and again until the wanted rows are attached, then reads their
 * texts. results and card wait for the search fragment's view and for the card's row before
 * returning.
 */
package ir.selraren.cms.view.packages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import ir.selraren.R;
import ir.selraren.cms.binding.ContentDetailBinding;
import ir.selraren.cms.view.home.ActivityMain;
import ir.selraren.cms.view.home.MainScreen;
import ir.selraren.cms.view.home.SearchFragment;
import ir.selraren.cms.view.search.ActivitySearch;
import ir.selraren.cms.view.search.ActivitySearchTest;
import ir.selraren.standin.ContentServer;

import static ir.selraren.cms.view.search.ActivitySearchTest.find;
import static ir.selraren.cms.view.search.ActivitySearchTest.texts;

@RunWith(RobolectricTestRunner.class)
public class SheetPackagesTest {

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
    public void resultsMoreOpensTheSubPackagesPagedAndARowSearchesItsContents() throws Exception {
        ActivityMain main = MainScreen.start();
        ActivitySearch search = ActivitySearchTest.openSearch(main);
        ((EditText) search.findViewById(R.id.edt_search)).setText("classic");
        RecyclerView suggestions = search.findViewById(R.id.recyclerView);
        // Suggestions arrive asynchronously, so the test waits for the row before it clicks.
        MainScreen.waitFor(() -> find(suggestions, "Classic Essays") != null);
        // find returns the title's TextView; findContainingItemView climbs to the row that takes
        // the click.
        suggestions.findContainingItemView(find(suggestions, "Classic Essays")).performClick(); // a package suggestion
        RecyclerView results = results(main);
        // the package's instant card leads the results, with its eleven sub-packages behind "more"
        ContentDetailBinding card = card(results, "Classic Essays");
        assertTrue(texts(card.packagesLayout).contains("11 packages"));
        card.packagesLayout.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The click only recorded the intent; the sheet is started from it here.
        SheetPackages sheet = (SheetPackages) MainScreen.startActivity(next);
        RecyclerView list = sheet.findViewById(R.id.recyclerView);
        MainScreen.waitFor(() -> {
            list.scrollToPosition(0); // the first rows, wherever the pages' arrival left the list
            return texts(list).contains("Essays: Part Two");
        });
        // Jumps ahead first, so the later pages start loading before the loop hunts for the last
        // row.
        list.scrollToPosition(10);
        MainScreen.waitFor(() -> {
            // The item count grows as pages arrive, so the last position is worked out again on
            // each round until "Part Twelve" shows.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return texts(list).contains("Essays: Part Twelve");
        });

        list.scrollToPosition(0);
        MainScreen.waitFor(() -> find(list, "Essays: Part Two") != null);
        // Clicking a sub-package searches its contents, and the results appear in the main
        // screen's list, not in the sheet.
        list.findContainingItemView(find(list, "Essays: Part Two")).performClick();
        MainScreen.waitFor(() -> {
            results.scrollToPosition(results.getAdapter().getItemCount() - 1);
            return texts(results).contains("Letters in the Margin");
        });
        assertEquals(R.id.tab_search, MainScreen.tab(main));
    }

    private static RecyclerView results(ActivityMain main) throws Exception {
        // The fragment can exist before its view does, so both are checked before findViewById.
        MainScreen.waitFor(() -> MainScreen.fragment(main, SearchFragment.class) != null
                && MainScreen.fragment(main, SearchFragment.class).getView() != null);
        return MainScreen.fragment(main, SearchFragment.class).getView().findViewById(R.id.recyclerView);
    }

    /** The instant card of the searched item, once shown. */
    private static ContentDetailBinding card(RecyclerView results, String title) throws Exception {
        MainScreen.waitFor(() -> find(results, title) != null);
        // The binding of the whole card row, not of the matched text view.
        return DataBindingUtil.getBinding(results.findContainingItemView(find(results, title)));
    }

    @Test
    public void aPublishersCardOpensItsPackages() throws Exception {
        ActivityMain main = MainScreen.start();
        main.searchByType("Northwind Press", "publisher", 1); // a related search, as from the reader
        // The publisher's own card leads its results, and its packages area opens the sheet the
        // same way as a package's card does.
        card(results(main), "Northwind Press").packagesLayout.performClick();
        SheetPackages sheet = (SheetPackages) MainScreen.startActivity(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        RecyclerView list = sheet.findViewById(R.id.recyclerView);
        MainScreen.waitFor(() -> {
            list.scrollToPosition(0); // the first rows, wherever a later page's load left the list
            return texts(list).contains("Classic Essays") && texts(list).contains("Essays: Part Two");
        });
    }
}
