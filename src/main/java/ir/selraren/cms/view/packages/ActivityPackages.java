/*
 * Lists the packages under one parent package in a paged recycler, opened with the parent's id and
 * title as extras. PackagesViewModel supplies the title, a paged list handed to PackagesAdapter,
 * and two separate load states. The refresh state toggles the screen-wide loading flag. The paging
 * state drives the adapter's own loading or failed state. Tapping a package opens its detail
 * screen through ActivityPackage.start.
 */
package ir.selraren.cms.view.packages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.dalrario.base.util.DisplayUtils;
import ir.dalrario.base.utils.MessageUtils;
import ir.selraren.R;
import ir.selraren.cms.binding.AbstractRecyclerBinding;
import ir.selraren.cms.model.NetworkState;
import ir.selraren.cms.model.Package;
import ir.selraren.cms.model.PackagesRequest;
import ir.selraren.cms.module.ui.recycler.FirstItemOffsetDecoration;
import ir.selraren.cms.view.ExitConfirmActivity;
import ir.selraren.cms.viewmodel.PackagesViewModel;

public class ActivityPackages extends ExitConfirmActivity {

    private static final String TAG = ActivityPackages.class.getSimpleName();

    private AbstractRecyclerBinding binding;
    private PackagesViewModel viewModel;

    private PackagesAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        long packageId = getIntent().getLongExtra("arg.PACKAGE_ID", -1L);
        String packageTitle = getIntent().getStringExtra("arg.PACKAGE_TITLE");
        // Without a parent id the activity is left with no layout and no view model.
        if (packageId == -1L) {
            return;
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_packages);

        setupRecycler(binding.recyclerView);
        adapter = new PackagesAdapter((view, pkg) -> openPackage(view, pkg));
        binding.recyclerView.setAdapter(adapter);

        // View Models
        viewModel = PackagesViewModel.getInstance(this, new PackagesRequest(packageId, 0, packageTitle));
        viewModel.observeTitle(this, title -> showTitle(title));
        // Paging-state stream. Its handler always clears the screen-wide loader and otherwise
        // changes only the adapter's state, while the refresh stream on the next line owns the
        // loader.
        viewModel.observePackagesState(this, networkState -> handleAdapterState(networkState));
        viewModel.observeRefreshState(this, networkState -> handleNetworkState(networkState));
        viewModel.observePackages(this, listingResult -> submitPackages(listingResult));
        // Click listeners
        binding.imgBack.setOnClickListener(v -> onBackClick(v));
    }


    private void onBackClick(View v) {
        onBackPressed();
    }


    private void setupRecycler(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new FirstItemOffsetDecoration(DisplayUtils.dpToPx(10), 1));
    }


    private void showTitle(String title) {
        binding.setTitle(title);
    }


    private void submitPackages(PagedList<Package> packages) {
        adapter.submitList(packages);
    }


    /**
     * Refresh state. LOADING shows the screen loader and calls setLoadingState(false). FAILED
     * shows any message and marks the adapter failed. SUCCESS calls setLoadingState(true), and
     * FINISHED calls setLoadingState(false). A null state is ignored here, unlike in
     * handleAdapterState.
     */
    private void handleNetworkState(NetworkState networkState) {
        if (networkState == null) {
            return;
        }
        switch (networkState.status){
            case LOADING:
                adapter.setLoadingState(false);
                binding.setLoading(true);
                MessageUtils.dismiss();
                break;
            case FAILED:
                binding.setLoading(false);
                if (!TextUtils.isEmpty(networkState.message)) {
                    MessageUtils.show(this, networkState.message);
                }
                adapter.setLoadFailed();
                break;
            case SUCCESS:
                binding.setLoading(false);
                adapter.setLoadingState(true);
                break;
            case FINISHED:
                binding.setLoading(false);
                adapter.setLoadingState(false);
                break;
        }
    }


    private void handleAdapterState(NetworkState networkState) {
        // This runs before the null check, so every paging-state emission, null included, hides
        // the screen-wide loader.
        binding.setLoading(false);
        if (networkState == null) {
            return;
        }
        switch (networkState.status){
            case LOADING:
                MessageUtils.dismiss();
                adapter.setLoadingState(true);
                break;
            case FAILED:
                if (!TextUtils.isEmpty(networkState.message)) {
                    MessageUtils.show(this, networkState.message);
                }
                adapter.setLoadFailed();
                break;
            case SUCCESS:
                adapter.setLoadingState(true);
                break;
            case FINISHED:
                adapter.setLoadingState(false);
                break;
        }
    }


    /**
     * The tapped row's view becomes the shared element for the detail screen's picture transition.
     */
    private void openPackage(View view, Package pkg) {
        ActivityPackage.start(this, pkg, view);
    }


    @Override
    public void onBackPressed() {
        // A showing message is dismissed first. Only a back press with no message showing leaves
        // the screen.
        if (MessageUtils.isShowing()) {
            MessageUtils.dismiss();
        } else {
            super.onBackPressed();
        }
    }

}
