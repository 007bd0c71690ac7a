/*
 * Page-keyed paging source over an abstract loadPage call, moving forward only. The first page
 * starts at offset 0 and each later key maps to an offset in pageSize steps; a short page ends the
 * list. Load progress is posted to two LiveData, one for the first page and one for later pages. A
 * failed load keeps a retry action, which retry runs on the given executor.
 */
package ir.selraren.cms.view;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;

import ir.selraren.cms.model.NetworkState;

import java.util.List;
import java.util.concurrent.Executor;

public abstract class NetworkPagedSource<T> extends PageKeyedDataSource<Integer, T> {

    private static final String TAG = NetworkPagedSource.class.getSimpleName();

    private int pageSize;
    private MutableLiveData<NetworkState> networkState;
    private MutableLiveData<NetworkState> initialState;

    /**
     * Set only after a failed load and cleared when a load starts, so retry repeats just the
     * latest failure.
     */
    private Runnable retryAction;
    private Executor executor;

    public NetworkPagedSource(Executor executor) {
        // Defaults to 10 items per page.
        this(executor, 10);
    }

    public NetworkPagedSource(Executor executor, int pageSize) {
        this.pageSize = pageSize;
        this.networkState = new MutableLiveData<>();
        this.initialState = new MutableLiveData<>();

        this.executor = executor;
    }

    public MutableLiveData<NetworkState> getNetworkState() {
        return networkState;
    }

    public MutableLiveData<NetworkState> getInitialState() {
        return initialState;
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, T> callback) {
        retryAction = null;
        initialState.postValue(NetworkState.LOADING);
        // loadPage returns null on failure; the callback is then not called, so the paging list
        // waits until retry.
        List<T> result = loadPage(0);
        if(result == null) {
            initialState.postValue(NetworkState.FAILED);
            retryAction = () -> retryInitial(params, callback);
        } else {
            // The next key is 2 because the first page covered offset 0; a page shorter than
            // pageSize means no next page. With pageSize 10, 10 items give key 2 and SUCCESS, 7
            // items give null and FINISHED.
            callback.onResult(result, null, (result.size() < pageSize)? null : 2);
            initialState.postValue((result.size() < pageSize) ? NetworkState.FINISHED : NetworkState.SUCCESS);
        }
    }

    private void retryInitial(LoadInitialParams params, LoadInitialCallback callback) {
        loadInitial(params, callback);
    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, T> callback) {
        retryAction = null;
        networkState.postValue(NetworkState.LOADING);
        // Key k reads from offset (k - 1) * pageSize: with pageSize 10, key 2 starts at 10 and key
        // 3 at 20.
        List<T> result = loadPage((params.key - 1) * pageSize);
        if(result == null) {
            // The failed state here carries an empty message, while the first-page failure posts
            // NetworkState.FAILED.
            networkState.postValue(new NetworkState(NetworkState.Status.FAILED, ""));
            retryAction = () -> retryRange(params, callback);
        } else {
            callback.onResult(result, result.size() >= pageSize ? params.key + 1 : null);
            networkState.postValue((result.size() < pageSize) ? NetworkState.FINISHED : NetworkState.SUCCESS);
        }
    }

    private void retryRange(LoadParams params, LoadCallback callback) {
        loadAfter(params, callback);
    }

    /**
     * Does nothing without an executor or when the last load did not fail.
     */
    public void retry() {
        if (executor != null && retryAction != null) {
            executor.execute(retryAction);
        }
    }

    // extending classes should load pages from backend and return them
    protected abstract List<T> loadPage(int start);

    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, T> callback) {
        // only forward paging is supported
    }
}
