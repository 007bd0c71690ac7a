/*
 * Pages search results for one Search, choosing for each page between a private package query, the
 * local database and the web API. loadPage fetches a page. For the first page it also publishes
 * filters and a possible header item through LiveData and inserts a synthetic "count" item. Items
 * get live bookmark state by observing the database from the app's tertiary executor. For private
 * packages, an item losing its bookmark invalidates the source. The source is chosen again for
 * every page, so pages of one list can come from different places if connectivity changes.
 */
package ir.selraren.cms.view.search;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import ir.selraren.cms.App;
import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.data.web.ApiClient;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.model.ContentFilter;
import ir.selraren.cms.model.Contents;
import ir.selraren.cms.model.Search;
import ir.selraren.cms.view.NetworkPagedSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class SearchDataSource extends NetworkPagedSource<Content> {

    private static final String TAG = SearchDataSource.class.getSimpleName();

    private App app;

    private Search search;

    /**
     * Header of the first page: the first content when its view type int is -1, otherwise null.
     */
    private final MutableLiveData<Content> contents;

    /**
     * Filters and suggestions taken from the first page's response.
     */
    private final MutableLiveData<ContentFilter> filters;

    public SearchDataSource(App app, Search search, Executor executor) {
        super(executor);
        this.app = app;
        this.search = search;
        this.contents = new MutableLiveData<>();
        this.filters = new MutableLiveData<>();
    }


    public MutableLiveData<Content> getContentsLiveData() {
        return contents;
    }

    public MutableLiveData<ContentFilter> getFilterLiveData() {
        return filters;
    }


    @Override
    protected List<Content> loadPage(int pageIndex) {
        Contents contents = fetchContents(pageIndex);
        // A null fetch is passed on as null. A null content list becomes an empty one so the steps
        // below can index and add to it.
        if (contents == null)
            return null;
        if (contents.contents == null)
            contents.contents = new ArrayList<>();

        // Only page 0 carries the filters, the header and the count item.
        if (pageIndex == 0) {
            ContentFilter filter = new ContentFilter(contents.filters, contents.suggestions);
            filters.postValue(filter);
            // With no results, the header is cleared and no count item is added.
            if (contents.contents.isEmpty()) {
                this.contents.postValue((Content) null);
                return contents.contents;
            }
            // If the first item's view type int is -1, it is posted as the header and stays in the
            // list, with the count item inserted after it: [H, a, b] becomes [H, count, a, b].
            // Otherwise [a, b] becomes [count, a, b] and the header is null.
            boolean first = contents.contents.get(0).getViewTypeInt() == -1;
            this.contents.postValue(first ? contents.contents.get(0) : null);
            Content countItem = new Content();
            countItem.setResultCount(contents.count);
            countItem.setViewType("count");
            contents.contents.add(first ? 1 : 0, countItem);
        }

        return contents.contents;
    }


    private Contents fetchContents(int pageIndex) {

        // Order of precedence: private package, then explicit offline, then online when the
        // network is available, otherwise offline.
        if (search.isPrivatePackage) {
            return fetchPrivatePackage(pageIndex);
        } else if (search.isOffline) {
            return fetchOffline(pageIndex);
        } else if (ApiClient.isNetworkAvailable()) {
            return fetchOnline(pageIndex);
        } else {
            return fetchOffline(pageIndex);
        }

    }

    private Contents fetchOnline(int pageNumber) {

        Contents response = ApiClient.getInstance().search(search, pageNumber);
        // A null or empty response is returned unchanged, without isOffline being set.
        if (response == null || response.contents == null || response.contents.isEmpty())
            return response;

        response.isOffline = false;

        for (Content content : response.contents) {

            // "instant" items get a one-off downloaded flag: 1 when a concept with that server id
            // is stored locally, else 0. All other items get a live bookmark observer.
            if ("instant".equals(content.getViewType())) {
                content.setDownloaded(DbRepo.get().getConceptByServerId(content.getId()) == null ? 0 : 1);
            } else {
                LiveData<Integer> bookmark = DbRepo.get().getLiveIsBookmark(content.getId());
                // Unlike the private package case, observers added here are not removed when the
                // source is invalidated.
                app.runOnTertiaryExecutor(() -> observeOnlineBookmark(bookmark, content));
            }

        }

        return response;
    }

    private static void observeOnlineBookmark(LiveData<Integer> bookmark, Content content) {
        bookmark.observeForever(content::setIsBookmarked);
    }

    private Contents fetchOffline(int pageNumber) {

        Contents response = new Contents();
        response.isOffline = true;

        // Package searches query by server id. Counts are fetched only for page 0, since only that
        // page gets a count item.
        if (search.isPackageSearch()) {
            response.contents = DbRepo.get().searchConceptByServerId(search.type, search.query, search.id, pageNumber);
            if (pageNumber == 0)
                response.count = DbRepo.get().getSearchConceptCountByServerId(search.type, search.query, search.id);
        } else {
            response.contents = DbRepo.get().search(search.type, search.id, search.query, pageNumber);
            if (pageNumber == 0)
                response.count = DbRepo.get().getSearchCount(search.type, search.id, search.query);
        }

        if (response.contents == null || response.contents.isEmpty())
            return response;

        for (Content content : response.contents) {

            LiveData<Integer> bookmark = DbRepo.get().getLiveIsBookmark(content.getId());
            app.runOnTertiaryExecutor(() -> observeOfflineBookmark(bookmark, content));
        }

        return response;
    }


    private static void observeOfflineBookmark(LiveData<Integer> bookmark, Content content) {
        bookmark.observeForever(content::setIsBookmarked);
    }

    private Contents fetchPrivatePackage(int pageNumber) {

        Contents response = new Contents();
        if (TextUtils.isEmpty(search.query)) {
            // With no query the whole private package is listed; with one, the listing is filtered
            // by it.
            response.contents = DbRepo.get().getPrivatePackageContents(search.localId, search.id, pageNumber);
        } else {
            response.contents = DbRepo.get().getPrivatePackageContents(search.localId, search.id, search.query, pageNumber);
        }
        if (pageNumber == 0) {
            if (TextUtils.isEmpty(search.query))
                response.count = DbRepo.get().getPrivatePackageContentsCount(search.localId, search.id);
            else
                response.count = DbRepo.get().getPrivatePackageContentsCount(search.localId, search.id, search.query);
        }
        if (response.contents == null || response.contents.isEmpty())
            return response;

        // Unlike the other sources, a bookmark value of 0 here invalidates the source so it
        // reloads without the item.
        for (Content content : response.contents) {
            LiveData<Integer> bookmark = DbRepo.get().getLiveIsBookmark(content.getId());
            app.runOnTertiaryExecutor(() -> observePrivateBookmark(bookmark, response, content));
        }

        return response;
    }


    private void observePrivateBookmark(LiveData<Integer> bookmark, Contents contents, Content content) {
        Observer<Integer> observer = bookmarkCount ->
                removeIfUnbookmarked(contents, content, bookmarkCount);
        bookmark.observeForever(observer);
        // Once the source is invalidated, its reload takes over the observing.
        addInvalidatedCallback(() -> app.runOnTertiaryExecutor(() -> bookmark.removeObserver(observer)));
    }

    // Reloads a private package listing, without the item, once it is no longer bookmarked
    private void removeIfUnbookmarked(Contents contents, Content content, Integer bookmarkCount) {
        // Any nonzero count leaves the source as it is.
        if (bookmarkCount == 0) {
            invalidate();
        }
    }

}
