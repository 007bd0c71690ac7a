/*
 * Fetches one content item by ID from the server and returns it without storing it locally; a
 * missing response, missing data or any exception yields null.
 */
package ir.selraren.cms.data.media;

import ir.selraren.cms.data.web.ApiClient;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.model.Resp;

import java.util.concurrent.Callable;

public class RemoteContentTask implements Callable {

    private static final String TAG = RemoteContentTask.class.getSimpleName();

    private long contentId;

    @Override
    public Object call() throws Exception {
        return execute();
    }

    public RemoteContentTask(long contentId) {
        this.contentId = contentId;
    }

    /**
     * Wraps the fetch so that callers going through call() get null instead of an exception.
     */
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
        final Content content = (Content) resp.data;
        if (content == null) {
            return null;
        }
        return content;
    }
}
