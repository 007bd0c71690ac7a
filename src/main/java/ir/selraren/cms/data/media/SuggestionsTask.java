/*
 * Loads search suggestions for a query, from the server when the network is available and
 * otherwise from the local database. Any exception yields null.
 */
package ir.selraren.cms.data.media;

import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.data.web.ApiClient;
import ir.selraren.cms.model.Suggestion;

import java.util.List;
import java.util.concurrent.Callable;

public class SuggestionsTask implements Callable {

    private static final String TAG = SuggestionsTask.class.getSimpleName();

    private String query;

    @Override
    public Object call() throws Exception {
        return execute();
    }

    public SuggestionsTask(final String query) {
        this.query = query;
    }

    public List<Suggestion> execute() {
        try {
            return loadSuggestions();
        } catch (Exception ex) {
            return null;
        }
    }

    private List<Suggestion> loadSuggestions() {
        // Only the network check chooses the source; a failed server call is not retried against
        // the database.
        if (ApiClient.isNetworkAvailable()) {
            return ApiClient.getInstance().getSuggestions(query);
        } else {
            return DbRepo.get().getSuggestions(query);
        }
    }
}
