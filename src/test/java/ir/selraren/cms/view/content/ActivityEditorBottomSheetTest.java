/*
 * Opens the markdown editor sheet on content 102 and checks what text reaches the database after
 * formatting buttons are pressed or the sheet is closed. Before each test the content is fetched
 * from a local ContentServer into the database. The views come from the generated data binding,
 * and the buttons are read by private field name. Each test ends by waiting for the stored text,
 * which is read off the main thread.
 */
package ir.selraren.cms.view.content;

import static ir.selraren.cms.data.web.ApiClientTest.offMain;
import static ir.selraren.cms.view.content.ReaderTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import io.noties.markwon.Markwon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import ir.selraren.cms.binding.ContentEditBinding;
import ir.selraren.cms.binding.ContentEditBindingImpl;
import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.data.media.FetchContentTask;
import ir.selraren.cms.data.web.HttpConnections;
import ir.selraren.standin.ContentServer;

/**
 * The markdown editor sheet on a content the app stored from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityEditorBottomSheetTest {

    private ContentServer server;
    private ContentEditBinding binding;
    private ActivityEditorBottomSheet editor;

    @Before
    public void openTheEditor() throws Exception {
        server = ContentServer.start(0);
        System.setProperty(HttpConnections.SERVER_SETTING, server.getBaseAddress());
        // Fetches content 102 into the database, so it is stored when the editor opens with that
        // id.
        offMain(() -> new FetchContentTask(102).execute());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEditorBottomSheet.class)
                .putExtra("editor_extra_content_id", 102L);
        editor = Robolectric.buildActivity(ActivityEditorBottomSheet.class, intent).setup().get();
        binding = DataBindingUtil.getBinding(((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0));
        // The text counts as loaded once it contains Old books, the words the tests select.
        waitFor("the text", () -> binding.editText.getText().toString().contains("Old books"));
    }

    @After
    public void stopServer() {
        System.clearProperty(HttpConnections.SERVER_SETTING);
        server.stop();
    }

    private View button(String name) throws Exception {
        // These buttons are private fields of the generated binding class, so they are read by
        // reflection with access forced on.
        Field field = ContentEditBindingImpl.class.getDeclaredField(name);
        field.setAccessible(true);
        return (View) field.get(binding);
    }

    private String storedText() throws Exception {
        return offMain(() -> DbRepo.get().getContent(102)).getText();
    }

    @Test
    public void boldAndH1AreSavedAsMarkdown() throws Exception {
        String text = binding.editText.getText().toString();
        // Selects the five letters of books.
        binding.editText.setSelection(text.indexOf("books"), text.indexOf("books") + 5);
        button("button2").performClick();
        // These indices come from the text read before the first click, so they land on Old only
        // if that click left everything before books unchanged.
        binding.editText.setSelection(text.indexOf("Old"), text.indexOf("Old") + 3);
        button("textView1").performClick();
        button("button6").performClick();

        // After button6, the stored text is expected to show Old as a level-one heading on its own
        // line and books wrapped in double asterisks.
        waitFor("the saved text", () -> storedText().contains("\n# Old\n **books** carry the notes"));
    }

    @Test
    public void underlineAndQuoteAreSavedAsMarkdown() throws Exception {
        String text = binding.editText.getText().toString();
        binding.editText.setSelection(text.indexOf("books"), text.indexOf("books") + 5);
        button("button4").performClick();
        binding.editText.setSelection(text.indexOf("a date"), text.indexOf("a date") + 6);
        button("button5").performClick();
        button("button6").performClick();

        // Plain markdown has no underline, so it is expected as an HTML u tag; the quoted words
        // are expected to start with "> ".
        waitFor("the saved text", () -> storedText().contains("<u>books</u>") && storedText().contains("> a date"));
    }

    @Test
    public void aLinkIsSavedWithItsTextAndAddress() throws Exception {
        // Markwon's toMarkdown renders the markdown into styled text, so the editor holds a link
        // span and saving must write it back as markdown.
        binding.editText.setText(Markwon.create(editor).toMarkdown("See [the notes](http://nimbus.example/notes) here."));
        button("button6").performClick();

        waitFor("the saved link", () -> storedText().contains("[the notes](http://nimbus.example/notes)"));
    }

    @Test
    public void closingWithoutSavingKeepsTheText() throws Exception {
        String before = storedText();
        binding.editText.getText().insert(0, "Changed ");
        // Closes the sheet without pressing button6 first.
        button("closeButton").performClick();
        waitFor("the sheet to close", editor::isFinishing);
        idle();
        // The stored text is unchanged, so the inserted "Changed " was never saved.
        assertEquals(before, storedText());
    }
}
