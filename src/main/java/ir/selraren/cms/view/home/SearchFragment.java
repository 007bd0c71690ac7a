/*
 * Shows a paged list of content search results under a collapsible header that holds a search
 * field, filter tabs, subfilter chips and suggestion chips. onCreateView reads the search
 * parameters from the arguments, wires the list and adapter, creates the view model and subscribes
 * to its streams; the observer callbacks then update the header texts, the list and the progress
 * and empty flags. onFilterChanged rebuilds tabs and chips when filter data arrives, and each
 * header change ends in measureHeader, whose stored headerHeight onScrollChanged uses to slide the
 * header with the list. performSearch and restoreSearch let callers outside start a new search or
 * step back to the previous one while the view exists.
 */
package ir.selraren.cms.view.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import ir.dalrario.base.util.DisplayUtils;
import ir.dalrario.core.app.ContextProvider;
import ir.dalrario.lib.utils.KeyboardUtils;
import ir.dalrario.gviews.scroll.HeaderRecyclerView;
import ir.dalrario.gviews.scroll.ScrollViewCallbacks;
import ir.selraren.R;
import ir.selraren.cms.binding.SearchFragmentBinding;
import ir.selraren.cms.data.media.BitmapLoader;
import ir.selraren.cms.download.ImageLoadTarget;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.model.ContentFilter;
import ir.selraren.cms.model.Filter;
import ir.selraren.cms.model.Metadata;
import ir.selraren.cms.model.NetworkState;
import ir.selraren.cms.model.Search;
import ir.selraren.cms.model.Subfilter;
import ir.selraren.cms.model.Suggestion;
import ir.selraren.cms.module.ui.SuggestionLayout;
import ir.selraren.cms.utils.AppHelper;
import ir.selraren.cms.view.AnimatedFragment;
import ir.selraren.cms.view.packages.SheetPackageSelect;
import ir.selraren.cms.view.packages.SheetPackages;
import ir.selraren.cms.view.search.ActivitySearch;
import ir.selraren.cms.viewmodel.SearchResultsViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the list's scroll callback, so the header moves with scrolling, and as the adapter's
 * listener, so clicks on rows, the header row and metadata all return here.
 */
