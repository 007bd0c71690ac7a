/*
 * Drives the main screen's "other" tab against a local ContentServer. openMoreTab builds
 * ActivityMain, selects the tab and waits until every adapter item has a child view, because
 * titles reads the row titles from the RecyclerView's children and click finds a row by its index
 * in that list. The h1000dp qualifier makes the screen tall enough for all rows to be laid out at
 * once. One test checks the guest menu and the screen each row starts; the other logs in first,
 * then checks that Log out asks for confirmation and removes the stored account.
 */
package ir.selraren.cms.view.other;

import static ir.selraren.cms.data.web.ApiClientTest.offMain;
import static ir.selraren.cms.view.auth.ActivityLoginTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import ir.dalrario.view.bottombar.BottomBar;
import ir.selraren.R;
import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.data.web.HttpConnections;
import ir.selraren.cms.view.auth.ActivityLoginTest;
import ir.selraren.cms.view.content.ActivityDownloads;
import ir.selraren.cms.view.home.ActivityMain;
import ir.selraren.cms.view.preference.ActivityPreference;
import ir.selraren.standin.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // a screen that shows the whole menu
public class MoreFragmentTest {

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

    private static ActivityMain openMoreTab() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ((BottomBar) main.findViewById(R.id.bottom_bar)).selectTab(R.id.tab_other);
        // A RecyclerView only creates children for rows it has laid out, so the wait needs the
        // child count to equal the item count; with fewer children, titles would miss entries.
        idleUntil(() -> menu(main) != null && menu(main).getAdapter() != null
                && menu(main).getChildCount() == menu(main).getAdapter().getItemCount());
        return main;
    }

    /**
     * Returns null while the "OTHER" fragment or its view does not exist yet, so idleUntil can
     * keep polling before the tab has been made.
     */
    private static RecyclerView menu(ActivityMain main) {
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("OTHER");
        return tab == null || tab.getView() == null ? null : tab.getView().findViewById(R.id.recyclerView);
    }

    /** The menu's titles, each row's first text. */
    private static List<String> titles(ActivityMain main) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu(main).getChildCount(); i++) {
            // Each row is expected to hold a group as its second child, with the title as that
            // group's first child; a row laid out otherwise fails with a ClassCastException.
            ViewGroup texts = (ViewGroup) ((ViewGroup) menu(main).getChildAt(i)).getChildAt(1);
            titles.add(((TextView) texts.getChildAt(0)).getText().toString());
        }
        return titles;
    }

    private static Intent click(ActivityMain main, String title) {
        // For a title that is not shown, indexOf gives -1 and getChildAt(-1) returns null, so the
        // click fails with a NullPointerException.
        menu(main).getChildAt(titles(main).indexOf(title)).performClick();
        // Reading the next started intent removes it from the shadow's queue, so each click is
        // paired with one read.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void guestMenuOpensItsScreensAndSharesTheApp() throws Exception {
        ActivityMain main = openMoreTab();

        assertEquals(Arrays.asList("Downloads", "Settings", "Help", "About", "Share the app"), titles(main));
        assertEquals(ActivityPreference.class.getName(), click(main, "Settings").getComponent().getClassName());
        // The downloads intent is turned into a real activity to check that its list is shown.
        ActivityDownloads downloads = Robolectric.buildActivity(ActivityDownloads.class, click(main, "Downloads")).setup().get();
        assertTrue(downloads.findViewById(R.id.recyclerView).isShown()); // the downloads screen: its list, nothing fills it
        Activity about = Robolectric.buildActivity(ActivityAbout.class, click(main, "About")).setup().get();
        assertEquals(main.getString(R.string.about_text), ((TextView) about.findViewById(R.id.txt_content)).getText().toString());
        Intent help = click(main, "Help");
        assertEquals(ActivityHelp.class.getName(), help.getComponent().getClassName());
        // The help screen is only set up, which checks that it can be created from the menu's
        // intent.
        Robolectric.buildActivity(ActivityHelp.class, help).setup();
        Intent chooser = click(main, "Share the app");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text is share_app_content formatted with the package name, and it sits in the
        // intent the chooser wraps under EXTRA_INTENT.
        assertEquals(main.getString(R.string.share_app_content, "ir.selraren"),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void loggedInMenuHasLogoutWhichAsksThenRemovesTheAccount() throws Exception {
        // Logging in first puts an account in the database before the screen is built, which is
        // what gives the menu its Log out row.
        ActivityLoginTest.logIn(server, "09120000001", true);
        ActivityMain main = openMoreTab();
        // The Log out row appears only once the account has been read, so the test waits for it
        // instead of checking at once.
        idleUntil(() -> titles(main).contains("Log out"));

        click(main, "Log out");
        // The latest dialog is the confirmation that Log out opened, and its positive button
        // confirms.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        idleUntil(() -> !titles(main).contains("Log out"));
        // The account is read through offMain; null means the account has been removed.
        assertNull(offMain(() -> DbRepo.get().getAccount()));
    }
}
