/*
 * Fetches search suggestions for a query in the background and exposes them along with the stored
 * search history. Each fetch shuts down the previous single-thread executor and starts a new one,
 * and the task waits 700 ms before requesting, so rapid typing only reaches the network for the
 * last query. Suggestions, load state and the connectivity flag are published as LiveData, and
 * every connectivity change re-runs the fetch while a query is set.
 */
package ir.selraren.cms.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.data.media.SuggestionsTask;
import ir.selraren.cms.model.NetworkState;
import ir.selraren.cms.model.SearchHistory;
import ir.selraren.cms.model.Suggestion;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SuggestionViewModel extends ConnectivityViewModel {

    private final static String LOG_TAG =
            SuggestionViewModel.class.getSimpleName();

    private final MutableLiveData<List<Suggestion>> suggestionsLiveData;
    private final MutableLiveData<NetworkState> loadState;
    private final MutableLiveData<Boolean> loadingLiveData;
    private final LiveData<List<SearchHistory>> historyLiveData;
    private ExecutorService executor;
    /**
     * Changed only by setQuery and clear; a null query stops connectivity changes from starting
     * fetches.
     */
    private String query;

    public SuggestionViewModel(@NonNull Application app,
                               String query) {

        super(app);
        suggestionsLiveData = new MutableLiveData<>();
        loadState = new MutableLiveData<>();
        loadingLiveData = new MutableLiveData<>();
        historyLiveData = DbRepo.get().getLiveSearchHistories();
        // setQuery compares against the still-null field, so a non-null initial query starts the
        // first fetch here and a null one does nothing.
        setQuery(query);
    }

    @Override
    protected void onConnectivityChanged(boolean connected) {
        // The receiver calls this on the main thread, so setValue is used here, while the fetch
        // thread uses postValue.
        loadingLiveData.setValue(connected);
        // Re-fetch suggestions for the current query
        if (query != null)
            startFetch();
    }

    public static SuggestionViewModel create(FragmentActivity activity,
                                             String query) {

        Application app = activity.getApplication();
        SuggestionViewModel.SuggestionViewModelFactory factory =
                new SuggestionViewModel.SuggestionViewModelFactory(
                        app, query);
        // Scoped to the activity, so the query argument is used only when the instance is first
        // created.
        return new ViewModelProvider(activity, factory).get(SuggestionViewModel.class);
    }

    public void observeSuggestions(LifecycleOwner lifecycleOwner,
                                   Observer<List<Suggestion>> observer) {

        suggestionsLiveData.observe(lifecycleOwner, observer);
    }

    public void observeLoadState(LifecycleOwner lifecycleOwner,
                                 Observer<NetworkState> observer) {

        loadState.observe(lifecycleOwner, observer);
    }

    public void observeHistory(LifecycleOwner lifecycleOwner,
                               Observer<List<SearchHistory>> observer) {

        historyLiveData.observe(lifecycleOwner, observer);
    }

    public void observeLoading(LifecycleOwner lifecycleOwner,
                               Observer<Boolean> observer) {

        loadingLiveData.observe(lifecycleOwner, observer);
    }

    public String getQuery() {

        return query;
    }

    /**
     * shutdownNow interrupts the old executor's thread, which ends a pending sleep at once or sets
     * the interrupt flag fetchSuggestions checks after the request.
     */
    private void startFetch() {

        cancelFetch();
        executor = Executors.newSingleThreadExecutor();
        executor.execute(this::fetchSuggestions);
    }

    /**
     * Reads the query field after the delay rather than when the fetch was started.
     */
    private void fetchSuggestions() {

        // Debounce typing before hitting the network
        int delayBeforeFetch = 700;
        try {
            // An interrupt here means a newer fetch or clear() took over, so nothing is posted.
            // Typing three characters 200 ms apart cancels the first two waits, and only the third
            // query is sent, 700 ms after the last keystroke.
            Thread.sleep(delayBeforeFetch);
        } catch (InterruptedException e) {
            return;
        }
        loadState.postValue(NetworkState.LOADING);
        SuggestionsTask task = new SuggestionsTask(query);
        List<Suggestion> list = task.execute();

        // A fetch replaced by a newer query or clear() while the request ran posts no suggestions.
        if (!Thread.currentThread().isInterrupted())
            suggestionsLiveData.postValue(list);
        // A null list from the task is reported as FAILED; any other result, an empty list
        // included, is SUCCESS.
        loadState.postValue(list == null ?
                NetworkState.FAILED : NetworkState.SUCCESS);
    }

    public void setQuery(String query) {

        // Equal queries, two nulls included, return early, so repeating the same text does not
        // restart the delay.
        if (TextUtils.equals(query, this.query))
            return;

        this.query = query;
        startFetch();
    }

    /**
     * setValue means clear() must be called on the main thread; the null query also stops
     * connectivity-triggered refetches.
     */
    public void clear() {

        cancelFetch();
        query = null;
        suggestionsLiveData.setValue(null);
    }

    private void cancelFetch() {

        // A shut-down executor is never reused, because startFetch always creates a new one.
        if (executor != null)
            executor.shutdownNow();
    }

    @Override
    protected void onCleared() {

        cancelFetch();
        super.onCleared();
    }

    private static class SuggestionViewModelFactory
            extends ViewModelProvider.NewInstanceFactory {

        private final Application application;
        private final String initialQuery;

        SuggestionViewModelFactory(Application application,
                                   String initialQuery) {
            this.application = application;
            this.initialQuery = initialQuery;
        }
        @SuppressWarnings("unchecked")
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) modelClass.cast(new SuggestionViewModel(
                    application, initialQuery));
        }
    }
}