public class SearchFragment extends AnimatedFragment implements ScrollViewCallbacks,
        ContentAdapter.ContentAdapterListener {

    private static final String TAG = SearchFragment.class.getSimpleName();

    /**
     * Set in onCreate by a cast, so any host that is not ActivityMain throws ClassCastException
     * there.
     */
    private ActivityMain activity;
    private ContentAdapter adapter;
    private SearchResultsViewModel viewModel;
    /**
     * Created in onCreateView; the observer, click and scroll callbacks all use it, so they assume
     * the view already exists.
     */
    private SearchFragmentBinding binding;

    /**
     * Height of the collapsible header, measured after layout.
     */
    private int headerHeight;

    /**
     * Current list of filters and suggestions.
     */
    private List<Filter> filters = new ArrayList<>();
    /**
     * Both lists are refilled from each new ContentFilter in onFilterChanged; buildFilterTabs,
     * selectFirstTab and FilterTabListener read filters by index, and showSuggestions hands
     * suggestions to the chip layout.
     */
    private List<Suggestion> suggestions = new ArrayList<>();

    /**
     * Tab selection listener — reused to avoid re-creation.
     */
    private FilterTabListener tabListener = new FilterTabListener();

    /**
     * Set from the arguments or by performSearch; hasSearchType only checks it for null.
     */
    private String searchType = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casting here, before any view exists, means a wrong host fails at creation rather than
        // on the first click.
        activity = (ActivityMain) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Not attached to the container, because the root is returned and the fragment manager
        // adds it.
        binding = SearchFragmentBinding.inflate(inflater, container, false);

        String title = null;
        String type = null;
        long localId = 0;
        long serverId = 0;
        String query = null;
        boolean isPackage = false;
        boolean isOffline = false;

        // With no arguments the defaults stay: null strings, ids of 0 and false flags, and these
        // reach the view model unchanged.
        if (getArguments() != null) {
            title = getArguments().getString("extra.search.TITLE");
            type = getArguments().getString("extra.search.TYPE");
            localId = getArguments().getLong("extra.search.LOCAL_ID", 0);
            serverId = getArguments().getLong("extra.search.SERVER_ID", 0);
            query = getArguments().getString("extra.search.QUERY");
            isPackage = getArguments().getBoolean("extra.search.IS_PPACKAGE", false);
            isOffline = getArguments().getBoolean("extra.search.IS_OFFLINE", false);
        }

        // Kept separately so hasSearchType can answer before the view model is asked.
        this.searchType = type;

        // --- Setup RecyclerView ---
        setupRecyclerView(binding.recyclerView);

        // --- Setup adapter ---
        adapter = new ContentAdapter(activity, type, this);
        binding.filterParent.setAnchorView(binding.recyclerView);


        // Filters are hidden only for type "query"; a null type still shows them, because equals
        // is called on the literal.
        binding.setHasFilter(!"query".equals(type));

        // Example: "keyword" gives expanded true, so results show and the toolbar gets the rounded
        // background; "publisher" gives false, so the featured content shows with a plain toolbar.
        boolean expanded = "query".equals(type) ||
                "keyword".equals(type);
        binding.setShowResults(expanded);
        binding.toolbar.setBackgroundResource(expanded ? R.drawable.bg_round : 0);
        adapter.setExpanded(expanded);

        // The adapter is attached only after setExpanded, so the first bind already uses the right
        // mode.
        binding.recyclerView.setAdapter(adapter);

        // --- Setup click listeners ---
        binding.clearButton.setOnClickListener(this::onBackClick);
        // The sort button opens the search screen with no query, while tapping the result count
        // opens it with the current text.
        binding.sortButton.setOnClickListener(this::onSearchOpenClick);
        binding.resultCount.setOnClickListener(this::onSearchSubmitClick);

        // --- Setup search input ---
        binding.searchInput.setOnEditorActionListener(this::onEditorAction);

        // --- Create ViewModel ---
        viewModel = SearchResultsViewModel.create(this,
                title, type, localId, serverId, query, isPackage, isOffline);

        // --- Observe ViewModel ---
        viewModel.observeSearch(this, this::onSearchChanged);
        // Each stream has exactly one callback with this fragment as lifecycle owner: pages go to
        // showContents, filter data to onFilterChanged, footer and refresh states to the two
        // NetworkState handlers.
        viewModel.observePages(this, this::showContents);
        viewModel.observeContent(this, this::onFeaturedContentChanged);
        viewModel.observeFilter(this, this::onFilterChanged);
        viewModel.observeLoadState(this, this::onFooterState);
        viewModel.observeRefreshState(this, this::onContentState);
        // The loading flag is passed through setToolbarVisible, which stores its inverse as the
        // offline flag.
        viewModel.observeLoading(this, this::setToolbarVisible);

        return binding.getRoot();
    }

    private void onBackClick(View view) {
        activity.onBackPressed();
    }

    private void onSearchOpenClick(View view) {
        ActivitySearch.start(activity);
    }

    private void onSearchSubmitClick(View view) {
        openSearchActivity();
    }

    /**
     * Item animations are disabled and scroll events are routed to this fragment, where
     * onScrollChanged translates the header.
     */
    private void setupRecyclerView(HeaderRecyclerView rv) {
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setItemAnimator(null);
        rv.setPreserveFocusAfterLayout(false);
        rv.setScrollViewCallbacks(this);
    }

    private void setToolbarVisible(boolean isVisible) {
        // Inverted: true sets offline to false, and false sets it to true.
        binding.setOffline(!isVisible);
    }

    /**
     * Handles only the keyboard's search action; the trimmed term must be at least two characters.
     * Example: " a " passes the length check, trims to "a" and returns false, so the key event is
     * not consumed and the query stays unchanged. On success it drops focus, hides the keyboard
     * and sends the term to the view model.
     */
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH && textView.getText().length() != 0) {
            String term = textView.getText().toString().trim();
            if (term.length() > 1) {
                textView.clearFocus();
                KeyboardUtils.hideFrom(textView);
                viewModel.updateQuery(term);
                return true;
            }
        }
        return false;
    }

    private void openSearchActivity() {
        // Passes the result count text on, which onSearchChanged fills with the query only for
        // "query" searches.
        ActivitySearch.startWithQuery(activity,
                binding.resultCount.getText().toString());
    }

    /*####################################################
     ########     Collapsible Header (Search Bar)  ########
     ######################################################*/

    /**
     * Expands the search bar to show the search field.
     * Switches the content view back to search results.
     */
    private void expandSearchBar() {
        // Runs when the header row is tapped. The order matters: mode flags change first, the list
        // scroll is reset only after the new layout, and the query is cleared on a later frame.
        binding.toolbar.setBackgroundResource(R.drawable.bg_round);

        adapter.setExpanded(true);

        binding.setShowResults(true);

        // resetListPosition goes through AppHelper.runAfterLayout on filterParent, so the scroll
        // reset happens after the visibility change above.
        AppHelper.runAfterLayout(binding.filterParent, this::resetListPosition);

        // Despite its name, focusSearchInput only clears the query in the view model; it does not
        // request focus.
        binding.filterParent.post(this::focusSearchInput);
    }

    private void resetListPosition() {
        binding.recyclerView.setCurrentScrollY(0);

        // Together with postScrollReset this waits about 300 + 80 = 380 ms before the header is
        // measured again, so the switch between views can settle before heights are read.
        binding.filterParent.postDelayed(this::postScrollReset, 300);
    }

    private void postScrollReset() {
        binding.filterParent.postDelayed(this::updateHeaderOffset, 80);
    }

    /**
     * Remeasures the header, then reapplies the translation for the current scroll so the header
     * does not stay at an offset based on the old height.
     */
    private void updateHeaderOffset() {
        measureHeader();
        onScrollChanged(binding.recyclerView.getCurrentScrollY());
    }

    private void focusSearchInput() {
        viewModel.clearQuery();
    }

    /**
     * Collapses the search bar and shows the featured content.
     */
    private void collapseSearchBar() {
        // Undoes expandSearchBar: shows the subtitle, removes the rounded background and puts the
        // adapter back in collapsed mode.
        binding.subtitleText.setVisibility(View.VISIBLE);
        binding.toolbar.setBackgroundResource(0);

        adapter.setExpanded(false);

        // The boolean from clearFilter picks the path. On false, row 0 is refreshed, and on the
        // next frame the results are hidden and the header remeasured 80 ms later. On true, the
        // results are hidden at once and nothing is remeasured.
        boolean emptyCallback = viewModel.clearFilter();
        if (!emptyCallback) {
            // Reset adapter to featured content
            adapter.notifyItemChanged(0);

            binding.filterParent.post(this::postCollapseReset);
        } else {
            binding.setShowResults(false);
        }

    }

    private void postCollapseReset() {
        binding.setShowResults(false);

        binding.filterParent.postDelayed(this::updateHeaderOffsetAfterCollapse, 80);
    }

    /**
     * Same work as updateHeaderOffset, run on the collapse path.
     */
    private void updateHeaderOffsetAfterCollapse() {
        measureHeader();
        onScrollChanged(binding.recyclerView.getCurrentScrollY());
    }

    /*###########################################
     #########     Observer Callbacks      #########
     #########################################*/

    private void onFooterState(NetworkState networkState) {
        // The full-screen progress is hidden for every footer state. LOADING turns the adapter's
        // loading row on and FINISHED turns it off; FAILED only resets the adapter's animation
        // position, and any other status leaves the adapter alone.
        binding.setShowProgress(false);

        switch (networkState.status) {
            case LOADING:
                adapter.setLoadingState(true);
                break;
            case FAILED:
                adapter.resetAnimationPosition();
                break;
            case FINISHED:
                adapter.setLoadingState(false);
                break;
        }
    }

    /**
     * Handles refreshes of the whole list, unlike onFooterState, which handles paging at the end
     * of the list.
     */
    private void onContentState(NetworkState networkState) {
        switch (networkState.status) {
            case LOADING:
                adapter.setLoadingState(false);

                binding.setShowEmptyMessage(false);
                binding.setShowProgress(true);

                // Clearing the list and attaching the adapter again makes RecyclerView drop its
                // current views and bind from the top while the refresh runs.
                adapter.submitList(null);
                binding.recyclerView.setAdapter(adapter);
                break;
            case FAILED:
                binding.setShowProgress(false);
                adapter.setLoadingState(false);
                break;
            case SUCCESS:
                binding.setShowProgress(false);
                break;
            case FINISHED:
                binding.setShowProgress(false);
                adapter.setLoadingState(false);
                break;
        }
    }

    /**
     * These five hooks have empty bodies.
     */
    public void onLoadStarted() {
    }

    public void onLoadFinished() {
    }

    public void onRefreshStarted() {
    }

    public void onPageChanged(int page) {
    }

    public void onEmptyShown() {
    }

    /**
     * A null search blanks the input, the result count and the subtitle.
     */
    private void onSearchChanged(Search search) {
        if (search == null) {
            binding.searchInput.setText(null);
            binding.resultCount.setText(null);
            binding.subtitleText.setText(null);
            return;
        }

        // True for every type except "query", including a null type.
        boolean isDifferent = !"query".equals(search.type);

        // In results mode the query goes into the input and, for "query" searches only, also into
        // the result count; the subtitle stays empty.
        if (binding.isShowResults()) {
            binding.subtitleText.setText(null);
            binding.resultCount.setText(isDifferent ? null : search.query);
            binding.searchInput.setHint(search.getSearchHint());

            // Show the search query in the edit text
            binding.searchInput.setText(search.query);
            // Moves the cursor to the end of the restored text; it is skipped when the query is
            // empty.
            if (!TextUtils.isEmpty(search.query))
                binding.searchInput.setSelection(binding.searchInput.getText().length());
        } else {
            // In featured mode the input is blank and the subtitle shows the type name, except for
            // "query" searches, where it stays empty.
            binding.searchInput.setText(null);
            binding.resultCount.setText(null);
            binding.subtitleText.setText(isDifferent ? search.getTypeName() : null);
        }
    }

    private void showContents(PagedList<Content> contents) {
        // The empty message shows only for a non-null empty list; a null list hides it.
        binding.setShowEmptyMessage(contents != null && contents.isEmpty());

        // After each new page list the list jumps to item 0 and the stored scroll is reset, so the
        // header goes back to full height on the next scroll event.
        adapter.submitList(contents);

        // Scroll to position 0
        binding.recyclerView.scrollToItem(0);
        binding.recyclerView.setCurrentScrollY(0);
    }

    private void onFeaturedContentChanged(Content content) {
        // Skipped when equal, so the same content does not start another image load.
        if (AppHelper.areEqual(content, binding.contentInclude.getContent())) {
            return; // No change
        }

        binding.contentInclude.setContent(content);

        // A null content is still set on the include, so it gets cleared, but image and text
        // styling are skipped.
        if (content != null) {
            bindFeaturedContent(content);
        }
    }

    public void bindFeaturedContent(Content content) {
        // The target image size is resolved from R.dimen.item_content_pic_size.
        int size = DisplayUtils.getPixelSize(new int[]{R.dimen.item_content_pic_size});
        // Publisher content gets a 24dp corner radius and a 15sp title; other types get 3dp and
        // 18sp.
        boolean isPublisher = "publisher".equals(content.getType());

        if (content.hasImage()) {
            // The old cover is cleared before the load, so a previous image is not shown while the
            // new one arrives.
            binding.contentInclude.imgCover.setImageDrawable(null);
            int padding = DisplayUtils.dpToPx(isPublisher ? 24 : 3);
            binding.contentInclude.cardImage.setRadius(padding);

            ImageLoadTarget t = new ImageLoadTarget(binding.contentInclude.imgCover,
                    binding.contentInclude.imgPlaceholder);
            BitmapLoader.loadWithSize(content.getImage(), size, t);
        }

        binding.contentInclude.txtTitle.setTextSize(isPublisher ? 15f : 18f);
    }

    /*######################################
     #########     Filter / Suggestion  ########
     ######################################*/

    /**
     * Called when filter data arrives from the ViewModel.
     * Decides which layout to show: tabs + subfilters, or suggestions only.
     */
    private void onFilterChanged(ContentFilter contentFilter) {
        // Any filter delivery ends the full-screen progress. A null filter hides tabs, subfilters
        // and suggestions and empties filters, but suggestions stays as it is.
        binding.setShowProgress(false);

        if (contentFilter == null) {
            filters.clear();
            binding.setShowTabs(false);
            binding.setFilterVisible(false);
            binding.setSuggestionVisible(false);

            awaitLayoutThenMeasure();
            return;
        }

        // An equal filter list only triggers a remeasure. Because of the isEmpty guard, an empty
        // current list always goes through a full rebuild.
        if (!filters.isEmpty() && AppHelper
                .areListsEqual(contentFilter.getFilters(), filters)) {
            // Same filters as before — only re-measure the header
            awaitLayoutThenMeasure();
            return;
        }

        for (Filter f : filters) {

        }

        // State and listeners are cleared before the rebuild. tabListener is added again only at
        // the end of buildFilterTabs, so tabs added below do not call applyFilter.
        filters.clear();
        suggestions.clear();

        binding.tabLayout.removeAllTabs();
        binding.tabLayout.removeOnTabSelectedListener(tabListener);

        binding.filterSpinner.clear();
        binding.filterSpinner.setOnOptionSelectedListener(null);
        binding.suggestionLayout.clear();
        binding.suggestionLayout.setOnItemSelectedListener(null);

        // With filters, the suggestions are kept and shown later by selectFirstTab once the tabs
        // are visible; without filters, the suggestions are shown at once or the section is
        // hidden.
        if (contentFilter.hasFilter()) {
            filters.addAll(contentFilter.getFilters());
            if (contentFilter.hasSuggestion()) suggestions.addAll(contentFilter.getSuggestions());
            buildFilterTabs();
        } else {
            binding.setShowTabs(false);

            if (contentFilter.hasSuggestion()) {
                suggestions.addAll(contentFilter.getSuggestions());
                showSuggestions();
            } else {
                binding.setSuggestionVisible(false);
                awaitLayoutThenMeasure();
            }
        }
    }

    /**
     * Each call adds a new one-shot listener that removes itself on its first callback, so several
     * calls before a layout pass each measure once.
     */
    private void awaitLayoutThenMeasure() {
        // One-time global layout listener — fires after the next layout pass,
        // giving measureHeader() the correct dimensions.
        binding.filterParent.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        binding.filterParent.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);

                        measureHeader();
                    }
                });
    }

    /**
     * headerHeight equals filterParent's height, and that value is passed to the list as the first
     * and third header height, with the toolbar height between. Example: a 240px filter area lets
     * the header slide up at most 240px.
     */
    private void measureHeader() {
        int filterParentHeight = binding.filterParent.getHeight();
        int toolbarHeight = binding.toolbarParent.getHeight();

        headerHeight = filterParentHeight;

        binding.recyclerView.setHeaderHeights(filterParentHeight, toolbarHeight, filterParentHeight);
    }

    /**
     * Builds filter tabs from the filter list. Each tab corresponds to a filter category.
     * Selects the tab of the selected filter, if any.
     * <p>
     * Uses a tab item layout inflated as a custom view inside each TabLayout.Tab.
     */
    private void buildFilterTabs() {
        // Tabs are added in list order, so tab position i matches filters.get(i), which
        // FilterTabListener relies on. If several filters are selected, the last one wins; if none
        // are, subfilters come from filters.get(0).
        LayoutInflater inflater = LayoutInflater.from(activity);

        Filter selectedFilter = null;

        for (Filter filter : filters) {
            if (filter.isSelected()) {
                selectedFilter = filter;
            }

            View tabView = inflater.inflate(R.layout.tab_item_filter,
                    binding.tabLayout, false);
            TextView txtTitle = tabView.findViewById(R.id.txt_title);
            txtTitle.setText(filter.getTitle());

            TabLayout.Tab tab = binding.tabLayout.newTab();
            tab.setCustomView(tabView);

            if (filter.isSelected()) {
                binding.tabLayout.addTab(tab, true); // Select this tab
            } else {
                binding.tabLayout.addTab(tab);
            }
        }

        // Show subfilters for the selected/first tab
        showSubfilters(selectedFilter == null
                ? filters.get(0)
                : selectedFilter);

        // Posted, so the scroll, tab visibility and suggestions run after this method has returned
        // and the tabs exist.
        ContextProvider.getHandler().post(this::selectFirstTab);

        // Added last, so selecting a tab while adding it does not reach the view model.
        binding.tabLayout.addOnTabSelectedListener(tabListener);
    }

    /**
     * Scrolls to the selected tab, shows the tabs and then the suggestions.
     */
    private void selectFirstTab() {
        // Scroll the tab strip to the selected tab
        int selectedPosition = binding.tabLayout.getSelectedTabPosition();
        // getSelectedTabPosition returns -1 when no tab is selected, which equals
        // RecyclerView.NO_POSITION.
        if (selectedPosition != RecyclerView.NO_POSITION) {
            binding.tabLayout.setScrollPosition(selectedPosition, 0f, false);
        }

        // Tabs are shown only now; suggestions follow, or, if there are none, only a remeasure.
        binding.setShowTabs(true);

        if (suggestions.isEmpty()) {
            binding.setSuggestionVisible(false);
            awaitLayoutThenMeasure();
        } else {
            showSuggestions();
        }
    }

    /**
     * Shows subfilter chips for the given filter tab.
     */
    private void showSubfilters(Filter filter) {
        // A filter with null or empty subfilters hides the spinner and sets no option listener.
        if (filter.getSubfilters() == null || filter.getSubfilters().isEmpty()) {
            binding.setFilterVisible(false);
            return;
        }

        // Setup filter spinner with subfilters
        binding.filterSpinner.addSubfilters(filter.getId(), filter.getSubfilters());

        // Set up click listener for subfilter options
        binding.filterSpinner.setOnOptionSelectedListener(this::onSubfilterSelected);

        binding.setFilterVisible(true);
    }

    /**
     * Called when a subfilter option is tapped. Updates the ViewModel's filter.
     */
    private void onSubfilterSelected(long filterId, Subfilter subfilter, Subfilter.Option option) {
        // Only the ids travel to the view model: the filter id, the subfilter id and the option
        // id.
        viewModel.addFilterOption(filterId, subfilter.id, option.id);
    }

    /**
     * Shows the suggestion chips below the filter section.
     */
    private void showSuggestions() {
        // Each chip toggles its suggestion id in the view model: selecting adds it and deselecting
        // removes it.
        binding.suggestionLayout.addSuggestions(suggestions);
        binding.suggestionLayout.setOnItemSelectedListener(new SuggestionLayout.SuggestionListener() {
            @Override
            public void onSuggestionSelected(Suggestion suggestion) {
                viewModel.addSuggestion(suggestion.getId());
            }

            @Override
            public void onSuggestionDeselected(Suggestion suggestion) {
                viewModel.removeSuggestion(suggestion.getId());
            }
        });

        // Showing the chips changes the header height, so a remeasure follows.
        binding.setSuggestionVisible(true);

        awaitLayoutThenMeasure();
    }

    // -------------------------------------------------------------------------
    // ContentAdapterListener
    // -------------------------------------------------------------------------

    @Override
    public void onContentClick(Content content) {
        // Content the user can access opens through the activity; otherwise SheetAccess is shown
        // for it.
        if (content.canAccess()) {
            activity.onContentSelected(content.getId(), content.getTitle());
        } else {
            SheetAccess.start(activity, content);
        }
    }

    @Override
    public void onHeaderClick() {
        // Tapping the header row switches to results mode.
        expandSearchBar();
    }

    @Override
    public void onMetadataClick(Metadata metadata) {
        // Starts a search by server id with the metadata's title and type, and passes null as the
        // last argument.
        activity.searchByServerId(metadata.getTitle(), metadata.getType(),
                metadata.getServerId(), null);
    }

    @Override
    public void onContentMoreClick(Content content) {
        // "package" opens SheetPackages with mode 1 and "publisher" with mode 2; other types do
        // nothing.
        if ("package".equals(content.getType())) {
            SheetPackages.start(activity, content.getId(), 1, content.getTitle());
        } else if ("publisher".equals(content.getType())) {
            SheetPackages.start(activity, content.getId(), 2, content.getTitle());
        }
    }

    @Override
    public void onContentSelected(Content content, int position) {
        // Request code 11 is the value onActivityResult checks.
        SheetPackageSelect.startForResult(this, content.getId(),
                11);
    }

    /*######################################
     #########     Scroll Callbacks     ########
     ######################################*/

    @Override
    public void onScrollChanged(int scrollY) {
        // Clamps the header translation to the range from 0 to -headerHeight. Example with
        // headerHeight 240: scrollY 100 gives -100, scrollY 300 gives -240. Outside results mode
        // the divider shows once scrollY is above 0; in results mode it stays hidden.
        if (scrollY <= 0) {
            binding.filterParent.setTranslationY(0);
            binding.toolbarDivider.setVisibility(View.GONE);
        } else if (scrollY < headerHeight) {
            binding.filterParent.setTranslationY(-scrollY);
            binding.toolbarDivider.setVisibility(binding.isShowResults() ? View.GONE : View.VISIBLE);
        } else {
            binding.filterParent.setTranslationY(-headerHeight);
            binding.toolbarDivider.setVisibility(binding.isShowResults() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onHeaderHidden() {
    }

    @Override
    public void onHeaderShown() {
    }

    // -------------------------------------------------------------------------
    // Search navigation
    // -------------------------------------------------------------------------

    protected void performSearch(String title, String type, long localId, long serverId,
                                 String query, boolean isPackage, boolean isOffline) {
        // searchType is updated even when the fragment is not added yet.
        searchType = type;

        // When attached, the visible UI is reset the same way onCreateView sets it up before the
        // view model searches.
        if (isAdded()) {
            // Reset UI to new search
            binding.contentInclude.setContent(null);

            binding.setHasFilter(!"query".equals(type));

            boolean expanded = "query".equals(type) ||
                    "keyword".equals(type);
            binding.setShowResults(expanded);
            binding.toolbar.setBackgroundResource(expanded ? R.drawable.bg_round : 0);
            adapter.setExpanded(expanded);
            // The adapter receives the search type through setQuery.
            adapter.setQuery(type);

            adapter.submitList(null);
            binding.recyclerView.setAdapter(adapter);

            // Clear old filter state
            onFilterChanged(null);

            // Called after onFilterChanged(null), so the old tabs and chips are gone before new
            // filter data can arrive.
            viewModel.search(title, type, localId, serverId, query, isPackage, isOffline);
        } else {
            // Before attachment, the parameters are stored under the same keys onCreateView reads,
            // so the search starts when the view is created.
            Bundle arguments = new Bundle();
            arguments.putString("extra.search.TITLE", title);
            arguments.putString("extra.search.TYPE", type);
            arguments.putLong("extra.search.LOCAL_ID", localId);
            arguments.putLong("extra.search.SERVER_ID", serverId);
            arguments.putString("extra.search.QUERY", query);
            arguments.putBoolean("extra.search.IS_PPACKAGE", isPackage);
            arguments.putBoolean("extra.search.IS_OFFLINE", isOffline);
            setArguments(arguments);
        }
    }

    protected boolean hasSearchType() {
        return searchType != null;
    }

    /**
     * True when results are shown for any type other than "keyword" or "query", meaning the view
     * was expanded from the header row.
     */
    private boolean isSuggestionMode() {
        String type = viewModel.currentType();
        return binding.isShowResults() &&
                !"keyword".equals(type) && !"query".equals(type);
    }

    protected boolean hasMultipleResults() {
        // Reports whether going back can stay in this fragment: either results mode can collapse,
        // or the view model holds more than one search.
        return isSuggestionMode() || viewModel.getSearchCount() > 1;
    }

    protected void restoreSearch() {
        // Back first collapses results mode; otherwise it resets the UI for the previous search,
        // if there is one, and then asks the view model to go back.
        if (isSuggestionMode()) {
            collapseSearchBar();
        } else {
            Search previous = viewModel.previousSearch();
            if (previous != null) {
                // Reset UI to new search
                binding.contentInclude.setContent(null);

                binding.setHasFilter(!"query".equals(previous.type));

                boolean expanded = "query".equals(previous.type) ||
                        "keyword".equals(previous.type);
                binding.setShowResults(expanded);
                binding.toolbar.setBackgroundResource(expanded ? R.drawable.bg_round : 0);
                adapter.setExpanded(expanded);
                adapter.setQuery(previous.type);

                adapter.submitList(null);
                binding.recyclerView.setAdapter(adapter);

                // Clear old filter state
                onFilterChanged(null);
            }

            // Called even when previousSearch returned null.
            viewModel.goBack();
        }
    }

    @Override
    public void onDestroyView() {
        // The scroll offset is saved in the view model before the view is torn down.
        if (viewModel != null)
            viewModel.setSelectedPosition(binding.recyclerView.getCurrentScrollY());

        // Clean up listeners
        binding.tabLayout.removeOnTabSelectedListener(tabListener);
        // Listeners and filters are cleared so the next onFilterChanged rebuilds everything
        // instead of matching stale filters.
        binding.filterSpinner.setOnOptionSelectedListener(null);
        binding.suggestionLayout.setOnItemSelectedListener(null);
        filters.clear();

        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request 11 with RESULT_OK and non-null data, and only when the view model
        // reports a private search.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK &&
                data != null && viewModel.isPrivateSearch()) {
            data.getLongExtra("extra.CONTENT_ID", -1L);
        }
    }

    /*######################################
     #########     Inner Classes        ########
     ################################*/

    /**
     * Tab selection listener for filter tabs. Handles tab switching by updating
     * the active filter, rebuilding subfilters, and refreshing search results.
     */
    private class FilterTabListener implements TabLayout.OnTabSelectedListener {

        /**
         * Example with three filters and a tap on position 1: the second filter becomes active
         * (1), the others become 0, its subfilters are rebuilt, the list is cleared, and
         * applyFilter receives its id.
         */
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Deselect previous and select new filter tab
            long filterId = 0;
            // The filter whose index equals tab.getPosition() becomes active (1) and all others become 0. If
            // no index matches, filterId stays 0 and applyFilter(0) is called.
            for (int i = 0; i < filters.size(); i++) {
                Filter filter = filters.get(i);
                if (i == tab.getPosition()) {
                    filterId = filter.getId();

                    filter.setActive(1);

                    binding.filterSpinner.clear(); // Clear current chips

                    // Rebuild subfilter chips for this tab
                    showSubfilters(filter);

                    awaitLayoutThenMeasure();

                    // The old results are removed at once so they do not stay visible under the
                    // new tab while the filtered list loads.
                    adapter.submitList(null);
                    adapter.notifyDataSetChanged();
                } else {
                    filter.setActive(0);
                }
            }

            viewModel.applyFilter(filterId);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }
}
