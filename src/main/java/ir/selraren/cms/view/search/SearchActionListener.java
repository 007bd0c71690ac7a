/*
 * Actions ActivitySearch exposes as presenter: voice search and clearing the query.
 */
package ir.selraren.cms.view.search;

public interface SearchActionListener {

    void startVoiceSearch();

    void clearQuery();

}
