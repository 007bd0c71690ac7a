/*
 * Loads a content item's comments page by page, ten at a time, from ApiClient for the Paging
 * library. The initial load fetches offset 0 and hands back key 2. Each later load with key k
 * fetches offset (k-1)*10 and passes on k+1 until a page comes back short. The progress of initial
 * and follow-up loads is published through two separate LiveData, which the factory's users
 * observe.
 */
package ir.selraren.cms.view.comment;

import androidx.paging.PageKeyedDataSource;
import androidx.lifecycle.MutableLiveData;

import ir.selraren.cms.data.web.ApiClient;
import ir.selraren.cms.model.Comment;
import ir.selraren.cms.model.NetworkState;

import java.util.List;

public class CommentDataSource extends PageKeyedDataSource<Integer, Comment> {
    private static final String TAG = CommentDataSource.class.getSimpleName();

    /**
     * Records whether the latest request was the initial load, along with that request's params
     * and callback.
     */
    private boolean initialLoad;
    private long contentId;
    private final MutableLiveData<NetworkState> afterState;
    private final MutableLiveData<NetworkState> initialState;

    private Object loadParams;
    private Object loadCallback;

    public CommentDataSource(long contentId) {
        this.contentId = contentId;
        afterState = new MutableLiveData<>();
        initialState = new MutableLiveData<>();
    }

    public MutableLiveData<NetworkState> getAfterState() {
        return afterState;
    }

    public MutableLiveData<NetworkState> getInitialState() {
        return initialState;
    }

    // initial load
    @Override
    @SuppressWarnings("unchecked")
    public void loadInitial(LoadInitialParams<Integer> params, LoadInitialCallback<Integer, Comment> callback) {
        initialLoad = true;
        loadParams = params;
        loadCallback = callback;

        // postValue lets these updates be sent from the loading thread; the observer gets them on
        // the main thread.
        postInitialState(NetworkState.LOADING);

        List<Comment> items = fetchComments(0);

        // A null list means the fetch failed. No result is passed to the callback in that case.
        if (items == null) {
            postInitialState(NetworkState.FAILED);
            return;
        }

        // A page of fewer than 10 items is taken as the last one. For example, 10 items give next
        // key 2 and 7 items give null, so no more pages are requested.
        callback.onResult(items, null, items.size() < 10 ? null : 2);

        postInitialState(items.size() < 10 ? NetworkState.FINISHED : NetworkState.SUCCESS);
    }

    private List<Comment> fetchComments(int offset) {
        return ApiClient.getInstance()
                .getComments(contentId, offset, 10);
    }

    // loading previous pages is not supported
    @Override
    @SuppressWarnings("unchecked")
    public void loadBefore(LoadParams<Integer> params, LoadCallback<Integer, Comment> callback) {
    }

    // load the next page
    @Override
    @SuppressWarnings("unchecked")
    public void loadAfter(LoadParams<Integer> params, LoadCallback<Integer, Comment> callback) {
        initialLoad = false;
        loadParams = params;
        loadCallback = callback;

        postAfterState(NetworkState.LOADING);

        Integer key = params.key;
        // Key 2 gives offset 10 and key 3 gives offset 20, which follows the pages of 10 from the
        // initial load.
        List<Comment> items = fetchComments((key - 1) * 10);

        if (items == null) {
            // This failure state carries an empty message, unlike the shared FAILED constant used
            // for the initial load.
            postAfterState(new NetworkState(NetworkState.Status.FAILED, ""));
            return;
        }

        callback.onResult(items, items.size() < 10 ? null : key + 1);

        postAfterState(items.size() < 10 ? NetworkState.FINISHED : NetworkState.SUCCESS);
    }

    private void postInitialState(NetworkState state) {
        initialState.postValue(state);
    }

    private void postAfterState(NetworkState state) {
        afterState.postValue(state);
    }
}
