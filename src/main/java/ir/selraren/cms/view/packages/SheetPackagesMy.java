/*
 * Bottom-sheet screen listing the user's own package concepts with their counts, plus an add
 * button and a sync control. onCreate prepares a spin animation, the list and adapter, and an
 * expanded sheet, then observes the concepts view model for the paged concept list, toolbar color,
 * sync state and account. Sync states start or stop the avatar view's spin and the loading flag,
 * and the account decides whether editing is enabled. Choosing a concept broadcasts a package
 * search and finishes, while the add actions open SheetPackageAdd.
 */
package ir.selraren.cms.view.packages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import ir.dalrario.base.util.DisplayUtils;
import ir.dalrario.base.utils.MessageUtils;
import ir.selraren.R;
import ir.selraren.cms.binding.BaseFabSheetBinding;
import ir.selraren.cms.model.Account;
import ir.selraren.cms.model.Concept;
import ir.selraren.cms.model.ConceptWithCount;
import ir.selraren.cms.model.SyncState;
import ir.selraren.cms.view.BottomSheetActivity;
import ir.selraren.cms.viewmodel.ConceptsViewModel;

public class SheetPackagesMy
        extends BottomSheetActivity
        implements PackageCountAdapter.OnCountClickListener {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SheetPackagesMy.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    private static final String TAG = SheetPackagesMy.class.getSimpleName();

    private BaseFabSheetBinding binding;

    private ConceptsViewModel viewModel;

    private PackageCountAdapter adapter;

    private RotateAnimation spinAnimation;

    private BottomSheetBehavior sheetBehavior;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_ppackage);

        // A half turn about the view's center, at constant speed over 700 ms; the repeat count is
        // set per sync state.
        spinAnimation = new RotateAnimation(0f, 180f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        spinAnimation.setDuration(700);
        spinAnimation.setInterpolator(new LinearInterpolator());


        setupRecycler(binding.recyclerView);

        adapter = new PackageCountAdapter(this);
        binding.recyclerView.setAdapter(adapter);

        sheetBehavior = BottomSheetBehavior.from(binding.contentFrame);
        sheetBehavior.setHideable(true);
        // skipCollapsed is false here, so unlike SheetPackages the sheet can rest in the collapsed
        // state.
        sheetBehavior.setSkipCollapsed(false);
        sheetBehavior.setPeekHeight(DisplayUtils.getScreenHeight());
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        setBottomSheetEnabled(true);

        applySheetState(sheetBehavior, BottomSheetBehavior.STATE_EXPANDED);
        sheetBehavior.setBottomSheetCallback(createSheetCallback());

        viewModel = ConceptsViewModel.getInstance(this);
        viewModel.observeConcepts(this, this::submitConcepts);
        viewModel.observeToolbarColor(this, this::onTitleChanged);
        viewModel.observeSyncState(this, this::onSyncStateChanged);
        viewModel.observeAccount(this, this::onAccountChanged);

        binding.actionButton.setOnClickListener(this::onAddButtonClick);
        binding.avatarView.setOnClickListener(this::onRefreshClick);
    }

    @Override
    public View getSheetView() {
        // Gives the base class the coordinator layout as the sheet view and the overlay frame as
        // the header view.
        return binding.coordinatorLayout;
    }

    @Override
    public View getHeaderView() {
        return binding.overlayFrame;
    }

    private void setupRecycler(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void onTitleChanged(@Nullable String s) {
    }

    private void submitConcepts(@Nullable PagedList<ConceptWithCount> conceptList) {
        // The expanded flag is true when there is no concept to show, a null list included.
        binding.setExpanded(conceptList == null || conceptList.isEmpty());
        adapter.submitList(conceptList);
    }

    private void onAccountChanged(Account account) {
        // Editing requires an account with a non-null token.
        binding.setEditable(account != null && account.getToken() != null);
    }

    private void onSyncStateChanged(SyncState syncState) {
        switch (syncState.status) {
            case STARTED:
                binding.setLoading(true);
                // An infinite repeat keeps the avatar turning until a FAILED or FINISHED state
                // arrives.
                spinAnimation.setRepeatCount(Animation.INFINITE);
                binding.avatarView.startAnimation(spinAnimation);
                break;
            case FAILED:
                // A repeat count of 0 lets the running half turn finish rather than cutting it
                // off.
                spinAnimation.setRepeatCount(0);
                binding.setLoading(false);
                if (!TextUtils.isEmpty(syncState.message))
                    MessageUtils.show(this, syncState.message);
                break;
            case FINISHED:
                spinAnimation.setRepeatCount(0);
                binding.setLoading(false);
                break;
        }
    }

    private void openAddSheet() {
        SheetPackageAdd.start(this);
    }

    private void onAddButtonClick(View v) {
        openAddSheet();
    }

    private void onRefreshClick(View v) {
        refresh();
    }

    @Override
    public void onSheetSlid(@NonNull View bottomSheet, float slideOffset) {

    }

    @Override
    public void onSheetStateChanged(@NonNull View bottomSheet, int newState) {

    }

    /**
     * Unlike SheetPackages, this also sends the local id and flags the search as one of the user's
     * own packages.
     */
    @Override
    public void onPackageClick(Concept concept) {
        final Intent intent = new Intent("selraren.cms.action.SEARCH");
        intent.putExtra("extra.search.TYPE", "package");
        intent.putExtra("extra.search.LOCAL_ID", concept.id);
        intent.putExtra("extra.search.SERVER_ID", concept.serverId);
        intent.putExtra("extra.search.QUERY", concept.title);
        intent.putExtra("extra.search.IS_PPACKAGE", true);
        sendBroadcast(intent);
        androidx.core.app.ActivityCompat.finishAfterTransition(this);
    }

    @Override
    public void onAddClick(Concept concept) {
        // Opens the add sheet for this concept's local id.
        SheetPackageAdd.startForPackage(this, concept.id);
    }

    private void refresh() {
        // Progress and the result of this sync come back through observeSyncState.
        viewModel.syncCurrentAccount();
    }

    private void collapseSheet() {
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    public void onBackPressed() {
        // Back closes a visible message first; otherwise it hides the sheet.
        if (MessageUtils.isShowing()) {
            MessageUtils.dismiss();
        } else {
            collapseSheet();
        }
    }

}
