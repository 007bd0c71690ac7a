/*
 * Logs in, opens content 101 in the main screen's reader, and opens its comments sheet from the
 * info panel. It then posts a comment and a reply and reads the comments back from a local
 * ContentServer. The sheet's views are reached through the data binding on the activity's content
 * view. Each post counts as done once the input is cleared, and the server's list is expected to
 * put the newest comment first.
 */
package ir.selraren.cms.view.comment;

import static ir.selraren.cms.data.web.ApiClientTest.offMain;
import static ir.selraren.cms.view.content.ReaderTestSupport.*;
import static ir.selraren.cms.view.content.SheetRateTest.infoItem;
import static ir.selraren.cms.view.content.SheetRateTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import ir.selraren.cms.binding.CommentItemBinding;
import ir.selraren.cms.binding.CommentsBinding;
import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.data.media.LoginTaskTest;
import ir.selraren.cms.data.web.ApiClient;
import ir.selraren.cms.data.web.HttpConnections;
import ir.selraren.cms.model.Comment;
import ir.selraren.cms.view.content.ContentFragmentTest;
import ir.selraren.cms.view.home.ActivityMain;
import ir.selraren.standin.ContentServer;

/**
 * The comments of a content, from the reader's info panel.
 */
@RunWith(RobolectricTestRunner.class)
public class SheetCommentTest {

    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = ContentServer.start(0);
        System.setProperty(HttpConnections.SERVER_SETTING, server.getBaseAddress());
    }

    @After
    public void stopServer() throws Exception {
        // the data layer outlives the test in this process: the login does not
        offMain(() -> {
            // Runs off the main thread like the other database calls here; it returns null only
            // because offMain takes a block that returns a value.
            DbRepo.get().deleteAccount();
            return null;
        });
        System.clearProperty(HttpConnections.SERVER_SETTING);
        server.stop();
    }

    @Test
    public void commentsPageInAndACommentAndAReplyReachTheServer() throws Exception {
        assertNull(LoginTaskTest.logIn(server, "9120000001", true));
        ActivityMain main = startMain();
        infoItem(ContentFragmentTest.open(main, 101, "A slow reader"), "layoutComments").performClick();
        // Builds the sheet activity from the intent the main activity started when the comments
        // item was clicked.
        SheetComment sheet = (SheetComment) startActivity(nextStarted(main, SheetComment.class));
        // The binding sits on the first child of android.R.id.content, the root of the sheet's
        // layout.
        CommentsBinding binding = DataBindingUtil.getBinding(((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0));
        // At least two rows means the server's existing comments have loaded.
        waitFor("the server's comments", () -> binding.recyclerView.getChildCount() >= 2);

        binding.input.setText("   ");
        // Input made only of spaces keeps the send button disabled.
        assertFalse(binding.sendButton.isEnabled());

        binding.input.setText("A fine essay.");
        binding.sendButton.performClick();
        // A cleared input marks the end of the post.
        waitFor("the post to end", () -> binding.input.getText().length() == 0);
        // The server's two comments plus the new one make 3, with the new one first.
        assertEquals(3, comments().size());
        assertEquals("A fine essay.", comments().get(0).getValue());

        // Pressing this row's reply button makes its comment the parent of the next send.
        CommentItemBinding oldest = DataBindingUtil.getBinding(binding.recyclerView.getChildAt(1));
        oldest.replyButton.performClick();
        binding.input.setText("Agreed, thank you.");
        binding.sendButton.performClick();
        waitFor("the reply to end", () -> binding.input.getText().length() == 0);
        assertEquals("Agreed, thank you.", comments().get(0).getValue());
        assertEquals("A calm and useful read.", comments().get(0).getParent().getValue());
    }

    private static List<Comment> comments() throws Exception {
        // Reads content 101's comments from the server through the API client, off the main
        // thread.
        return offMain(() -> ApiClient.getInstance().getComments(101, 0, 10));
    }
}
