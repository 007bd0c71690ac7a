/*
 * Bottom-sheet screen that lists the packages of one target, picked by id, type and optional title
 * from the launching intent. onCreate builds the list and adapter, opens the sheet fully expanded,
 * and only then subscribes to the view model for title, refresh state, page state and the paged
 * package list, so each observer finds the adapter in place. The refresh and page states drive the
 * screen-wide loading flag, the adapter's loading state and error messages. Picking a package
 * broadcasts a package search and finishes the screen; hiding the sheet finishes it too.
 */
package ir.selraren.cms.view.packages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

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
import ir.selraren.cms.binding.ListScreenBinding;
import ir.selraren.cms.model.NetworkState;
import ir.selraren.cms.model.Package;
import ir.selraren.cms.model.PackagesRequest;
import ir.selraren.cms.module.ui.LockableBottomSheetBehavior;
import ir.selraren.cms.module.ui.recycler.FirstItemOffsetDecoration;
import ir.selraren.cms.view.BottomSheetActivity;
import ir.selraren.cms.viewmodel.PackagesViewModel;

public class SheetPackages extends BottomSheetActivity {

    /**
     * Puts the three extras that onCreate reads back; FLAG_ACTIVITY_CLEAR_TOP closes any
     * activities above an existing instance in the task rather than stacking another copy.
     */
    public static void start(Context context,
                             long targetId,
                             int targetType,
                             @Nullable String targetTitle) {

        final Intent intent = new Intent(context, SheetPackages.class);
        intent.putExtra("extra.ID", targetId);
        intent.putExtra("extra.TYPE", targetType);
        intent.putExtra("extra.TITLE", targetTitle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private static final String TAG = SheetPackages.class.getSimpleName();

    private ListScreenBinding binding;

    private PackagesAdapter adapter;

    private PackagesViewModel viewModel;

    private LockableBottomSheetBehavior sheetBehavior;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.sheet_packages);

        // -1 is the missing-value default for both the id and the type.
        final long targetId = getIntent().getLongExtra("extra.ID", -1);
        final int targetType = getIntent().getIntExtra("extra.TYPE", -1);
        final String targetTitle = getIntent().getStringExtra("extra.TITLE");

        // Without both extras the method returns here, leaving the adapter, view model and sheet
        // behavior unset.
        if (targetId == -1 || targetType == -1)
            return;

        setupRecycler(binding.recyclerView);

        adapter = new PackagesAdapter(this::onPackageClick);
        binding.recyclerView.setAdapter(adapter);

        sheetBehavior = LockableBottomSheetBehavior.requireBehavior(binding.bottomSheet);
        sheetBehavior.setHideable(true);
        sheetBehavior.setSkipCollapsed(true);
        // Peek height is the full screen height, and with skipCollapsed set, a hide skips the
        // collapsed state.
        sheetBehavior.setPeekHeight(DisplayUtils.getScreenHeight());
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        setBottomSheetEnabled(true);

        applySheetState(sheetBehavior, BottomSheetBehavior.STATE_EXPANDED);
        sheetBehavior.setBottomSheetCallback(createSheetCallback());

        // The request bundles the intent values that choose which packages the view model serves.
        viewModel = PackagesViewModel.getInstance(this, new PackagesRequest(targetId, targetType, targetTitle));
        viewModel.observeTitle(this, this::setTitle);
        // The refresh state covers the first load or a reload; the page state covers loads of
        // later pages.
        viewModel.observeRefreshState(this, this::onInitialState);
        viewModel.observePackagesState(this, this::onPageState);
        viewModel.observePackages(this, this::submitPackages);

        binding.imageBack.setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view) {
        onBackPressed();
    }

    private void setupRecycler(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Adds a 10 dp offset through FirstItemOffsetDecoration for the top of the list.
        recyclerView.addItemDecoration(new FirstItemOffsetDecoration(DisplayUtils.dpToPx(10), 1));
    }

    private void setTitle(@Nullable String title) {
        binding.setTitle(title);
    }

    private void submitPackages(@Nullable PagedList<Package> packages) {
        adapter.submitList(packages);
    }

    /**
     * LOADING shows the screen-wide spinner and turns the adapter's loading state off; SUCCESS
     * turns it on and FINISHED turns it off, both ending the spinner.
     */
    private void onInitialState(@Nullable NetworkState networkState) {
        if (networkState == null)
            return;

        switch (networkState.status) {
            case LOADING:
                adapter.setLoadingState(false);
                binding.setLoading(true);
                MessageUtils.dismiss();
                break;

            case FAILED:
                binding.setLoading(false);
                if (!TextUtils.isEmpty(networkState.message))
                    MessageUtils.show(this, networkState.message);
                // On failure the adapter's animation position is reset and its loading state is
                // left as it was.
                adapter.resetAnimationPosition();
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

    private void onPageState(@Nullable NetworkState networkState) {
        // Runs before the null check, so every page update, null included, clears the screen-wide
        // loading flag.
        binding.setLoading(false);
        if (networkState == null)
            return;

        switch (networkState.status) {
            case LOADING:
                MessageUtils.dismiss();
                // Unlike the refresh state, a page LOADING turns the adapter's loading state on.
                adapter.setLoadingState(true);
                break;

            case FAILED:
                if (!TextUtils.isEmpty(networkState.message))
                    MessageUtils.show(this, networkState.message);
                adapter.resetAnimationPosition();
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
     * Broadcasts a search request for the package's server id and title, then finishes, reversing
     * the activity transition if one was used.
     */
    private void onPackageClick(@Nullable View view, @NonNull Package packet) {
        final Intent intent = new Intent("selraren.cms.action.SEARCH");
        intent.putExtra("extra.search.TYPE", "package");
        intent.putExtra("extra.search.SERVER_ID", packet.getId());
        intent.putExtra("extra.search.QUERY", packet.getTitle());
        sendBroadcast(intent);
        androidx.core.app.ActivityCompat.finishAfterTransition(this);
    }

    @Override
    public void onSheetSlid(@NonNull View bottomSheet, float slideOffset) {

    }

    @Override
    public void onSheetStateChanged(@NonNull View bottomSheet, int newState) {
        // Hiding the sheet, by a drag or by onBackPressed, ends the activity.
        if (newState == BottomSheetBehavior.STATE_HIDDEN)
            finish();
    }

    @Override
    public void onBackPressed() {
        // Back closes a visible message first; otherwise it hides the sheet instead of finishing
        // directly.
        if (MessageUtils.isShowing()) {
            MessageUtils.dismiss();
        } else {
            collapseSheet();
        }
    }

    private void collapseSheet() {
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Nullable
    @Override
    public View getHeaderView() {
        // Returns null; this screen gives the base class no header view and, below, no sheet view.
        return null;
    }

    @Nullable
    @Override
    public View getSheetView() {
        return null;
    }

}
