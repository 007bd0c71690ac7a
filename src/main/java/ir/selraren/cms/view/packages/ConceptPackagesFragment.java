/*
 * Shows the current account's concept packages as a paged list with a count per item, and drives a
 * sync button. onCreateView builds the binding, a half-turn rotation for the sync icon, the list
 * and its adapter, and then subscribes to four view-model streams tied to the view lifecycle; each
 * stream updates binding flags or the adapter. The floating button and the adapter's add callback
 * open the add sheet, a package click asks the host activity to search for that package, and the
 * icon starts a sync of the current account. The host is cast to ActivityMain in onCreate, so the
 * fragment must be placed in that activity.
 */
package ir.selraren.cms.view.packages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.paging.PagedList;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.dalrario.base.utils.MessageUtils;
import ir.selraren.cms.binding.FragmentPackagesMyBinding;
import ir.selraren.cms.model.Account;
import ir.selraren.cms.model.Concept;
import ir.selraren.cms.model.ConceptWithCount;
import ir.selraren.cms.model.SyncState;
import ir.selraren.cms.view.AnimatedFragment;
import ir.selraren.cms.view.home.ActivityMain;
import ir.selraren.cms.viewmodel.ConceptsViewModel;

public class ConceptPackagesFragment extends AnimatedFragment
        implements PackageCountAdapter.OnCountClickListener {

    private static final String TAG = ConceptPackagesFragment.class.getSimpleName();
    private FragmentPackagesMyBinding binding;
    private ConceptsViewModel viewModel;
    private PackageCountAdapter adapter;
    private ActivityMain activity;
    private RotateAnimation spinAnimation;

    public ConceptPackagesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast throws ClassCastException under any other host; the stored reference serves the
        // layout manager, messages, sheets and package search.
        activity = (ActivityMain) getActivity();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentPackagesMyBinding.inflate(inflater, container, false);

        // Pivots at the icon's centre (0.5 of its own size on each axis) and turns 0 to 180
        // degrees in 700 ms at constant speed; the repeat count is left to the sync states below.
        spinAnimation = new RotateAnimation(0f, 180f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        spinAnimation.setDuration(700);
        spinAnimation.setInterpolator(new LinearInterpolator());

        setupRecyclerView(binding.list);

        adapter = new PackageCountAdapter(this);

        binding.list.setAdapter(adapter);

        // Every observer uses the view lifecycle owner, so subscriptions end when the view is
        // destroyed and are made again each time onCreateView runs.
        viewModel = ConceptsViewModel.getInstance(this);

        viewModel.observeConcepts(getViewLifecycleOwner(), this::submitList);
        viewModel.observeToolbarColor(getViewLifecycleOwner(), this::onTitleChanged);
        viewModel.observeSyncState(getViewLifecycleOwner(), this::onSyncStateChanged);
        viewModel.observeAccount(getViewLifecycleOwner(), this::onAccountChanged);

        binding.fab.setOnClickListener(this::onAddClicked);
        binding.icon.setOnClickListener(this::onSyncClicked);

        return binding.getRoot();
    }

    private void onAddClicked(View view) {
        openAddSheet();
    }

    private void onSyncClicked(View view) {
        startSync();
    }

    /**
     * The toolbar colour stream is observed, but its value is not used here.
     */
    @SuppressWarnings("UnusedParameters")
    private void onTitleChanged(String title) {
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void submitList(PagedList<ConceptWithCount> concepts) {
        // Loading stays on for a null or empty list, so an account with no packages keeps showing
        // the loading state.
        binding.setLoading(concepts == null || concepts.isEmpty());
        adapter.submitList(concepts);
    }

    private void onAccountChanged(Account account) {
        // Selectable only when an account exists and has a non-null token; a null account clears
        // it.
        binding.setSelectable((account != null && account.getToken() != null));
    }

    private void onSyncStateChanged(SyncState syncState) {

        // Expects a non-null state; a status other than these three leaves the view unchanged.
        switch (syncState.status) {

            case STARTED:
                binding.setEditable(true);
                // An infinite repeat keeps the icon spinning until FAILED or FINISHED sets the
                // count to 0, which stops the spin at the end of its current half-turn.
                spinAnimation.setRepeatCount(Animation.INFINITE);
                binding.icon.startAnimation(spinAnimation);
                break;

            case FAILED:
                spinAnimation.setRepeatCount(0);
                binding.setEditable(false);
                // The error text is shown only when the state carries a non-empty message.
                if (!TextUtils.isEmpty(syncState.message))
                    MessageUtils.show(activity, syncState.message);
                break;

            case FINISHED:
                spinAnimation.setRepeatCount(0);
                binding.setEditable(false);
                break;
        }
    }

    private void openAddSheet() {
        SheetPackageAdd.start(activity);
    }

    @Override
    public void onPackageClick(Concept concept) {
        // Passes the local id, the server id and the title, so the activity can look the package
        // up either way.
        activity.searchPackageById(concept.id, concept.serverId, concept.title);
    }

    @Override
    public void onAddClick(Concept concept) {
        // Opens the add sheet bound to this package's local id instead of the general one.
        SheetPackageAdd.startForPackage(activity, concept.id);
    }

    private void startSync() {
        viewModel.syncCurrentAccount();
    }
}
