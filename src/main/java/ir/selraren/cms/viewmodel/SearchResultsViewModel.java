/*
 * Holds a navigable stack of searches and turns the one on top into a paged content list. The
 * stack lives in searchesLiveData, newest first and capped at ten entries; every re-set of it runs
 * createPagedList through a switchMap, which builds a new data source factory for currentSearch
 * and a LivePagedListBuilder on a shared five-thread executor. Streams from each created data
 * source, namely initial and paging load state, a content and a filter, are copied into the view
 * model's own LiveData, so observers keep one set of streams across searches. Connectivity changes
 * from the base class are republished as the loading flag.
 */
package ir.selraren.cms.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import ir.selraren.cms.App;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.model.ContentFilter;
import ir.selraren.cms.model.NetworkState;
import ir.selraren.cms.model.Search;
import ir.selraren.cms.view.search.SearchDataSource;
import ir.selraren.cms.view.search.SearchDataSourceFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SearchResultsViewModel extends ConnectivityViewModel {

    private final static String LOG_TAG =
            SearchResultsViewModel.class.getSimpleName();

    /**
     * The switchMap output, built once; it moves to a new PagedList source each time the stack is
     * re-set.
     */
    private final LiveData<PagedList<Content>> contentPages;
    private final MutableLiveData<Content> contentLiveData;
    private final MutableLiveData<ContentFilter> filterLiveData;
    private final MutableLiveData<List<Search>> searchesLiveData;
    private final MutableLiveData<NetworkState> loadStateLiveData;
    private final MutableLiveData<NetworkState> refreshStateLiveData;
    private final MutableLiveData<Boolean> loadingLiveData;
    private final MutableLiveData<Search> searchLiveData;
    /**
     * Is the entry at index 0 of the stack after every method here has run; the mutators edit it
     * in place and then re-set the list so the pages are rebuilt.
     */
    private Search currentSearch;
    private SearchDataSourceFactory dataSource;

    private int selectedPosition;
    /**
     * Shared by every data source factory and used as the paged list's fetch executor; it is shut
     * down in onCleared.
     */
    private ExecutorService executor;
    private App app3;
    /**
     * Kept in a field so the same instance can be removed from the previous factory's LiveData
     * when a new search replaces it.
     */
    private Observer<SearchDataSource> stateObserver;

    public SearchResultsViewModel(@NonNull Application app,
                                  String type,
                                  String searchTerm,
                                  long rootId,
                                  long rootLevel,
                                  String rootType,
                                  boolean hasRoot,
                                  boolean onPackages) {

        super(app);
        app3 = (App) app;
        executor = Executors.newFixedThreadPool(5);
        contentLiveData = new MutableLiveData<>();
        filterLiveData = new MutableLiveData<>();
        searchesLiveData = new MutableLiveData<>();
        loadStateLiveData = new MutableLiveData<>();
        refreshStateLiveData = new MutableLiveData<>();
        loadingLiveData = new MutableLiveData<>();
        searchLiveData = new MutableLiveData<>();
        currentSearch = new Search(type, searchTerm, rootId,
                rootLevel, rootType, hasRoot, onPackages);
        List<Search> searches = new ArrayList<>();
        searches.add(currentSearch);
        // Both streams are seeded with setValue, so construction must happen on the main thread;
        // the first paged list is built once contentPages gets an active observer.
        searchLiveData.setValue(currentSearch);
        searchesLiveData.setValue(searches);
        stateObserver = this::bindStateHolder;
        contentPages = buildPages();
    }

    /**
     * Runs for each SearchDataSource the current factory's LiveData emits and forwards that
     * source's streams with observeForever, so values reach the view model's streams even while no
     * view is started.
     */
    private void bindStateHolder(SearchDataSource dataSource) {

        dataSource.getInitialState().observeForever(
                refreshStateLiveData::setValue);
        dataSource.getNetworkState().observeForever(
                loadStateLiveData::setValue);
        dataSource.getContentsLiveData().observeForever(
                contentLiveData::setValue);
        dataSource.getFilterLiveData().observeForever(
                filterLiveData::setValue);
    }

    @Override
    protected void onConnectivityChanged(boolean connected) {
        // The receiver delivers on the main thread, so setValue is allowed here.
        loadingLiveData.setValue(connected);
    }

    @Override
    protected void onCleared() {
        // The base class unregisters the connectivity receiver before the executor is shut down.
        super.onCleared();
        executor.shutdown();
    }

    public static SearchResultsViewModel create(androidx.fragment.app.Fragment fragment,
                                                String type,
                                                String searchTerm,
                                                long rootId,
                                                long rootLevel,
                                                String rootType,
                                                boolean hasRoot,
                                                boolean onPackages) {
        // getActivity() returns null for a fragment that is not attached, so this must be called
        // while it is attached.
        Application app = fragment.getActivity().getApplication();
        SearchResultsViewModelFactory factory =
                new SearchResultsViewModelFactory(
                        app, type, searchTerm, rootId, rootLevel,
                        rootType, hasRoot, onPackages);
        // The provider is scoped to the fragment, so the search arguments take effect only on
        // first creation; later calls return the existing instance with its current stack.
        return new ViewModelProvider(fragment, factory).get(SearchResultsViewModel.class);
    }

    public void observeSearch(LifecycleOwner owner,
                              Observer<Search> observer) {

        searchLiveData.observe(owner, observer);
    }

    public void observePages(LifecycleOwner owner,
                             Observer<PagedList<Content>> observer) {

        contentPages.observe(owner, observer);
    }

    public void observeLoadState(LifecycleOwner owner,
                                 Observer<NetworkState> observer) {

        loadStateLiveData.observe(owner, observer);
    }

    public void observeRefreshState(LifecycleOwner owner,
                                    Observer<NetworkState> observer) {

        refreshStateLiveData.observe(owner, observer);
    }

    public void observeContent(LifecycleOwner owner,
                               Observer<Content> observer) {

        contentLiveData.observe(owner, observer);
    }

    public void observeFilter(LifecycleOwner owner,
                               Observer<ContentFilter> observer) {

        filterLiveData.observe(owner, observer);
    }

    public void observeLoading(LifecycleOwner lifecycleOwner,
                               Observer<Boolean> observer) {

        loadingLiveData.observe(lifecycleOwner, observer);
    }

    public void setSelectedPosition(int selectedPosition) {

        this.selectedPosition = selectedPosition;
    }

    public boolean isPrivateSearch() {
        return currentSearch != null && currentSearch.isPrivatePackage;
    }

    private LiveData<PagedList<Content>> buildPages() {

        return Transformations.switchMap(searchesLiveData,
                this::createPagedList);
    }

    /**
     * The list argument is not read; currentSearch is used instead, which every caller sets before
     * re-setting searchesLiveData.
     */
    private LiveData createPagedList(List list) {

        // Without a current search, a LiveData holding null is returned, so page observers receive
        // null.
        if (currentSearch == null) {
            MutableLiveData liveData = new MutableLiveData();
            liveData.setValue(null);
            return liveData;
        }
        // Detach from the previous factory before replacing it
        if (dataSource != null && dataSource.getLiveData() != null) {
            dataSource.getLiveData().removeObserver(stateObserver);
        }
        // A new factory for every stack change means a filter or query edit restarts paging from
        // the first page.
        dataSource = new SearchDataSourceFactory(app3,currentSearch, executor);
        dataSource.getLiveData().observeForever(stateObserver);
        // Pages of 5 with a prefetch distance of 10: loading starts once the visible position
        // comes within 10 items of the loaded end, about two pages ahead.
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(5)
                .setPrefetchDistance(10)
                .build();
        return (new LivePagedListBuilder<>(dataSource, config))
                .setFetchExecutor(executor)
                .build();
    }

    public void search(String type,
                       String searchTerm,
                       long rootId,
                       long rootLevel,
                       String rootType,
                       boolean hasRoot,
                       boolean onPackages) {

        Search newSearch = new Search(type, searchTerm, rootId,
                rootLevel, rootType, hasRoot, onPackages);
        pushSearch(newSearch);
    }

    /**
     * Walks the whole stack and removes the last entry matching isSame. With ten entries and no
     * match, the last entry is dropped before insertion, so the size stays ten; with a match, the
     * size check then sees nine and nothing more is dropped.
     */
    private void pushSearch(Search newSearch) {

        // Never null here, because the constructor seeded the list and no method sets null.
        List<Search> searches = searchesLiveData.getValue();
        int i = -1;
        int removeIndex = -1;
        for (Search search : searches) {
            i++;
            if (search.isSame(newSearch))
                removeIndex = i;
        }
        if (removeIndex != -1)
            searches.remove(removeIndex);
        if (searches.size() >= 10)
            searches.remove(searches.size() - 1);
        searches.add(0, newSearch);
        currentSearch = newSearch;
        searchLiveData.setValue(currentSearch);
        // searchLiveData is set first, so its observers hear of the new search before the
        // switchMap rebuilds the pages.
        searchesLiveData.setValue(searches);
    }

    /**
     * Re-setting the same list instance still notifies the switchMap, since setValue dispatches
     * every time, and that rebuilds the pages with the filter; searchLiveData is not re-emitted
     * here.
     */
    public void applyFilter(long filterId) {

        if (currentSearch != null) {
            currentSearch.setFilterId(filterId);
            List<Search> searches = searchesLiveData.getValue();
            // The isEmpty check keeps set(0, ...) from throwing on an empty list.
            if (!searches.isEmpty())
                searches.set(0, currentSearch);
            searchesLiveData.setValue(searches);
        }
    }

    /**
     * Unlike applyFilter, this also re-emits searchLiveData, so views showing the query text
     * refresh.
     */
    public void updateQuery(String query) {

        if (currentSearch != null) {
            currentSearch.query = query;
            List<Search> searches = searchesLiveData.getValue();
            if (!searches.isEmpty())
                searches.set(0, currentSearch);
            searchLiveData.setValue(currentSearch);
            searchesLiveData.setValue(searches);
        }
    }

    public void addFilterOption(long netId,
                                long serviceId,
                                long fieldId) {

        if (currentSearch != null) {
            currentSearch.addOption(netId, serviceId, fieldId);
            List<Search> searches = searchesLiveData.getValue();
            if (!searches.isEmpty())
                searches.set(0, currentSearch);
            searchesLiveData.setValue(searches);
        }
    }

    /**
     * Suggestion changes rebuild the pages the same way but leave searchLiveData unchanged.
     */
    public void addSuggestion(long suggestionId) {

        if (currentSearch != null) {
            currentSearch.addSuggestion(suggestionId);
            List<Search> searches = searchesLiveData.getValue();
            if (!searches.isEmpty())
                searches.set(0, currentSearch);
            searchesLiveData.setValue(searches);
        }

    }

    public void removeSuggestion(long suggestionId) {

        if (currentSearch != null) {
            currentSearch.removeSuggestion(suggestionId);
            List<Search> searches = searchesLiveData.getValue();
            if (!searches.isEmpty())
                searches.set(0, currentSearch);
            searchesLiveData.setValue(searches);
        }
    }

    /**
     * At least one after construction, since goBack keeps one entry and pushSearch adds after
     * removing.
     */
    public int getSearchCount() {

        return searchesLiveData.getValue().size();
    }

    public String currentType() {

        return searchLiveData.getValue() == null ?
                null : searchLiveData.getValue().type;
    }

    /**
     * The bottom entry is never popped; the new top becomes currentSearch and its pages are
     * rebuilt.
     */
    public void goBack() {

        List<Search> searches = searchesLiveData.getValue();
        if (searches.size() > 1) {
            searches.remove(0);
            currentSearch = searches.get(0);
            searchLiveData.setValue(currentSearch);
            searchesLiveData.setValue(searches);
        }
    }

    /**
     * Returns the entry goBack would switch to, or null when only one search is on the stack.
     */
    public Search previousSearch() {

        List<Search> searches = searchesLiveData.getValue();
        return searches.size() > 1 ? searches.get(1) : null;
    }

    /**
     * Returns true only when the current search had a filter, so callers can tell whether anything
     * changed; in that case both the search and the pages are refreshed.
     */
    public boolean clearFilter() {

        if (currentSearch == null)
            return false;
        if (currentSearch.hasFilter()) {
            currentSearch.clear();
            List<Search> searches = searchesLiveData.getValue();
            if (!searches.isEmpty())
                searches.set(0, currentSearch);
            searchLiveData.setValue(currentSearch);
            searchesLiveData.setValue(searches);
            return true;
        }
        return false;
    }

    /**
     * Only searchLiveData is notified; the stack is not re-set, so the current pages stay until
     * another change rebuilds them.
     */
    public void clearQuery() {

        if (currentSearch != null) {
            currentSearch.query = null;
            searchLiveData.setValue(currentSearch);
        }
    }

    private static class SearchResultsViewModelFactory
            extends ViewModelProvider.NewInstanceFactory {

        private final Application application;
        private final String type;
        private final String searchTerm;
        private final long rootId;
        private final long rootLevel;
        private final String rootType;
        private final boolean hasRoot;
        private final boolean onPackages;

        SearchResultsViewModelFactory(Application application,
                                      String type,
                                      String searchTerm,
                                      long rootId,
                                      long rootLevel,
                                      String rootType,
                                      boolean hasRoot,
                                      boolean onPackages) {

            this.application = application;
            this.type = type;
            this.searchTerm = searchTerm;
            this.rootId = rootId;
            this.rootLevel = rootLevel;
            this.rootType = rootType;
            this.hasRoot = hasRoot;
            this.onPackages = onPackages;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {

            // Every constructor argument is held so the view model can be built when the provider
            // first asks for it.
            return (T) modelClass.cast(new SearchResultsViewModel(
                    application,
                    type,
                    searchTerm,
                    rootId,
                    rootLevel,
                    rootType,
                    hasRoot,
                    onPackages));
        }
    }
}
