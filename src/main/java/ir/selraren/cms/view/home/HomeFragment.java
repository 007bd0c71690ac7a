/*
 * Shows the home screen's list of package sets, which it takes from PackageSetsViewModel and
 * renders in a RecyclerView inside a scroll view with a fixed header. Network state changes drive
 * the full-screen loader, the swipe-refresh spinner and the empty "pack" view. Loaded sets replace
 * the fragment's own list in place. Tapping a set opens a single reused PackagesFragment in
 * frame_pack, and tapping a package routes by its type to a URL, a search or a content page.
 * Scrolling past the top fades in the toolbar shadow.
 */
package ir.selraren.cms.view.home;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.dalrario.base.util.DisplayUtils;
import ir.dalrario.base.utils.MessageUtils;
import ir.dalrario.gviews.scroll.ScrollState;
import ir.dalrario.gviews.scroll.ScrollViewCallbacks;
import ir.selraren.R;
import ir.selraren.cms.binding.HomeBinding;
import ir.selraren.cms.data.web.ApiClient;
import ir.selraren.cms.model.NetworkState;
import ir.selraren.cms.model.PackageSet;
import ir.selraren.cms.module.ui.recycler.SpacingDecoration;
import ir.selraren.cms.utils.AppHelper;
import ir.selraren.cms.view.NavigableFragment;
import ir.selraren.cms.view.packages.PackageSetAdapter;
import ir.selraren.cms.view.packages.PackagesFragment;
import ir.selraren.cms.view.search.ActivitySearch;
import ir.selraren.cms.viewmodel.PackageSetsViewModel;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends NavigableFragment implements ScrollViewCallbacks {

    private static final String TAG = HomeFragment.class.getSimpleName();

    private ActivityMain activity;

    private HomeBinding binding;
    private PackageSetsViewModel viewModel;
    private PackageSetAdapter adapter;
    private List<PackageSet> packageSets = new ArrayList<>();

    private int headerHeight;
    private boolean titleVisible;

    private PackagesFragment childFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (ActivityMain) getActivity();
        // The 52dp header height is used as the scroll view's header offsets.
        headerHeight = DisplayUtils.dpToPx(52);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = HomeBinding.inflate(inflater, container, false);
        binding.scrollView.setScrollViewCallbacks(this);
        binding.scrollView.setHeaderOffsets(headerHeight, headerHeight, 0);

        setupRecycler(binding.recyclerView);
        adapter = new PackageSetAdapter(packageSets, this::onPackageSetClick, this::onPackageClick);
        binding.recyclerView.setAdapter(adapter);

        // An existing view model is kept when the view is recreated; observers are registered
        // again on each onCreateView.
        if (viewModel == null)
            viewModel = PackageSetsViewModel.getInstance(this);
        viewModel.observeNetworkState(this, this::onNetworkStateChanged);

        viewModel.observeRefreshing(this, this::setSearchVisible);

        viewModel.observePackageSets(this, this::onPackagesLoaded);

        binding.refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        binding.refreshLayout.setOnRefreshListener(this::refresh);
        // The spinner's end position is not scaled and stops 120dp from the top.
        binding.refreshLayout.setProgressViewEndTarget(false, DisplayUtils.dpToPx(120));

        binding.backButton.setOnClickListener(this::onSearchClick);
        return binding.getRoot();
    }

    private void onSearchClick(View view) {
        ActivitySearch.start(activity);
    }

    private void setupRecycler(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setPreserveFocusAfterLayout(false);

        int padding = DisplayUtils.dpToPx(12);
        recyclerView.addItemDecoration(new SpacingDecoration(padding, 1));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void setSearchVisible(boolean loading) {
        // Highlighted is on only while the view model reports no refresh in progress.
        binding.setHighlighted(!loading);
    }

    private void onNetworkStateChanged(NetworkState networkState) {
        // Null states are ignored.
        if (networkState == null) return;

        switch (networkState.status) {
            case NO_CONNECTION:
                binding.setLoading(false);
                binding.refreshLayout.setRefreshing(false);
                // With no connection, the empty pack view is shown only when there are no sets to
                // show.
                binding.setPackVisible(false);

                if (packageSets.isEmpty())
                    binding.setPackVisible(true);

                break;

            case LOADING:
                // The full loading view appears only on a first load with an empty list and
                // refreshLayout.isRefreshing() false.
                binding.setLoading(!binding.refreshLayout.isRefreshing() && packageSets.isEmpty());
                binding.setPackVisible(false);

                break;

            case FAILED:
                binding.setLoading(false);
                binding.refreshLayout.setRefreshing(false);
                binding.setPackVisible(false);
                // A failure message is shown only when it is non-empty.
                if (!TextUtils.isEmpty(networkState.message))
                    MessageUtils.show(activity, networkState.message);

                break;

            case FINISHED:
            case SUCCESS:
                binding.setLoading(false);
                binding.setPackVisible(false);
                binding.refreshLayout.setRefreshing(false);

                break;
        }
    }

    private void refresh() {
        // A pull-to-refresh only registers the view model's connectivity receiver; new data comes
        // back through the observers above.
        viewModel.registerConnectivityReceiver();
    }

    private void onPackagesLoaded(List<PackageSet> packageSets) {
        binding.setLoading(false);
        // An empty or null result keeps the current list and shows the pack view only when the
        // network is unavailable.
        if (packageSets == null || packageSets.isEmpty()) {
            binding.setPackVisible(!ApiClient.isNetworkAvailable());
        } else {
            binding.setPackVisible(false);
            // The same list object given to the adapter's constructor is cleared and refilled,
            // then the whole adapter is redrawn.
            this.packageSets.clear();
            this.packageSets.addAll(packageSets);
            adapter.notifyDataSetChanged();
        }
    }

    private void onPackageSetClick(View view, PackageSet packageSet) {
        // The child fragment is created once and reused afterwards, receiving each newly tapped
        // set before it is placed in frame_pack under the tag "PACKS".
        if (childFragment == null)
            childFragment = PackagesFragment.newInstance(packageSet);
        else
            childFragment.updatePackageSet(packageSet);

        replaceFragment(childFragment, R.id.frame_pack, "PACKS");
    }

    public void onPackageClick(View view, ir.selraren.cms.model.Package pack) {
        // "link" opens the value as a URL, "query" searches by the value with id 0, and "content"
        // opens the content by id and title. Any other type, such as "publisher", runs a type
        // search with title, type and id.
        if ("link".equals(pack.getType())) {
            AppHelper.openUrl(activity, pack.getValue());
            return;
        }

        if ("query".equals(pack.getType()))
            activity.searchByServerId(pack.getValue(), pack.getType(), 0L, pack.getValue());
        else if ("content".equals(pack.getType()))
            activity.onContentSelected(pack.getId(), pack.getTitle());
        else
            activity.searchByType(pack.getTitle(), pack.getType(), pack.getId());
    }

    @Override
    public void onScrollChanged(int scrollY, ScrollState scrollState) {
        // Offsets 0 and 1 count as the top; from 2 upward the shadow is shown.
        if (scrollY < 2)
            hideTitle();
        else
            showTitle();
    }

    private void showTitle() {
        // The titleVisible flag ensures the fade starts only on a change, not on every scroll
        // event.
        if (!titleVisible) {
            titleVisible = true;
            binding.toolbarShadow.animate().alpha(1);
        }
    }

    private void hideTitle() {
        if (titleVisible) {
            titleVisible = false;
            binding.toolbarShadow.animate().alpha(0);
        }
    }

    @Override
    public void onScrollStateChanged(int newState) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent() {

    }
}
