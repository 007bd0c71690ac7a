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

import ir.selraren.R;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.view.home.ActivityMain;
import ir.selraren.cms.view.home.ContentAdapter;
import ir.selraren.cms.view.home.MainScreen;
import ir.selraren.cms.view.home.SearchFragment;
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
        main.searchByServerId("classic", "query", 0, "classic");
        MainScreen.waitFor(() -> MainScreen.fragment(main, SearchFragment.class) != null
                && MainScreen.fragment(main, SearchFragment.class).getView() != null);
        View search = MainScreen.fragment(main, SearchFragment.class).getView();
        RecyclerView results = search.findViewById(R.id.recyclerView);
        MainScreen.waitFor(() -> texts(results).contains("Classic Essays"));
        // the result card's "more" (ContentAdapter's packages row) for the package found
        for (int i = 0; i < ((ContentAdapter) results.getAdapter()).getCurrentList().size(); i++) {
            Content item = ((ContentAdapter) results.getAdapter()).getCurrentList().get(i);
            if ("Classic Essays".equals(item.getTitle())) MainScreen.fragment(main, SearchFragment.class).onContentMoreClick(item);
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SheetPackages sheet = (SheetPackages) MainScreen.startActivity(next);
        RecyclerView list = sheet.findViewById(R.id.recyclerView);
        MainScreen.waitFor(() -> texts(list).contains("Essays: Part Two"));
        list.scrollToPosition(10);
        MainScreen.waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return texts(list).contains("Essays: Part Twelve");
        });

        list.scrollToPosition(0);
        MainScreen.waitFor(() -> find(list, "Essays: Part Two") != null);
        list.findContainingItemView(find(list, "Essays: Part Two")).performClick();
        MainScreen.waitFor(() -> texts(results).contains("Letters in the Margin"));
        assertEquals(R.id.tab_search, MainScreen.tab(main));
    }
}
