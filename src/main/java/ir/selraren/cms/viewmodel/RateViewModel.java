/*
 * Exposes the signed-in user's star rating for one content item and posts new ratings. The rate
 * stream is chained from the stored account to the stored content row, so it updates when either
 * changes and reads 0 when there is no account, no content or no activity data. postRate runs on
 * the app's primary executor: it stores the rate locally, then syncs activities and refetches the
 * content when the network is up, and reports progress through the status stream as LOADING, then
 * FINISHED.
 */
package ir.selraren.cms.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import ir.selraren.R;
import ir.selraren.cms.App;
import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.data.media.ActivitySyncTask;
import ir.selraren.cms.data.media.FetchContentTask;
import ir.selraren.cms.data.web.ApiClient;
import ir.selraren.cms.model.Account;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.model.NetworkState;
import ir.selraren.cms.model.UserActivity;

public class RateViewModel extends AndroidViewModel {

    private final static String LOG_TAG =
            RateViewModel.class.getSimpleName();

    private App app;
    private final LiveData<Account> accountLiveData;
    private final LiveData<Integer> rateLiveData;
    private final MutableLiveData<NetworkState> statusLiveData;
    /**
     * ViewModelProviders keys the instance by class within the activity, so the factory, and with
     * it this id, is used only when no RateViewModel exists there yet.
     */
    private long contentId;

    public RateViewModel(@NonNull Application app,
                         long contentId) {

        super(app);
        this.app = (App) app;
        this.contentId = contentId;
        statusLiveData = new MutableLiveData<>();
        accountLiveData = DbRepo.get().getLiveAccount();
        rateLiveData = buildRateLiveData();
    }

    public static RateViewModel create(FragmentActivity activity,
                                       long contentId) {

        Application app = activity.getApplication();
        RateViewModel.RateViewModelFactory factory =
                new RateViewModel.RateViewModelFactory(app, contentId);
        return ViewModelProviders.of(activity, factory).get(RateViewModel.class);
    }

    public void observeStatus(LifecycleOwner lifecycleOwner,
                              Observer<NetworkState> observer) {

        statusLiveData.observe(lifecycleOwner, observer);
    }

    public void observeRate(LifecycleOwner lifecycleOwner,
                            Observer<Integer> observer) {

        rateLiveData.observe(lifecycleOwner, observer);
    }

    private LiveData<Integer> buildRateLiveData() {

        return Transformations.switchMap(accountLiveData, this::rateForAccount);
    }

    /**
     * Called again for every account emission; a null account yields a fresh holder set to 0
     * without reading the content table. Otherwise the one rates holder is handed to every content
     * emission, so the inner switchMap keeps a single source per account.
     */
    private LiveData rateForAccount(Account account) {

        final MutableLiveData<Integer> rates = new MutableLiveData<>();
        if (account == null) {
            rates.setValue(0);
            return rates;
        }
        final LiveData<Content> content =
                DbRepo.get().getLiveContent(contentId);
        return Transformations.switchMap(content, c -> rateFromContent(rates, c));
    }

    private static LiveData rateFromContent(MutableLiveData<Integer> rates,
                                            Content content) {

        int rate;
        // Missing content or activity data falls back to 0, the same value shown when signed out.
        if (content == null || content.getActivities() == null)
            rate = 0;
        else
            rate = content.getActivities().getUserRate();
        rates.setValue(rate);
        return rates;
    }

    public boolean hasAccount() {

        return accountLiveData.getValue() != null;
    }

    public void postRate(float rating) {
        // Running on the primary executor keeps the database write and network calls off the
        // calling thread, which is why storeAndSendRate publishes with postValue.
        app.runOnPrimaryExecutor(() -> {
            storeAndSendRate(rating);
        });
    }

    private void storeAndSendRate(float rating) {
        statusLiveData.postValue(new NetworkState(
                NetworkState.Status.LOADING,
                app.getString(R.string.rate_posting_title)));

        // The cast truncates toward zero, so a rating of 3.5 is sent as "3".
        String starStr = Integer.toString((int) rating);
        UserActivity activity = new UserActivity(
                "content",
                contentId,
                "rate",
                starStr);

        // The rate is stored before any network attempt, so it is kept locally even when offline
        // or when the sync fails.
        DbRepo.get().storeRate(activity);

        boolean success = false;
        try {
            if (ApiClient.isNetworkAvailable()) {
                ActivitySyncTask syncTask = new ActivitySyncTask();
                // Only the sync result decides success; the content refetch runs whether or not
                // the sync succeeded, and its result is not used.
                success = syncTask.execute();
                FetchContentTask ft = new FetchContentTask(contentId);
                ft.execute();
            }
        } finally {
            String msg = app.getString(success ?
                R.string.rate_message_posted : R.string.rate_message_stored);
            NetworkState message = new NetworkState(
                    NetworkState.Status.FINISHED, msg);
            statusLiveData.postValue(message);
        }
    }

    private static class RateViewModelFactory
            extends ViewModelProvider.NewInstanceFactory {

        private final Application application;
        private final long contentId;

        RateViewModelFactory(Application application, long contentId) {

            this.application = application;
            this.contentId = contentId;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {

            // The factory ignores modelClass apart from the cast, so asking it for any class other
            // than RateViewModel fails with ClassCastException.
            return (T) modelClass.cast(new RateViewModel(
                    application, contentId));
        }
    }
}
