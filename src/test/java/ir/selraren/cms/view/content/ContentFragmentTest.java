/*
 * Robolectric tests for the content reader opened from ActivityMain against a ContentServer. Each
 * test starts the server and points HttpConnections at it through a system property. The tests
 * then open contents and check several things: text, tags, source and related rows, chapter and
 * footnote scrolling, searches started from tags, events and sources, reader tabs, and the error
 * state for an unknown id. startMain, waitFor, reader and idle come from ReaderTestSupport. open,
 * rowOf and the private helpers below connect the steps. The public static helpers are there so
 * other tests can reuse them.
 */
package ir.selraren.cms.view.content;

import static ir.selraren.cms.view.content.ReaderTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ir.selraren.R;
import ir.selraren.cms.binding.DetailsFragmentBinding;
import ir.selraren.cms.binding.SearchFragmentBinding;
import ir.selraren.cms.data.web.HttpConnections;
import ir.selraren.cms.model.ContentChapter;
import ir.selraren.cms.model.NetworkState;
import ir.selraren.cms.module.markdown.footnote.FootnoteInlineSpan;
import ir.selraren.cms.view.home.ActivityMain;
import ir.selraren.cms.view.home.MainScreen;
import ir.selraren.cms.view.home.SearchFragment;
import ir.selraren.cms.view.search.ActivitySearchTest;
import ir.selraren.cms.viewmodel.ContentDetailViewModel;
import ir.selraren.standin.ContentServer;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader from the main screen, on the stand-in server's contents.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentFragmentTest {

    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 is passed in, and the address actually used is read back through getBaseAddress.
        server = ContentServer.start(0);
        // The system property under HttpConnections.SERVER_SETTING carries the server address. It
        // is set before any test builds ActivityMain.
        System.setProperty(HttpConnections.SERVER_SETTING, server.getBaseAddress());
    }

    @After
    public void stopServer() {
        // Cleared after each test, so nothing later reads the address of a stopped server.
        System.clearProperty(HttpConnections.SERVER_SETTING);
        server.stop();
    }

    /**
     * Selects the content with an empty second argument. Loading is asynchronous, so it waits
     * until the CONTENT fragment exists and its text contains expectedText, then returns the
     * reader binding.
     */
    public static DetailsFragmentBinding open(ActivityMain main, long id, String expectedText) throws Exception {
        main.onContentSelected(id, "");
        waitFor("content " + id, () -> main.getSupportFragmentManager().findFragmentByTag("CONTENT") != null
                && reader(main).infoSection.contentText.getText().toString().contains(expectedText));
        return reader(main);
    }

    @Test
    public void aContentShowsItsTextSectionsChaptersAndFootnotes() throws Exception {
        ActivityMain main = startMain();
        DetailsFragmentBinding reader = open(main, 101, "A slow reader");

        String text = reader.infoSection.contentText.getText().toString();
        // The title comes first, then a newline, then the body.
        assertTrue(text, text.startsWith("On Reading Slowly\nA slow reader keeps"));
        assertEquals("reading", ((TextView) reader.tagsBinding.keywordTagView.getChildAt(0)).getText().toString());
        assertEquals("students", ((TextView) reader.tagsBinding.audienceTagView.getChildAt(0)).getText().toString());
        assertEquals(1, reader.sourceSection.list.getAdapter().getItemCount());
        assertEquals(1, reader.relatedSection.list.getAdapter().getItemCount());

        // the drawer lists the headings; a chapter scrolls to its line
        waitFor("chapters", () -> reader.chapterView.getChapters() != null && !reader.chapterView.getChapters().isEmpty());
        // The third heading level: the first chapter's first subchapter's first subchapter.
        ContentChapter second = reader.chapterView.getChapters().get(0).subChapters.get(0).subChapters.get(0);
        assertEquals("A second reading", second.text);
        // A position above zero proves that the click below really scrolls.
        assertTrue(second.position > 0);
        rowOf(reader.chapterView, "A second reading").performClick();
        // The chapter click leaves the scroll exactly at that chapter's position.
        assertEquals(second.position, reader.scrollView.getCurrentScrollY());

        // a footnote reference scrolls to its note
        Spanned spanned = (Spanned) reader.infoSection.contentText.getText();
        // The note's top is the top of the line holding the last "[1]", plus the text view's top
        // within its parent. The last "[1]" is taken because the reference appears earlier in the
        // text than the note.
        int noteTop = reader.infoSection.contentText.getLayout().getLineTop(reader.infoSection.contentText.getLayout()
                .getLineForOffset(text.lastIndexOf("[1]"))) + reader.infoSection.contentText.getTop();
        FootnoteInlineSpan reference = spanned.getSpans(0, spanned.length(), FootnoteInlineSpan.class)[0];
        // Clicks again on every poll until the scroll position equals noteTop.
        waitFor("the footnote's scroll", () -> {
            reference.onClick(reader.infoSection.contentText);
            return reader.scrollView.getCurrentScrollY() == noteTop;
        });

        // a keyword tag searches for its contents
        reader.tagsBinding.keywordTagView.getChildAt(0).performClick();
        // The tag tap passes when the bottom bar shows the search tab as selected.
        waitFor("the search tab", () -> main.findViewById(R.id.bottom_bar) != null
                && ((com.google.android.material.bottomnavigation.BottomNavigationView) main.findViewById(R.id.bottom_bar))
                .getSelectedItemId() == R.id.tab_search);
    }

    @Test
    public void anEssayOfTheSeriesOpensWithItsText() throws Exception {
        DetailsFragmentBinding reader = open(startMain(), 108, "A page on quiet rooms.");
        assertTrue(reader.infoSection.getRoot().isShown());
    }

    @Test
    public void anEventRowShowsItsEventAndItsTapSearchesTheContentsOfThatEvent() throws Exception {
        ActivityMain main = startMain();
        DetailsFragmentBinding reader = open(main, 101, "A slow reader");
        // Tapping the header expands the section. isSeen then waits until both rows are shown and
        // laid out.
        reader.eventSection.header.performClick();
        waitFor("the event row", () -> isSeen(reader.eventSection.list, "World Book Day") && isSeen(reader.eventSection.list, "Books and reading"));
        // Climbs from the matching text view to the RecyclerView row that holds it, so the whole
        // row is tapped.
        View row = reader.eventSection.list.findContainingItemView(ActivitySearchTest.find(reader.eventSection.list, "World Book Day"));

        row.performClick();
        // Both contents tied to the event must appear in the search results.
        assertSearchTabLists(main, "On Reading Slowly", "Notes on Printing");
    }

    @Test
    public void aSourceRowSearchesTheContentsThatCiteIt() throws Exception {
        ActivityMain main = startMain();
        DetailsFragmentBinding reader = open(main, 102, "Old books carry");
        reader.sourceSection.header.performClick();
        waitFor("the source row", () -> isSeen(reader.sourceSection.list, "The Printed Page: Chapter 2"));
        // Taps the whole row containing the source title, not just the title view.
        reader.sourceSection.list.findContainingItemView(ActivitySearchTest.find(reader.sourceSection.list, "The Printed Page: Chapter 2")).performClick();
        assertSearchTabLists(main, "Letters in the Margin", "Notes on Printing");
    }

    /** A row's text is there and has room to be read. */
    private static boolean isSeen(View list, String text) {
        // A width above zero shows that the view has been laid out, not just created.
        View view = ActivitySearchTest.find(list, text);
        return view != null && view.isShown() && view.getWidth() > 0;
    }

    /** The search tab shows the two contents that carry the row, and only them. */
    private static void assertSearchTabLists(ActivityMain main, String first, String second) throws Exception {
        // Waits for the tab, the SearchFragment and its view, because the binding is read from
        // that view.
        waitFor("the search tab", () -> MainScreen.tab(main) == R.id.tab_search
                && MainScreen.fragment(main, SearchFragment.class) != null && MainScreen.fragment(main, SearchFragment.class).getView() != null);
        SearchFragmentBinding tab = DataBindingUtil.getBinding(MainScreen.fragment(main, SearchFragment.class).getView());
        ActivitySearchTest.waitForRow(tab.recyclerView, -1, second);
        // Row 0 must read "2 results". first only has to appear somewhere in the list.
        ActivitySearchTest.waitForRow(tab.recyclerView, 0, "2 results");
        assertTrue(ActivitySearchTest.texts(tab.recyclerView).contains(first));
    }

    @Test
    public void aSecondContentOpensAsATabAndClosingItReturnsToTheFirst() throws Exception {
        ActivityMain main = startMain();
        open(main, 101, "A slow reader");
        DetailsFragmentBinding reader = open(main, 102, "Old books carry");
        // The second content opens as a second tab, and that tab, at index 1, is selected.
        waitFor("two tabs", () -> reader.tabLayout.getTabCount() == 2);
        assertEquals(1, reader.tabLayout.getSelectedTabPosition());

        // The close button sits in tab 1's custom view.
        reader.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.btn_close).performClick();
        waitFor("one tab", () -> reader.tabLayout.getTabCount() == 1);
        // After the close, content 101 can still be opened and shows its text again.
        open(main, 101, "A slow reader");
    }

    @Test
    public void aContentTheServerLacksShowsTheErrorState() throws Exception {
        ActivityMain main = startMain();
        // Id 999 does not exist on the server, so the load is expected to fail.
        main.onContentSelected(999, "");
        waitFor("the reader", () -> main.getSupportFragmentManager().findFragmentByTag("CONTENT") != null);
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("CONTENT");
        List<NetworkState.Status> states = new ArrayList<>();
        // The observer is registered on the fragment's own ContentDetailViewModel, so the test
        // sees the same network states that the reader sees.
        new ViewModelProvider(fragment).get(ContentDetailViewModel.class).observeNetworkState(fragment, state -> states.add(state.status));
        waitFor("the failure", () -> states.contains(NetworkState.Status.FAILED));
        DetailsFragmentBinding reader = reader(main);
        // Lets pending main-thread work apply the failure to the views before they are checked.
        idle();
        // The expected error state: empty text, hidden progress, and swipe refresh enabled but not
        // refreshing.
        assertEquals("", reader.infoSection.contentText.getText().toString());
        assertEquals(View.GONE, reader.progressBar.getVisibility());
        assertTrue(reader.swipeRefresh.isEnabled());
        assertFalse(reader.swipeRefresh.isRefreshing());
    }

    /**
     * Depth-first search in child order for the first TextView whose text equals text exactly.
     * contentEquals compares characters only, so spans do not matter. It returns that view's
     * parent as the row, or null if nothing matches.
     */
    public static View rowOf(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()))
            return (View) root.getParent();
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = rowOf(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }
}
