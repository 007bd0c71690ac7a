/*
 * Shows a content item's comments in a bottom sheet, with an input bar for posting a comment or a
 * reply. The content id comes from the starting intent. CommentsViewModel supplies the paged
 * comments, the comment count, and the refresh, load-more, post and account states, and each one
 * drives the adapter or the binding flags. Sending needs a logged-in user, otherwise a dialog
 * offers the login screen. Hiding the sheet finishes the activity, and a successful post with
 * network access sets RESULT_OK for the caller.
 */
package ir.selraren.cms.view.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.dalrario.base.util.ResourceUtils;
import ir.dalrario.gviews.dialog.AlertDialogBuilder;
import ir.dalrario.lib.utils.KeyboardUtils;
import ir.selraren.R;
import ir.selraren.cms.binding.CommentsBinding;
import ir.selraren.cms.data.web.ApiClient;
import ir.selraren.cms.model.Account;
import ir.selraren.cms.model.Comment;
import ir.selraren.cms.model.NetworkState;
import ir.selraren.cms.module.ui.LockableBottomSheetBehavior;
import ir.selraren.cms.view.BottomSheetActivity;
import ir.selraren.cms.view.auth.ActivityLogin;
import ir.selraren.cms.viewmodel.CommentsViewModel;

public class SheetComment extends BottomSheetActivity implements TextWatcher, CommentAdapter.OnCommentClickListener {
    private static final String TAG = SheetComment.class.getSimpleName();

    private LockableBottomSheetBehavior behavior;

    private CommentsViewModel viewModel;

    private CommentsBinding binding;

    private CommentAdapter adapter;

