/*
 * Robolectric tests of the search screen and of the results on the main screen's search tab,
 * together with static view helpers (openSearch, waitForRow, find, texts) that other test classes
 * import. Each test starts a server and the main screen. A query goes in either through the search
 * activity's text field and its IME action or directly through ActivityMain's search methods.
 * Results are read back by collecting TextView texts from the search fragment's view, after
 * scrolling lists so the needed rows are attached. Loading is asynchronous, so the checks wait
 * through MainScreen.waitFor and do not assert at once.
 */
package ir.selraren.cms.view.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import ir.selraren.R;
import ir.selraren.cms.binding.ContentDetailBinding;
import ir.selraren.cms.binding.SearchFragmentBinding;
import ir.selraren.cms.view.home.ActivityMain;
import ir.selraren.cms.view.home.MainScreen;
import ir.selraren.cms.view.home.SearchFragment;
import ir.selraren.cms.view.home.SheetAccess;
import ir.selraren.standin.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ActivitySearchTest {

    private ContentServer server;
    private ActivityMain main;

    @Before
    public void setUp() throws Exception {
        server = MainScreen.startServer();
        main = MainScreen.start();
    }

    @After
    public void tearDown() {
        MainScreen.stopServer(server);
    }

    /** The home tab's search button opens the search screen. */
    public static ActivitySearch openSearch(ActivityMain main) throws Exception {
        ((ViewGroup) main.findViewById(R.id.toolbar)).getChildAt(0).performClick();
        // The toolbar click only recorded an intent; MainScreen.startActivity starts the search
        // activity from it.
        return (ActivitySearch) MainScreen.startActivity(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void typedQueryShowsSuggestionsAndImeSearchShowsTheResultsOnTheSearchTab() throws Exception {
        ActivitySearch search = openSearch(main);
        EditText input = search.findViewById(R.id.edt_search);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        input.setText("North"); // a publisher's suggestion, with its image: the title is not squeezed by it
        // The adapter type tells the suggestion list apart from the history that the same list
        // shows for an empty query.
        MainScreen.waitFor(() -> list.getAdapter() instanceof SuggestionAdapter && texts(list).contains("Northwind Press"));
        // 100 pixels is the least width accepted for the suggestion's title.
        assertTrue(find(list, "Northwind Press").getWidth() >= 100);
        input.setText("sea");
        MainScreen.waitFor(() -> texts(list).contains("sea"));

        // The IME search action moves the main screen to the search tab and shows the results
        // there.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        MainScreen.waitFor(() -> MainScreen.tab(main) == R.id.tab_search);
        View results = searchView();
        MainScreen.waitFor(() -> texts(results).contains("Morning at the Harbor"));
        assertTrue(texts(results).contains("2 results"));
    }

    @Test
    public void aPresetQueryShowsItsSuggestions() throws Exception {
        ActivitySearch.startWithQuery(main, "North");
        ActivitySearch search = (ActivitySearch) MainScreen.startActivity(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        RecyclerView list = search.findViewById(R.id.recyclerView);
        MainScreen.waitFor(() -> list.getAdapter() instanceof SuggestionAdapter && texts(list).contains("Northwind Press"));
    }

    @Test
    public void tooShortQueryDoesNotSearchAndTheHistoryListsTheEarlierQuery() throws Exception {
        // This first search puts "sea" into the history that the search screen lists below.
        main.searchByServerId("sea", "query", 0, "sea");
        View results = searchView();
        MainScreen.waitFor(() -> texts(results).contains("Morning at the Harbor"));

        ActivitySearch search = openSearch(main);
        EditText input = search.findViewById(R.id.edt_search);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        MainScreen.waitFor(() -> texts(list).contains("sea"));
        // Earlier broadcasts are cleared, so the check below sees only what the two short queries
        // sent.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        input.setText(" a ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        input.setText("");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A wait that is met at once, letting queued work run before the broadcasts are checked.
        MainScreen.waitFor(() -> true);
        // No broadcast means neither " a " nor the empty query started a search.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        assertTrue(texts(list).contains("sea")); // the history again, for the empty query
    }

    /** Searches on the search tab, as the SEARCH broadcast does, and returns the results list. */
    private RecyclerView searchTab(String query, String shown) throws Exception {
        // The query also goes in as the last argument, and the rows are awaited at the end of the
        // list.
        main.searchByServerId(query, "query", 0, query);
        RecyclerView results = searchView().findViewById(R.id.recyclerView);
        waitForRow(results, -1, shown);
        return results;
    }

    /** Waits until the list, scrolled to this row (-1: the last), shows the text. */
    public static void waitForRow(RecyclerView list, int position, String text) throws Exception {
        MainScreen.waitFor(() -> {
            // -1 means the last row. The item count is read again on each round, so the scroll
            // follows pages that arrive later.
            list.scrollToPosition(position < 0 ? list.getAdapter().getItemCount() - 1 : position);
            return texts(list).contains(text);
        });
    }

    @Test
    public void aFilterTabAndASubfilterNarrowTheResults() throws Exception {
        main.searchByServerId("Harbor Media", "publisher", 2, null);
        SearchFragmentBinding tab = DataBindingUtil.getBinding(searchView());
        // Row 0 is the publisher's card and row 1 the count row.
        waitForRow(tab.recyclerView, 1, "4 results"); // the count row, behind the publisher's card
        tab.tabLayout.getTabAt(1).select(); // the "Free" filter
        waitForRow(tab.recyclerView, 1, "2 results");

        tab.tabLayout.getTabAt(0).select(); // "Media", with its format and access spinners
        waitForRow(tab.recyclerView, 1, "4 results");
        ((Spinner) ((ViewGroup) tab.filterSpinner.getChildAt(0)).getChildAt(0)).setSelection(1); // format: sound
        waitForRow(tab.recyclerView, 1, "1 results");
        assertTrue(texts(tab.recyclerView).contains("Morning at the Harbor"));
    }

    @Test
    public void theNextPageLoadsAndBackReturnsToThePreviousSearch() throws Exception {
        RecyclerView results = searchTab("sea", "Morning at the Harbor");
        main.searchByServerId("Northwind Press", "publisher", 1, null);
        // "Essay Ten" shows only once the second page has been appended.
        waitForRow(results, -1, "Essay Ten"); // the eleventh content, on the second page

        main.onBackPressed();
        waitForRow(results, -1, "Morning at the Harbor");
        // After going back, the count row holds the earlier query's text, "sea".
        assertEquals("sea", ((SearchFragmentBinding) DataBindingUtil.getBinding(searchView())).resultCount.getText().toString());
    }

    @Test
    public void lockedContentOpensSheetAccessWhoseButtonSearchesItsPackage() throws Exception {
        RecyclerView results = searchTab("lecture", "Lecture One: Tides");
        results.findContainingItemView(find(results, "Lecture One: Tides")).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SheetAccess.class.getName(), next.getComponent().getClassName());
        assertEquals(R.id.tab_search, MainScreen.tab(main));

        SheetAccess sheet = (SheetAccess) MainScreen.startActivity(next);
        // SheetAccess keeps its binding and the button in private fields, reached by reflection
        // under these names, so renaming either breaks the test.
        Object binding = ReflectionHelpers.getField(sheet, "binding");
        ((View) ReflectionHelpers.getField(binding, "downloadButton")).performClick();
        // The button starts a search for the locked content's package, whose card comes first.
        waitForRow(results, 0, "Premium Lectures");
        ContentDetailBinding card = DataBindingUtil.getBinding(results.findContainingItemView(find(results, "Premium Lectures")));
        assertEquals(View.GONE, card.bottomFrame.getVisibility()); // a locked package's card offers no download
        waitForRow(results, 1, "1 results");
    }

    private View searchView() throws Exception {
        MainScreen.waitFor(() -> MainScreen.fragment(main, SearchFragment.class) != null
                && MainScreen.fragment(main, SearchFragment.class).getView() != null);
        return MainScreen.fragment(main, SearchFragment.class).getView();
    }

    public static View find(View view, String text) {
        // Matches only a TextView whose whole text equals the given text, and returns the first
        // one found in a depth-first walk.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    public static List<String> texts(View view) {
        // Collects the texts of every TextView under the view, hidden ones included, so a contains
        // check can also match a view that is not shown.
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
