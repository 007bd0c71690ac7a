/*
 * Robolectric tests of SheetPDFViewer opened from the first attachment row of content 106. The
 * first test downloads attachment 605, waits for the row to gain its open listener, and starts the
 * sheet with the intent the row launched. It then checks the page indicator at the start, after
 * scrolling, and after the activity is recreated. The second test writes bytes that are not a PDF
 * to the same path before the content opens. The sheet opened from that row must hide its progress
 * and show the error message.
 */
package ir.selraren.cms.view.content;

import static ir.selraren.cms.view.content.ReaderSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import ir.selraren.cms.binding.AttachmentItemBinding;
import ir.selraren.cms.binding.PdfViewBinding;
import ir.selraren.cms.storage.StoragePaths;
import ir.selraren.cms.view.home.ActivityMain;
import ir.selraren.standin.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class PdfSheetTest {

    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = ReaderSupport.startServer();
    }

    @After
    public void stopServer() {
        ReaderSupport.stopServer(server);
    }

    /**
     * The sheet's layout is the first child of the content frame. Its binding is read from there,
     * and reading it again after recreate gets the new views.
     */
    private static PdfViewBinding binding(SheetPDFViewer sheet) {
        return DataBindingUtil.getBinding(((android.view.ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void aDownloadedPdfOpensOnItsFirstPageAndTheSheetRemembersTheNextOne() throws Exception {
        ReaderSupport.grantStorage();
        ActivityMain main = ReaderSupport.openContent("pdf", 106).get();
        AttachmentItemBinding row = DataBindingUtil.getBinding(ReaderSupport.showAttachments(main).getChildAt(0));
        // Tapping the frame starts the download. The later tap on the row root opens the file,
        // once the root has a click listener.
        row.frame.performClick();
        waitFor(() -> new File(StoragePaths.getFilePath("application/pdf", 605)).exists());
        waitFor(() -> row.getRoot().hasOnClickListeners());
        row.getRoot().performClick();
        Intent started = shadowOf(main).getNextStartedActivity();

        ActivityController<SheetPDFViewer> controller = Robolectric.buildActivity(SheetPDFViewer.class, started).setup();
        PdfViewBinding pdf = binding(controller.get());
        // The page indicator reads current page over total: page 1 of 3.
        assertEquals("1/3", pdf.messageView.getText().toString());
        // An offset of 0.5 through the three pages lands on page 2, so the indicator reads "2/3".
        pdf.pdfView.setPositionOffset(0.5f, true);
        assertEquals("2/3", pdf.messageView.getText().toString());

        // Recreate destroys the activity and builds it again. The page must come back as 2, not
        // reset to 1.
        controller.recreate();
        assertEquals("2/3", binding(controller.get()).messageView.getText().toString());
    }

    @Test
    public void aFileThatIsNoPdfReachesTheErrorListenerAndTheSheetSaysSo() throws Exception {
        ReaderSupport.grantStorage();
        // Written before the content opens, and no download tap is made. The row is then opened
        // straight from this file.
        try (FileOutputStream out = new FileOutputStream(StoragePaths.getFilePath("application/pdf", 605))) {
            out.write("not a pdf".getBytes());
        }
        ActivityMain main = ReaderSupport.openContent("pdf", 106).get();
        View row = ReaderSupport.showAttachments(main).getChildAt(0);
        waitFor(row::hasOnClickListeners);
        row.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        PdfViewBinding pdf = binding(Robolectric.buildActivity(SheetPDFViewer.class, intent).setup().get());
        // The load failure reaches the error listener: progress is hidden and the message replaces
        // the page indicator.
        assertEquals(View.GONE, pdf.progressBar.getVisibility());
        assertEquals("This file could not be opened as a PDF", pdf.messageView.getText().toString());
    }
}