    public static void start(androidx.fragment.app.Fragment fragment, long contentId, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), SheetComment.class);
        intent.putExtra("CONTENT_ID", contentId);
        // CLEAR_TOP plus startActivityForResult lets the caller get RESULT_OK after a post.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity, long contentId, int requestCode) {
        Intent intent = new Intent(activity, SheetComment.class);
        intent.putExtra("CONTENT_ID", contentId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.sheet_comment);
        // The sheet can be hidden and is not set to skip collapsing; its callback reaches
        // onSheetStateChanged and onSheetSlid.
        behavior = LockableBottomSheetBehavior.requireBehavior(binding.progressContainer);
        behavior.setHideable(true);
        behavior.setSkipCollapsed(false);
        behavior.setBottomSheetCallback(createSheetCallback());
        setBottomSheetEnabled(true);

        binding.view.setOnClickListener(this::onBackClick);

        long contentId = getIntent().getLongExtra("CONTENT_ID", -1);
        // Without a content id the sheet still opens but with no adapter or view model, so no
        // comments load.
        if (contentId == -1L) {
            return;
        }

        setupList(binding.recyclerView);

        adapter = new CommentAdapter(this);
        binding.recyclerView.setAdapter(adapter);

        //get view model
        viewModel = CommentsViewModel.getInstance(this, contentId);
        viewModel.observeComments(this, this::onCommentsChanged);

        //show empty message based on the comment count
        viewModel.observeCommentCount(this, this::updateEmptyState);

        //observe refresh (first load) state
        viewModel.observeRefreshState(this, this::onRefreshState);

        //observe load more state
        viewModel.observeLoadState(this, this::onLoadMoreState);

        //observe post comment state
        viewModel.observePostState(this, this::onPostState);

        //observe selected account
        viewModel.observeAccount(this, this::onAccountChanged);

        //text change listener
        binding.input.addTextChangedListener(this);

        binding.sendButton.setOnClickListener(this::onSendClick);
    }

    private void onBackClick(@SuppressWarnings("unused") View v) {
        onBackPressed();
    }

    private void onSendClick(View view) {
        sendComment();
    }

    private void setupList(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // No item animator, so list updates from paging are applied without animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setPreserveFocusAfterLayout(false);
    }

    private void onCommentsChanged(PagedList<Comment> comments) {
        // An empty or null page list refreshes the empty message from the last known count before
        // the list is replaced.
        if (comments == null || comments.isEmpty()) {
            updateEmptyState(viewModel.getCommentCount());
        }
        adapter.submitList(comments);
    }

    private void onAccountChanged(Account account) {
    }

    /**
     * A message shows only while the empty flag is off and the list has no items. For example, a
     * count of 3 shows the waiting-count message with "3", while a null or 0 count shows the plain
     * empty message. In every other case the message is cleared.
     */
    private void updateEmptyState(Integer cnt) {
        String title = "0";
        if (cnt != null) {
            title = ""+ cnt;
        }
        boolean isEmpty = true;
        if (!binding.getEmpty() && (adapter.getCurrentList() == null || adapter.getCurrentList().isEmpty())) {
            isEmpty = false;
            String query;
            if (cnt != null && cnt != 0) {
                query = getString(R.string.comment_waiting_count_message, title);
            } else {
                query = getString(R.string.comment_empty_message);
            }
            binding.setQuery(query);
        }
        if (isEmpty) {
            binding.setQuery(null);
        }
    }

    private void onLoadMoreState(NetworkState networkState) {
        // Any load-more update turns off the empty flag, which allows updateEmptyState to show its
        // message again.
        binding.setEmpty(false);
        switch (networkState.status) {
            case LOADING:
                adapter.setLoadingState(true);
                break;
            case FINISHED:
                adapter.setLoadingState(false);
                break;
            case SUCCESS:
                break;
            case FAILED:
                adapter.setLoadFailed();
                break;
        }
    }

    private void onRefreshState(NetworkState networkState) {
        switch (networkState.status) {
            case LOADING:
                // A new first load clears the footer and the list and sets the empty flag, so no
                // empty message shows while loading.
                adapter.setLoadingState(false);
                binding.setEmpty(true);
                adapter.submitList((PagedList<Comment>) null);
                break;
            case FINISHED:
                binding.setEmpty(false);
                adapter.setLoadingState(false);
                break;
            case SUCCESS:
                binding.setEmpty(false);
                break;
            case FAILED:
                binding.setEmpty(false);
                adapter.setLoadingState(false);
                break;
        }
    }

    private void onPostState(NetworkState networkState) {
        if (networkState == null) {
            return;
        }
        switch (networkState.status) {
            case LOADING:
                // While posting, the sheet cannot be swiped away, and back presses are ignored
                // because the loading flag is set.
                behavior.setHideable(false);
                binding.setLoading(true);
                break;
            case SUCCESS:
            case FINISHED:
                binding.setLoading(false);
                // On success the input and reply target are cleared and the sheet can be hidden
                // again.
                binding.input.setText("");
                binding.setComment(null);
                behavior.setHideable(true);

                // RESULT_OK is set only when the network is reachable. A server message is shown
                // in the subtitle color here and in the error color on failure.
                if (ApiClient.isNetworkAvailable()) {
                    setResult(Activity.RESULT_OK);
                }
                if (!TextUtils.isEmpty(networkState.message)) {
                    showError(networkState.message, ResourceUtils.getColor(R.color.subtitleColor));
                }
                break;
            case FAILED:
                binding.setLoading(false);
                behavior.setHideable(true);
                if (!TextUtils.isEmpty(networkState.message)) {
                    showError(networkState.message, ResourceUtils.getColor(R.color.errorColor));
                }
                break;
        }
    }

    private void sendComment() {
        if (viewModel.isLoggedIn()) {
            // The raw input text is posted; any reply target was set earlier on the view model
            // through onCommentClick.
            KeyboardUtils.hideFrom((View) binding.input);
            viewModel.postComment(binding.input.getText().toString());
        } else {
            new AlertDialogBuilder(this)
                    .setTitle(R.string.comment_need_to_login_title)
                    .setMessage(R.string.comment_need_to_login_message)
                    .setPositiveButton(R.string.login_label_full)
                    .setCancelable(true)
                    .setPositiveColor(ResourceUtils.getColor(R.color.greenDark))
                    .setPositiveListener(this::openLogin)
                    .show();
        }
    }

    @Override
    public void onCommentClick(Comment comment, int pos) {
        // Tapping reply marks the comment as the reply target in both the layout and the view
        // model, then opens the keyboard on the input.
        binding.setComment(comment);
        KeyboardUtils.show(binding.input);
        viewModel.setReplyTo(comment);
    }

    private void showError(String message, int color) {
        new AlertDialogBuilder(this)
                .setTitle(R.string.comment_post_title)
                .setMessage(message)
                .setMessageColor(color)
                .setPositiveButton(R.string.ok)
                .setCancelable(true)
                .show();
    }

    private void openLogin() {
        ActivityLogin.start(this);
    }

    @Override
    public void onSheetStateChanged(View bottomSheet, int newState) {
        // 5: hidden state
        if (newState == 5) {
            finish();
        }
    }

    @Override
    public View getSheetView(){
        // Both views are null until onCreate has set the binding.
        return binding == null ? null : binding.rootLayout;
    }

    @Override
    public View getHeaderView() {
        return binding == null ? null : binding.inputBar;
    }

    @Override
    public void onSheetSlid(View bottomSheet, float slideOffset) {

    }

    @Override
    public void onBackPressed() {
        // Back never calls super. While posting it does nothing. With a reply target it first
        // cancels the reply. Otherwise it hides the sheet, and the hidden state then finishes the
        // activity through onSheetStateChanged.
        if (binding != null && !binding.getLoading()) {
            if (binding.getComment() == null) {
                binding.bottomSheet.setVisibility(View.GONE);
                collapseSheet();
            } else {
                binding.setComment(null);
                binding.input.setText("");
                viewModel.setReplyTo(null);
            }
        }
    }

    private void collapseSheet() {
        // 5: hidden state
        behavior.setState(5);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The flag needs more than 3 characters after trimming. For example, "  ab  " has length 6
        // but trims to 2, so it gives false, while "abcd" gives true.
        binding.setRefreshing(s.length() > 3 && s.toString().trim().length() > 3);
    }
}
