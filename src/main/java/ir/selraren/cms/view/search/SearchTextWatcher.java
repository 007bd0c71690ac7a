/*
 * Forwards the whole text of a field to a QueryListener each time the field is edited.
 */
package ir.selraren.cms.view.search;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Passes the search text to the listener after every change.
 */
public class SearchTextWatcher implements TextWatcher {

    public interface QueryListener {
        void onQueryChanged(String query);
    }

    private final QueryListener listener;

    public SearchTextWatcher(QueryListener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // afterTextChanged runs once per edit with the final text, so the listener gets the full
        // query, including an empty string when the field is cleared.
        listener.onQueryChanged(s.toString());
    }
}
