/*
 * Checks that a related content listed in the reader opens a preview sheet, and that the sheet's
 * show-in-tab button adds that content to the reader as a second, selected tab. Each test starts a
 * fresh ContentServer, publishes its base address as the HttpConnections.SERVER_SETTING system
 * property before the app starts, and clears it afterwards. The test drives the app through
 * ReaderTestSupport: startMain, then startActivity for the recorded sheet intent, with waitFor
 * between the steps.
 */
package ir.selraren.cms.view.content;

import static ir.selraren.cms.view.content.ReaderTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ir.selraren.cms.binding.SheetContentPreviewBinding;
import ir.selraren.cms.binding.ItemContentSimpleBinding;
import ir.selraren.cms.module.ui.recycler.BindingListAdapter;
import ir.selraren.cms.binding.DetailsFragmentBinding;
import ir.selraren.cms.data.web.HttpConnections;
import ir.selraren.cms.view.home.ActivityMain;
import ir.selraren.standin.ContentServer;

/**
 * A related content of the reader previews in a sheet and opens as a tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SheetContentPreviewTest {

    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        // The property is set before the test body builds any screen, and stopServer clears it so
        // it does not carry into the next test in the same process.
        server = ContentServer.start(0);
        System.setProperty(HttpConnections.SERVER_SETTING, server.getBaseAddress());
    }

    @After
    public void stopServer() {
        System.clearProperty(HttpConnections.SERVER_SETTING);
        server.stop();
    }

    @Test
    public void aRelatedContentPreviewsAndOpensInATab() throws Exception {
        ActivityMain main = startMain();
        DetailsFragmentBinding reader = ContentFragmentTest.open(main, 101, "A slow reader");
        reader.relatedSection.header.performClick();
        // The related list is filled only after its header is clicked, so the test waits for
        // exactly one row before reading it.
        waitFor("the related row", () -> reader.relatedSection.list.getChildCount() == 1);
        // findViewHolderForAdapterPosition gives the holder of row 0, and its binding field is
        // cast to the item layout's binding to reach the row's views.
        ItemContentSimpleBinding row = (ItemContentSimpleBinding) ((BindingListAdapter.ItemBindingHolder<?>) reader.relatedSection.list
                .findViewHolderForAdapterPosition(0)).binding;
        assertTrue(row.titleView.getWidth() >= 100); // beside the row's image, not squeezed by it
        row.detailsLayout.performClick();

        // Robolectric only records the row's start-for-result, so the test builds the sheet itself
        // from the recorded intent.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        SheetContentPreview sheet = (SheetContentPreview) startActivity(started);
        // The sheet's data-binding root is the first child of android.R.id.content, the frame that
        // holds an activity's content view.
        SheetContentPreviewBinding preview = DataBindingUtil.getBinding(((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0));
        // The wait ends once the scroll view's alpha is above zero, that is, once the preview has
        // begun to show.
        waitFor("the preview", () -> preview.scrollView.getAlpha() > 0);

        preview.showInTabButton.performClick();
        // The new tab must be added and shown. That means two tabs, with the info section holding
        // the related content's text, and the assertion below requires index 1, the second tab, to
        // be selected.
        waitFor("the second tab", () -> reader.tabLayout.getTabCount() == 2
                && reader.infoSection.contentText.getText().toString().contains("Old books carry"));
        assertEquals(1, reader.tabLayout.getSelectedTabPosition());
    }
}
