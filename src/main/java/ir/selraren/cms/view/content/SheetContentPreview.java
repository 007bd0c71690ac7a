/*
 * Shows a preview of one content item in a bottom sheet activity, with the item loaded by
 * ContentLoaderViewModel for the id in the launch intent. Content from the view model goes to
 * bindContent, which fades the scroll view in from the top, and the load state sets the binding's
 * expanded flag and shows failure messages. Actions from the bound layout either open the rating
 * or comment sheets for a result, or send search and content broadcasts and then finish. Back and
 * the back view tap close by hiding the sheet; the sheet callback then sees STATE_HIDDEN and
 * finishes.
 */
package ir.selraren.cms.view.content;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import ir.dalrario.base.utils.MessageUtils;
import ir.dalrario.common.utils.ToastUtils;
import ir.selraren.R;
import ir.selraren.cms.binding.SheetContentPreviewBinding;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.model.ContentViewChapter;
import ir.selraren.cms.model.NetworkState;
import ir.selraren.cms.module.ui.LockableBottomSheetBehavior;
import ir.selraren.cms.view.BottomSheetActivity;
import ir.selraren.cms.view.auth.ActivityLogin;
import ir.selraren.cms.view.comment.SheetComment;
import ir.selraren.cms.viewmodel.ContentLoaderViewModel;

public class SheetContentPreview extends BottomSheetActivity implements ContentView {
    private static final String TAG = SheetContentPreview.class.getSimpleName();
    private SheetContentPreviewBinding binding;
    private LockableBottomSheetBehavior behavior;
    private ContentLoaderViewModel viewModel;


    // Start the SheetContentPreview activity and receives the result
    public static void startForResult(androidx.fragment.app.Fragment fragment, long contentId, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), SheetContentPreview.class);
        // This key must match the one read in onCreate, where a missing id reads back as -1.
        intent.putExtra("extra.contentPreview.CONTENT_ID", contentId);
        fragment.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.sheet_content_preview);
        behavior = LockableBottomSheetBehavior.requireBehavior(binding.bottomSheet);
        behavior.setHideable(true);
        behavior.setSkipCollapsed(false);
        behavior.addBottomSheetCallback(createSheetCallback());
        setBottomSheetEnabled(true);

        binding.backView.setOnClickListener(this::onCloseClicked);


        long contentId = getIntent().getLongExtra("extra.contentPreview.CONTENT_ID", -1);
        // Without an id the sheet still opens and closes, but no view model, presenter or details
        // handler is set up.
        if (contentId == -1) {
            return;
        }

        viewModel = ContentLoaderViewModel.getInstance(this, contentId);
        viewModel.observeContent(this, this::bindContent);
        viewModel.observeLoadState(this, this::onNetworkStateChanged);


        binding.setPresenter(this);
        binding.showInTabButton.setOnClickListener(this::onDetailsClicked);
    }


    /* Click Handlers */
    private void onCloseClicked(View view) {
        onBackPressed();
    }

    private void onDetailsClicked(View view) { broadcastContentAction(); }


    /**
     * LOADING blanks the scroll view and sets the expanded flag. Every other status clears the
     * flag, and FAILED also shows the message when it is non-empty.
     */
    private void onNetworkStateChanged(NetworkState networkState) {
        switch (networkState.status) {
            case LOADING:
                binding.scrollView.setAlpha(0);
                binding.setExpanded(true);
                break;
            case FAILED:
                binding.setExpanded(false);
                if (!TextUtils.isEmpty(networkState.message)) {
                    ToastUtils.showToast(this, networkState.message);
                }
                break;
            case FINISHED:
            case SUCCESS:
                binding.setExpanded(false);
                break;
        }
    }


    private void bindContent(Content content) {
        // The content is bound while invisible, scrolled to the top, then faded to full opacity
        // over 200 ms, so a new item appears from the top rather than at the old scroll offset.
        binding.scrollView.setAlpha(0);
        binding.setContent(content);

        binding.scrollView.scrollToY(0);
        binding.scrollView.setCurrentScrollY(0);
        ViewCompat.animate(binding.scrollView).alpha(1.0F).setDuration(200L);
    }

    @Override
    public void onSheetStateChanged(@NonNull View view, int state) {
        // hideSheet leads here, and this is where hiding turns into finish.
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
        return binding == null ? null : binding.roundView;
    }

    /**
     * Does not call super: back hides the sheet and the finish comes from onSheetStateChanged.
     * While binding is null, back does nothing.
     */
    @Override
    public void onBackPressed() {
        if (binding != null) {
            hideSheet();
        }
    }

    private void hideSheet() {
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    /**
     * Sends the search as a broadcast with type, server id and query, so whichever receiver
     * handles "selraren.cms.action.SEARCH" performs it.
     */
    public void broadcastSearch(@NonNull String type, long serverId, String text) {
        Intent intent = new Intent("selraren.cms.action.SEARCH");
        intent.putExtra("extra.search.TYPE", type);
        intent.putExtra("extra.search.SERVER_ID", serverId);
        intent.putExtra("extra.search.QUERY", text);
        sendBroadcast(intent);

        // The preview closes right after sending, leaving the search to whichever receiver handles
        // the broadcast.
        androidx.core.app.ActivityCompat.finishAfterTransition(this);
    }


    @Override
    public void showContent(Content content) {
    }


    @Override
    public void showContentInfo(Content content) {
        // Rating needs an account; without one, a message offers a login action instead of opening
        // the rating sheet.
        if (viewModel.isAccountMissing()) {
            MessageUtils.show(this, R.string.rate_need_to_login_message, R.string.login_label, this::openLogin);
            return;
        }

        if (content != null) {
            // The rating sheet is started for a result under request code 12, and comments below
            // under 13.
            SheetRate.startForResultFromActivity(this, content.getId(), 12);
        }
    }


    private void openLogin() {
        ActivityLogin.start(this);
    }


    @Override
    public void showContentDetails(Content content) {
        SheetComment.start(this, content.getId(), 13);
    }


    @Override
    public void showChapter(long publisherId, String name) {
        // Publisher and package selections both become search broadcasts that differ only in the
        // type string.
        broadcastSearch("publisher", publisherId, name);
    }


    @Override
    public void showChapterInfo(long packageId, String name) {
        broadcastSearch("package", packageId, name);
    }


    @Override
    public void showChapterContent(ContentViewChapter chapter) {
    }

    private void broadcastContentAction() {
        Intent intent = new Intent("selraren.cms.action.CONTENT");
        // The id and title come from the view model, which onCreate creates only when an id was
        // passed.
        intent.putExtra("extra.CONTENT_ID", viewModel.getContentId());
        intent.putExtra("extra.CONTENT_TITLE", viewModel.getContentTitle());
        sendBroadcast(intent);

        androidx.core.app.ActivityCompat.finishAfterTransition(this);
    }
}
