package ir.selraren.cms.view.content;

import static ir.selraren.cms.data.web.ApiClientTest.offMain;
import static ir.selraren.cms.view.content.ReaderSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.data.media.DownloadTask2;
import ir.selraren.cms.download.DownloadProgressDialog;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.model.ContentText;
import ir.selraren.cms.view.home.ActivityMain;
import ir.selraren.standin.ContentServer;

/**
 * The offline download the search's instant card starts (home.ContentAdapter.downloadContent).
 */
@RunWith(RobolectricTestRunner.class)
public class PackageDownloadTest {

    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = ReaderSupport.startServer();
    }

    @After
    public void stopServer() {
        ReaderSupport.stopServer(server);
    }

    @Test
    public void anOfflineDownloadOfAFreePackageStoresItsTextsAndMarksItDownloaded() throws Exception {
        ActivityMain main = ReaderSupport.open(new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class)).get();
        Content content = new Content();
        content.setId(11);
        content.setType("package");
        content.setTitle("Reading");

        DownloadTask2.startOrAttach(11, "package", "Reading", new DownloadProgressDialog(main, content));
        waitFor(content::isDownloaded);

        ContentText text = offMain(() -> DbRepo.get().getContentText(101));
        assertTrue(text.getText().startsWith("# On Reading Slowly"));
    }
}
