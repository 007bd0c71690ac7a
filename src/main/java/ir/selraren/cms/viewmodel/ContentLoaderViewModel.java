/*
 * Supplies one content item from the local store and fetches it from the server when the stored
 * copy is absent or has no text. It also exposes load progress and the signed-in account.
 * loadContentLiveData switches on DbRepo's live content: a complete row is published at once with
 * SUCCESS; otherwise FetchContentTask runs on the app's secondary executor, and only failure
 * publishes a value. The factory passes the id through to the constructor.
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
import androidx.lifecycle.MutableLiveData;

import ir.selraren.cms.App;
import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.data.media.FetchContentTask;
import ir.selraren.cms.model.Account;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.model.NetworkState;

public class ContentLoaderViewModel extends AndroidViewModel {

    private static final String TAG = ContentLoaderViewModel.class.getSimpleName();

    private App app;
    private long contentId;
    private final MutableLiveData<NetworkState> loadState;
    private final LiveData<Account> accountLiveData;
    private final LiveData<Content> contentLiveData;

    public ContentLoaderViewModel(Application application, long contentId) {
        super(application);
        app = (App) application;
        this.contentId = contentId;

        loadState = new MutableLiveData<>();
        accountLiveData = DbRepo.get().getLiveAccount();
        contentLiveData = loadContentLiveData();
    }

    public static ContentLoaderViewModel getInstance(FragmentActivity activity, long localId) {
        Application application = activity.getApplication();
        // Scoped to the activity, so fragments of that activity asking with the same key get the
        // same instance.
        return new ViewModelProvider(activity,
                new ContentLoaderViewModelFactory(application, localId))
                .get(ContentLoaderViewModel.class);
    }

    public void observeContent(LifecycleOwner owner, Observer<Content> observer) {
        contentLiveData.observe(owner, observer);
        // observed alongside, so that isAccountMissing reads the stored account
        accountLiveData.observe(owner, account -> { });
    }

    public void observeLoadState(LifecycleOwner owner, Observer<NetworkState> observer) {
        loadState.observe(owner, observer);
    }

    public boolean isAccountMissing() {
        return accountLiveData.getValue() == null;
    }

    private LiveData<Content> loadContentLiveData() {
        return Transformations.switchMap(
                DbRepo.get().getLiveContent(contentId),
                content -> resolveContent(content));
    }

    private LiveData resolveContent(Content content) {
        final MutableLiveData<Content> result = new MutableLiveData<>();

        // A row without text counts as incomplete and triggers a fetch.
        if (content == null || content.getText() == null) {
            app.runOnSecondaryExecutor(() -> fetchAndPublish(result));

        } else {
            loadState.setValue(NetworkState.SUCCESS);
            result.setValue(content);
        }

        return result;
    }

    private void fetchAndPublish(MutableLiveData<Content> content) {
        // A non-positive id is never fetched: null is posted and loadState is left unchanged.
        if (contentId <= 0) {
            content.postValue((Content) null);
            return;
        }

        loadState.postValue(NetworkState.LOADING);
        FetchContentTask task = new FetchContentTask(contentId);

        // A null result from execute means the fetch failed. On success nothing is posted to
        // result here, so observers see the content only when DbRepo's live content emits again.
        if (task.execute() == null) {
            loadState.postValue(NetworkState.FAILED);
            content.postValue((Content) null);

        } else {
            loadState.postValue(NetworkState.SUCCESS);
        }
    }

    public long getContentId() {
        return contentId;
    }

    public String getContentTitle() {
        // Empty string when no content has been published yet, for example while fetching or after
        // a failed load.
        return contentLiveData.getValue() == null ? "" : contentLiveData.getValue().getTitle();
    }

    // Boilerplate
    @SuppressWarnings("unchecked")
    private static class ContentLoaderViewModelFactory extends ViewModelProvider.NewInstanceFactory {

        private final Application application;
        private final long contentId;

        ContentLoaderViewModelFactory(Application application, long contentId) {
            this.application = application;
            this.contentId = contentId;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) modelClass.cast(new ContentLoaderViewModel(application, contentId));
        }
    }
}
