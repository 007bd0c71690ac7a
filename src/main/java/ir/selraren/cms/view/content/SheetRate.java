/*
 * Lets the user rate one content item from a bottom sheet, with RateViewModel holding the current
 * rating and the submission status for the id in the launch intent. The stored rating fills the
 * bar and subtitle. Tapping the rating label submits the bar value when an account exists;
 * otherwise a dialog offers login. The status observer makes the sheet read-only while loading. On
 * FINISHED it sets RESULT_OK when the network is available and hides the sheet, which finishes the
 * activity.
 */
package ir.selraren.cms.view.content;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import ir.dalrario.base.util.ResourceUtils;
import ir.selraren.R;
import ir.dalrario.gviews.dialog.AlertDialogBuilder;
import ir.selraren.cms.binding.RatingSheetBinding;
import ir.selraren.cms.data.web.ApiClient;
import ir.selraren.cms.model.NetworkState;
import ir.selraren.cms.module.ui.LockableBottomSheetBehavior;
import ir.selraren.cms.view.BottomSheetActivity;
import ir.selraren.cms.view.auth.ActivityLogin;
import ir.selraren.cms.viewmodel.RateViewModel;

public class SheetRate extends BottomSheetActivity {
    private static final String TAG = SheetRate.class.getSimpleName();
    private RatingSheetBinding binding;
    private LockableBottomSheetBehavior behavior;
    private RateViewModel viewModel;


    // Start SheetRate from a fragment and receive the result
    public static void startForResultFromFragment(androidx.fragment.app.Fragment fragment, long id, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), SheetRate.class);
        intent.putExtra("rate.CONTENT_ID", id);
        // If a SheetRate is already in the task, the activities above it are closed rather than a
        // new one being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.startActivityForResult(intent, requestCode);
    }

    // Start SheetRate from an activity and receive the result
    public static void startForResultFromActivity(Activity activity, long id, int requestCode) {
        Intent intent = new Intent(activity, SheetRate.class);
        intent.putExtra("rate.CONTENT_ID", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.sheet_rate);
        behavior = LockableBottomSheetBehavior.requireBehavior(binding.bottomSheet);
        behavior.setHideable(true);
        behavior.setSkipCollapsed(false);
        behavior.addBottomSheetCallback(createSheetCallback());

        binding.backView.setOnClickListener(this::onCloseClicked);


        // A missing id returns early: the sheet can still close, but no view model or rating
        // handlers are set.
        long contentId = getIntent().getLongExtra("rate.CONTENT_ID", -1);
        if (contentId == -1) {
            return;
        }

        viewModel = RateViewModel.create(this, contentId);
        viewModel.observeRate(this, this::showRating);
        viewModel.observeStatus(this, this::onNetworkStateChanged);

        binding.ratingBar.setOnRatingBarChangeListener(this::onRatingChanged);
        binding.ratingLabel.setOnClickListener(this::onSubmitClicked);
    }


    /* Click Handlers */
    private void onCloseClicked(View view) {
        onBackPressed();
    }


    private void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The subtitle flag is on for any rating above 0, so clearing to 0 stars turns it off.
        binding.setHasSubtitle(rating > 0);
    }


    private void onSubmitClicked(View view) {
        submitRating();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    private void showRating(Integer rating) {
        // Null and 0 both mean no rating: the plain title shows and the bar keeps its value. A
        // rating of 4 shows the title with "4" and sets four stars.
        if (rating == null || rating == 0) {
            binding.setSubtitle(getString(R.string.rate_title));
        } else {
            binding.setSubtitle(getString(R.string.rate_title_with_value, String.valueOf(rating)));
            binding.ratingBar.setRating(rating);
        }
    }


    private void onNetworkStateChanged(NetworkState state) {
        if (state == null) {
            return;
        }

        // The title takes the message of every status before the switch runs.
        binding.setTitle(state.message);

        switch (state.status) {
            case LOADING:
                binding.setReadOnly(true);
                break;
            case SUCCESS:
                binding.setReadOnly(false);
                break;
            case FAILED:
                binding.setReadOnly(false);
                break;
            case FINISHED:
                binding.setReadOnly(false);
                // RESULT_OK is set only if the network is available at that moment; otherwise the
                // caller gets the default canceled result.
                if (ApiClient.isNetworkAvailable()) {
                    setResult(RESULT_OK);
                }
                hideSheet();
                break;
        }
    }

    @Override
    public void onSheetStateChanged(@NonNull View view, int state) {
        if (state == BottomSheetBehavior.STATE_HIDDEN) {
            finish();
        }
    }


    @Override
    public void onSheetSlid(@NonNull View view, float slideOffset) {
    }


    @Override
    public View getSheetView() {
        return binding == null ? null : binding.rootLayout;
    }


    @Override
    public View getHeaderView() {
        return binding == null ? null : binding.scrollView;
    }


    @Override
    public void onBackPressed() {
        // Back is ignored while read-only, which this file sets during LOADING, so the sheet
        // cannot be closed mid-submit.
        if (binding != null && !binding.isReadOnly()) {
            hideSheet();
        }
    }


    private void hideSheet() {
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }


    private void submitRating() {
        if (viewModel.hasAccount()) {
            // Posts the bar's current float value, which may differ from the rating loaded through
            // showRating if the user changed it.
            viewModel.postRate(binding.ratingBar.getRating());
        } else {
            new AlertDialogBuilder(this)
                    .setTitle(R.string.rate_need_to_login_title)
                    .setMessage(R.string.rate_need_to_login_message)
                    .setPositiveButton(R.string.login_label_full)
                    .setCancelable(true)
                    .setPositiveColor(ResourceUtils.getColor(R.color.greenDark))
                    .setPositiveListener(this::openLogin)
                    .show();
        }
    }


    private void openLogin() {
        ActivityLogin.start(this);
    }
}
