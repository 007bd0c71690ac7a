/*
 * Follows the search widget from its update to a finished search. It creates a widget, runs the
 * provider's update job by hand, then clicks the voice icon and the widget itself. It opens the
 * search activity from the widget intent and submits a query. Finally it checks that the main
 * screen opens on the search tab and shows its result count.
 */
package ir.selraren.cms.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import ir.selraren.R;
import ir.selraren.cms.view.home.ActivityMain;
import ir.selraren.cms.view.home.MainScreen;
import ir.selraren.cms.view.home.SearchFragment;
import ir.selraren.cms.view.search.ActivitySearch;
import ir.selraren.standin.ContentServer;

import static ir.selraren.cms.view.search.ActivitySearchTest.texts;

@RunWith(RobolectricTestRunner.class)
public class WidgetSearchTest {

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
    public void widgetOpensTheSearchInWidgetModeAndTheQueryEndsOnTheSearchTab() throws Exception {
        AppWidgetManager widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        // createWidget on the shadow manager binds the provider to the widget layout and returns
        // the new widget's id.
        int id = shadowOf(widgets).createWidget(WidgetSearchProvider.class, R.layout.widget_search);
        // The job scheduler's part: the update job that the provider enqueued runs.
        Intent job = new Intent(RuntimeEnvironment.getApplication(), WidgetSearchService.class);
        // ReflectionHelpers reaches onHandleWork by name, so the call does not depend on the
        // method's visibility.
        ReflectionHelpers.callInstanceMethod(Robolectric.buildService(WidgetSearchService.class).create().get(),
                "onHandleWork", ReflectionHelpers.ClassParameter.from(Intent.class, job));

        View widget = shadowOf(widgets).getViewFor(id);
        widget.findViewById(R.id.img_search_voice).performClick();
        Intent voice = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(voice.getBooleanExtra("extra.search.VOICE_SEARCHE", false));
        // A click on the widget's root starts the search, marked by the WIDGET_SEARCH action
        // checked below.
        widget.performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("selraren.cms.action.WIDGET_SEARCH", open.getAction());

        ActivitySearch search = (ActivitySearch) MainScreen.startActivity(open);
        EditText input = search.findViewById(R.id.edt_search);
        input.setText("sea");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Submitting the query makes the search activity start the main activity, which is taken
        // from the shadow application and launched.
        ActivityMain main = (ActivityMain) MainScreen.startActivity(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(R.id.tab_search, MainScreen.tab(main));
        // The search fragment fills its results asynchronously, so the test polls until its view
        // exists and its texts include the 2 results count.
        MainScreen.waitFor(() -> MainScreen.fragment(main, SearchFragment.class).getView() != null
                && texts(MainScreen.fragment(main, SearchFragment.class).getView()).contains("2 results"));
    }
}
