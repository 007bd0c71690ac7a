/*
 * Fetches one content item by ID from the server, stores it locally through the repository, and
 * returns it; call() delegates to execute(), which turns any exception into null.
 */
package ir.selraren.cms.data.media;

import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.data.web.ApiClient;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.model.Resp;

import java.util.concurrent.Callable;

public class FetchContentTask implements Callable {

    private static final String TAG = FetchContentTask.class.getSimpleName();

    private long contentId;

    @Override
    public Object call() throws Exception {
        return execute();
    }

    public FetchContentTask(long contentId) {
        this.contentId = contentId;
    }

    public Content execute() {
        try {
            return fetchContent();
        } catch (Exception ex) {
            return null;
        }
    }

    private Content fetchContent() {
        final Resp resp = ApiClient.getInstance().getContent(contentId);
        if (resp == null) {
            return null;
        }
        // A missing response or missing data yields null, and nothing is stored.
        final Content content = (Content) resp.data;
        if (content == null) {
            return null;
        }
        DbRepo.get().storeContentAndCheckBookmark(content);
        return content;
    }
}
