/*
 * Shows the packages of one package set as a paged list loaded from the network. The set's id and
 * title travel in the fragment arguments, from newInstance or updatePackageSet, and onCreateView
 * turns them into a PackagesRequest of type 0 for PackagesViewModel. Two network-state streams
 * share the work: the refresh state drives the full-screen loading flag for the first load, and
 * the paging state drives the adapter's footer for later pages. Package clicks go to a parent
 * HomeFragment, and the back button defers to the host activity.
 */
package ir.selraren.cms.view.packages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.paging.PagedList;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.dalrario.base.util.DisplayUtils;
import ir.dalrario.base.utils.MessageUtils;
import ir.selraren.cms.binding.FragmentPackagesBinding;
import ir.selraren.cms.model.NetworkState;
import ir.selraren.cms.model.Package;
import ir.selraren.cms.model.PackageSet;
import ir.selraren.cms.model.PackagesRequest;
import ir.selraren.cms.module.ui.recycler.FirstItemOffsetDecoration;
import ir.selraren.cms.view.AnimatedFragment;
import ir.selraren.cms.view.home.ActivityMain;
import ir.selraren.cms.view.home.HomeFragment;
import ir.selraren.cms.viewmodel.PackagesViewModel;

public class PackagesFragment extends AnimatedFragment {

    private static final String TAG = PackagesFragment.class.getSimpleName();
    private FragmentPackagesBinding binding;
    private PackagesViewModel viewModel;
    private PackagesAdapter adapter;
    private ActivityMain activity;

    public PackagesFragment() {
        // Required empty public constructor
    }

    /**
     * Writes the id and title under the keys that onCreateView reads.
     */
    public static PackagesFragment newInstance(PackageSet packageSet) {

        PackagesFragment fragment = new PackagesFragment();

        Bundle args = new Bundle();

        args.putLong("arg.PACKAGE_SET_ID", packageSet.getId());
        args.putString("arg.PACKAGE_SET_TITLE", packageSet.getTitle());

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = (ActivityMain) getActivity();

        setSlideEnabled(true);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With no arguments, or no set id (the read falls back to -1), the base view is returned
        // and binding, adapter and viewModel stay null.
        if (getArguments() == null) return super.onCreateView(inflater, container, savedInstanceState);

        long setId = getArguments().getLong("arg.PACKAGE_SET_ID", -1);
        String setTitle = getArguments().getString("arg.PACKAGE_SET_TITLE");

        if (setId == -1) return super.onCreateView(inflater, container, savedInstanceState);

        binding = FragmentPackagesBinding.inflate(inflater, container, false);

        setupRecyclerView(binding.recyclerView);

        adapter = new PackagesAdapter(
                (v, p) -> onPackageClicked(v, p)
        );

        binding.recyclerView.setAdapter(adapter);

        // Type 0 makes PackagesDataSource call the package-set endpoint with this id.
        viewModel = PackagesViewModel.getInstance(this, new PackagesRequest(setId, 0, setTitle));

        viewModel.observeTitle(getViewLifecycleOwner(), this::showTitle);
        viewModel.observePackagesState(getViewLifecycleOwner(), this::handlePagingState);
        viewModel.observeRefreshState(getViewLifecycleOwner(), this::handleInitialState);
        viewModel.observePackages(getViewLifecycleOwner(), this::submitList);

        binding.backButton.setOnClickListener(this::onBackClicked);

        return binding.getRoot();
    }

    private void onBackClicked(View view) {
        activity.onBackPressed();
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new FirstItemOffsetDecoration(
                DisplayUtils.dpToPx(10),
                1));
    }

    private void showTitle(String title) {
        binding.setKeyword(title);
    }

    private void submitList(PagedList<Package> packages) {
        adapter.submitList(packages);
    }

    /**
     * First-load state: LOADING hides the footer and shows the full loading view, SUCCESS swaps to
     * the footer spinner for more pages, FAILED shows any message and marks the footer failed, and
     * FINISHED hides both.
     */
    private void handleInitialState(NetworkState networkState) {

        if (networkState == null) return;

        switch (networkState.status) {

            case LOADING:
                adapter.setLoadingState(false);
                binding.setLoading(true);
                // Clears any earlier error message as a new load begins.
                MessageUtils.dismiss();
                break;

            case SUCCESS:
                binding.setLoading(false);
                adapter.setLoadingState(true);
                break;

            case FAILED:
                binding.setLoading(false);

                if (!TextUtils.isEmpty(networkState.message))
                    MessageUtils.show(activity, networkState.message);

                adapter.setLoadFailed();
                break;

            case FINISHED:
                binding.setLoading(false);
                adapter.setLoadingState(false);
                break;
        }
    }

    /**
     * Later pages: the full loading view is cleared first, even for a null state, since once
     * paging reports it only the footer shows progress.
     */
    private void handlePagingState(NetworkState networkState) {

        binding.setLoading(false);

        if (networkState == null) return;

        switch (networkState.status) {

            case LOADING:
                MessageUtils.dismiss();
                // LOADING and SUCCESS both keep the footer spinner on; only FINISHED hides it,
                // meaning no pages remain.
                adapter.setLoadingState(true);
                break;

            case SUCCESS:
                adapter.setLoadingState(true);
                break;

            case FAILED:

                if (!TextUtils.isEmpty(networkState.message))
                    MessageUtils.show(activity, networkState.message);

                adapter.setLoadFailed();
                break;

            case FINISHED:
                adapter.setLoadingState(false);
                break;
        }
    }

    /**
     * The click is forwarded only when the parent is a HomeFragment; under any other parent it
     * does nothing.
     */
    private void onPackageClicked(View view, Package p) {

        if (getParentFragment() instanceof HomeFragment)
            ((HomeFragment) getParentFragment()).onPackageClick(view, p);
    }

    public void updatePackageSet(PackageSet packageSet) {

        // When isAdded() is true, the view model reloads with the new set. Otherwise the id and title
        // are stored under the same keys that a() reads.
        if (isAdded()) {

            // Type 0 matches the request built in onCreateView, so the reload uses the same
            // endpoint with the new set.
            PackagesRequest request = new PackagesRequest(packageSet.getId(),
                    0,
                    packageSet.getTitle());

            viewModel.setRequest(request);
        } else {
            // A fresh bundle replaces the old one, so no value from the previous set remains.
            Bundle args = new Bundle();
            args.putLong("arg.PACKAGE_SET_ID", packageSet.getId());
            args.putString("arg.PACKAGE_SET_TITLE", packageSet.getTitle());
            setArguments(args);
        }
    }
}
