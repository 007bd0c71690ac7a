/*
 * Robolectric tests of the settings screen. One test opens a content in the reader, reaches the
 * settings from the More tab and checks both the stored preferences and the reader's text. The
 * other recreates the settings activity and counts its settings fragments. The server's address is
 * put in a system property before each test and cleared after it. The font-size, line-space and
 * offset rows share the ids of their plus and minus buttons, so a recursive walk collects every
 * match; indices 0, 1 and 2 are the rows as the assertions use them.
 */
package ir.selraren.cms.view.preference;

import static ir.selraren.cms.view.content.ReaderTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import ir.selraren.R;
import ir.selraren.cms.binding.DetailsFragmentBinding;
import ir.selraren.cms.data.web.HttpConnections;
import ir.selraren.cms.view.content.ContentFragmentTest;
import ir.selraren.cms.view.home.ActivityMain;
import ir.selraren.standin.ContentServer;

/**
 * The reading preferences, from the More tab, applied to the open content.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityPreferenceTest {

    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = ContentServer.start(0);
        System.setProperty(HttpConnections.SERVER_SETTING, server.getBaseAddress());
    }

    @After
    public void stopServer() {
        System.clearProperty(HttpConnections.SERVER_SETTING);
        server.stop();
    }

    @Test
    public void theSettingsStoreTheReadingPreferencesAndTheReaderAppliesThem() throws Exception {
        ActivityMain main = startMain();
        DetailsFragmentBinding reader = ContentFragmentTest.open(main, 101, "A slow reader");
        ((BottomNavigationView) main.findViewById(R.id.bottom_bar)).setSelectedItemId(R.id.tab_other);
        // The More tab's fragment is added asynchronously and gets its view later, so both are
        // checked before the menu is read.
        waitFor("the More tab", () -> main.getSupportFragmentManager().findFragmentByTag("OTHER") != null
                && main.getSupportFragmentManager().findFragmentByTag("OTHER").getView() != null);
        RecyclerView menu = main.getSupportFragmentManager().findFragmentByTag("OTHER").getView().findViewById(R.id.recyclerView);
        waitFor("the menu", () -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 1);
        // Scrolling brings item 1 into layout, so a view holder exists to click.
        menu.scrollToPosition(1);
        waitFor("the settings item", () -> menu.findViewHolderForAdapterPosition(1) != null);
        menu.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent started;
        // Other activities may have been started first, so this skips intents until it reaches the
        // settings one. If none matches, getNextStartedActivity returns null and the loop throws.
        do
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (!ActivityPreference.class.getName().equals(started.getComponent().getClassName()));
        Activity settings = startActivity(started);
        List<View> plus = new ArrayList<>();
        List<View> minus = new ArrayList<>();
        find(settings.getWindow().getDecorView(), R.id.img_font_size_plus, plus);
        find(settings.getWindow().getDecorView(), R.id.img_font_size_minus, minus);
        // The preferences are read from the file "cms" opened in mode 0, the private mode.
        SharedPreferences preferences = settings.getSharedPreferences("cms", 0);

        plus.get(0).performClick();
        assertEquals(16, preferences.getInt("content_font_size", 0));
        // The open reader already shows 16sp in pixels, with the main screen's display metrics, so
        // the change is applied without reopening the content.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, main.getResources().getDisplayMetrics()),
                reader.infoSection.contentText.getTextSize(), 0.01);
        for (int i = 0; i < 20; i++)
            plus.get(0).performClick();
        // Twenty more presses still store 30, so the font size goes no higher than 30.
        assertEquals(30, preferences.getInt("content_font_size", 0));

        // The plus at index 1 belongs to line spacing: one press stores 1.3 and the reader applies
        // it at once.
        plus.get(1).performClick();
        assertEquals(1.3f, preferences.getFloat("content_line_space", 0), 0.001);
        assertEquals(1.3f, reader.infoSection.contentText.getLineSpacingMultiplier(), 0.001);

        for (int i = 0; i < 4; i++)
            minus.get(2).performClick();
        // Four presses of the minus at index 2 leave the offset at -2.
        assertEquals(-2, preferences.getInt("hijri_offset", 0));
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) ((ActivityPreference) settings)
                .getSupportFragmentManager().findFragmentById(R.id.prefs_content);
        // The summary is the string with %s replaced by "2", the offset's size without its sign.
        assertEquals(settings.getString(R.string.hijri_corrected_to_preview).replace("%s", "2"),
                screen.findPreference("hijri_offset").getSummary().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }

    @Test
    public void aRecreatedSettingsScreenShowsOneSettingsList() {
        // setup takes the activity through create, start and resume; recreate then destroys it and
        // builds it again with its saved state.
        ActivityController<ActivityPreference> settings = Robolectric.buildActivity(ActivityPreference.class).setup();
        settings.recreate();
        // Restored fragments and newly added ones would both count, so exactly one
        // SettingsFragment must be left after recreation.
        int lists = 0;
        for (Fragment fragment : settings.get().getSupportFragmentManager().getFragments())
            if (fragment instanceof ActivityPreference.SettingsFragment)
                lists++;
        assertEquals(1, lists);
    }

    private static void find(View view, int id, List<View> found) {
        // A depth-first walk that adds matches parent before children, so the list follows the
        // layout's order.
        if (view.getId() == id)
            found.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                find(((ViewGroup) view).getChildAt(i), id, found);
    }
}
