/*
 * Backs a comment screen for one content item. It exposes a paged comment list from the server,
 * the comment count read from the stored content, the signed-in account, and posting of new
 * comments or replies. CommentDataSource loads the pages on a five-thread pool, and each source's
 * state LiveData is forwarded into loadState and refreshState. postComment stores the comment as a
 * local user activity on the app's secondary executor, syncs it and refetches the content when
 * online, and reports progress through postState. replyTo is shared between the UI thread and that
 * executor.
 */
package ir.selraren.cms.viewmodel;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import ir.selraren.R;
import ir.selraren.cms.App;
import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.data.media.ActivitySyncTask;
import ir.selraren.cms.data.media.FetchContentTask;
import ir.selraren.cms.data.web.ApiClient;
import ir.selraren.cms.model.Account;
import ir.selraren.cms.model.Comment;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.model.NetworkState;
import ir.selraren.cms.model.UserActivity;
import ir.selraren.cms.view.comment.CommentDataSource;
import ir.selraren.cms.view.comment.CommentDataSourceFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CommentsViewModel extends AndroidViewModel {

    private static final String TAG = CommentsViewModel.class.getSimpleName();

    private App app;
    /**
     * Written under the instance lock. storeComment reads it once without the lock, and volatile
     * makes the latest write visible to that read.
     */
    private volatile Comment replyTo;
    private ExecutorService executor;
    private long contentId;
    private final MutableLiveData<NetworkState> postState;
    private final MutableLiveData<NetworkState> loadState;
    private final MutableLiveData<NetworkState> refreshState;
    private final LiveData<PagedList<Comment>> commentsLiveData;
    private final LiveData<Integer> commentCountLiveData;
    private final LiveData<Account> accountLiveData;


    public CommentsViewModel(Application application, long contentId) {
        super(application);
        app = (App) application;
        this.contentId = contentId;
        // The pool serves only paged fetches and is shut down in onCleared.
        executor = Executors.newFixedThreadPool(5);

        postState = new MutableLiveData<>();
        refreshState = new MutableLiveData<>();
        loadState = new MutableLiveData<>();

        accountLiveData = DbRepo.get().getLiveAccount();

        commentsLiveData = createCommentsList();
        commentCountLiveData = loadCommentCount();
    }

    public static CommentsViewModel getInstance(FragmentActivity activity, long contentId) {
        Application application = activity.getApplication();
        return ViewModelProviders.of(activity,
                new CommentsViewModelFactory(application, contentId))
                .get(CommentsViewModel.class);
    }

    public void observeComments(LifecycleOwner lifecycleOwner,
                                Observer<PagedList<Comment>> observer) {
        commentsLiveData.observe(lifecycleOwner, observer);
    }

    public void observeCommentCount(LifecycleOwner lifecycleOwner, Observer<Integer> observer) {
        commentCountLiveData.observe(lifecycleOwner, observer);
    }

    public void observeRefreshState(LifecycleOwner lifecycleOwner,
                                    Observer<NetworkState> observer) {
        refreshState.observe(lifecycleOwner, observer);
    }

    public void observeLoadState(LifecycleOwner lifecycleOwner,
                                 Observer<NetworkState> observer) {
        loadState.observe(lifecycleOwner, observer);
    }

    public void observePostState(LifecycleOwner lifecycleOwner,
                                 Observer<NetworkState> observer) {
        postState.observe(lifecycleOwner, observer);
    }

    public void observeAccount(LifecycleOwner lifecycleOwner,
                               Observer<Account> observer) {
        accountLiveData.observe(lifecycleOwner, observer);
    }

    public LiveData<Integer> loadCommentCount() {
        // Emits 0 when the stored content is null or has no activity; otherwise it emits that
        // content's comment count.
        return Transformations.switchMap(DbRepo.get().getLiveContent(contentId),
                content -> countComments(content));
    }

    private static LiveData countComments(Content content) {
        final MutableLiveData<Integer> result = new MutableLiveData<>();
        result.setValue(content == null || !content.hasActivity() ?
                0 : content.getActivities().getCommentCount());
        return result;
    }

    private LiveData<PagedList<Comment>> createCommentsList() {
        CommentDataSourceFactory factory =
                new CommentDataSourceFactory(contentId);

        // Forwarding is attached to every source the factory publishes, so state from a newly
        // created source still reaches loadState and refreshState.
        factory.getSourceLiveData().observeForever((CommentDataSource source) -> {
            source.getInitialState().observeForever((NetworkState state) -> {
                // Initial-load state goes to loadState, and state from pages loaded afterwards
                // goes to refreshState.
                loadState.setValue(state);
            });

            source.getAfterState().observeForever((NetworkState state) -> {
                refreshState.setValue(state);
            });
        });

        // Pages hold 10 comments, and the next page is requested when the list comes within 5
        // items of its end.
        PagedList.Config config = new PagedList.Config.Builder()
                .setPrefetchDistance(5)
                .setPageSize(10)
                .build();

        return new LivePagedListBuilder<>(factory, config)
                .setFetchExecutor(executor)
                .build();
    }

    /**
     * Returns 0 until the count LiveData has emitted.
     */
    public int getCommentCount() {
        Integer count = commentCountLiveData.getValue();
        return count == null ? 0 : count;
    }

    public void setReplyTo(Comment comment) {
        synchronized (this) {
            this.replyTo = comment;
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        executor.shutdown();
    }

    /**
     * Reads the last account value, so it gives false until the account LiveData has emitted a
     * non-null account.
     */
    public boolean isLoggedIn() {
        return accountLiveData.getValue() != null;
    }

    public void postComment(final String text) {
        app.runOnSecondaryExecutor(() -> storeComment(text));
    }

    private void storeComment(final String text) {
        postState.postValue(new NetworkState(NetworkState.Status.LOADING,
                app.getString(R.string.comment_posting_title)));

        // The comment is saved locally before any network attempt, so it is kept while offline.
        // target is read once, so a concurrent setReplyTo cannot change which parent this comment
        // gets.
        UserActivity comment = new UserActivity("content", contentId, "comment", text);
        final Comment target = replyTo;
        if (target != null) comment.setParent(target.getId());
        DbRepo.get().storeUserActivity(comment);

        // posted stays false when offline or when the sync throws. The finally block posts
        // FINISHED in every case, so the UI leaves the loading state; an exception still
        // propagates afterwards.
        boolean posted = false;
        try {
            if (ApiClient.isNetworkAvailable()) {
                posted = new ActivitySyncTask().execute();
                new FetchContentTask(contentId).execute();
            }
        } finally {
            String message = posted ? app.getString(R.string.comment_message_posted) :
                    app.getString(R.string.comment_message_stored);
            postState.postValue(new NetworkState(NetworkState.Status.FINISHED, message));
        }

        // Cleared after every post unless a new target was set meanwhile, so the next comment is
        // top-level unless setReplyTo is called again.
        synchronized (this) {
            if (replyTo == target) replyTo = null;
        }
    }


    // Boilerplate
    @SuppressWarnings("unchecked")
    private static class CommentsViewModelFactory extends ViewModelProvider.NewInstanceFactory {

        private final Application application;
        private final long contentId;

        CommentsViewModelFactory(Application application, long contentId) {
            this.application = application;
            this.contentId = contentId;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) modelClass.cast(new CommentsViewModel(application, contentId));
        }
    }
}
