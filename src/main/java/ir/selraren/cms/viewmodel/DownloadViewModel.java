/*
 * Runs the download of a new app version and reports it as a state and a text message.
 * startDownload reads the version's URL, code and name from AppPreferences, wraps them in an
 * Attachment, and runs a DownloadTask on AsyncTask's thread pool. The inner listener turns the
 * task's callbacks into LiveData updates. cancelDownload stops only the most recently started
 * task.
 */
package ir.selraren.cms.viewmodel;

import android.app.Application;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.MutableLiveData;

import ir.selraren.R;
import ir.selraren.cms.App;
import ir.selraren.cms.data.media.DownloadTask;
import ir.selraren.cms.download.SimpleDownloadListener;
import ir.selraren.cms.model.Attachment;
import ir.selraren.cms.model.FileDownloadState;
import ir.selraren.cms.storage.AppPreferences;

public class DownloadViewModel extends AndroidViewModel {

    private static final String TAG = DownloadViewModel.class.getSimpleName();

    private App app;
    private SimpleDownloadListener listener;
    private DownloadTask downloadTask;
    private final MutableLiveData<String> messageLiveData;
    private final MutableLiveData<FileDownloadState> stateLiveData;

    public DownloadViewModel(Application application) {
        super(application);
        app = (App) application;
        stateLiveData = new MutableLiveData<>();
        messageLiveData = new MutableLiveData<>();
        // Created once and shared by every task this view model starts.
        listener = new DownloadStateListener();
    }

    public static DownloadViewModel getInstance(FragmentActivity activity) {
        Application application = activity.getApplication();
        return ViewModelProviders.of(activity, new ReflectiveViewModelFactory(application))
                .get(DownloadViewModel.class);
    }

    public void observeState(LifecycleOwner lifecycleOwner, Observer<FileDownloadState> observer) {
        stateLiveData.observe(lifecycleOwner, observer);
    }

    public void observeMessage(LifecycleOwner lifecycleOwner, Observer<String> observer) {
        messageLiveData.observe(lifecycleOwner, observer);
    }

    public void startDownload() {
        // PENDING and its message are set at once, on the main thread, so the UI reacts before the
        // task reports START.
        messageLiveData.setValue(app.getString(R.string.app_downLoad_pending));
        stateLiveData.setValue(FileDownloadState.PENDING);

        Attachment.Config config = new Attachment.Config();
        config.url = AppPreferences.getNewVersionPath();

        // The version code serves as the attachment id, and the title is formatted with the
        // version name.
        long id = AppPreferences.getNewVersionCode();
        String versionName = AppPreferences.getNewVersionName();
        String title = app.getString(R.string.app_downLoad_title, versionName);
        Attachment newVersion = new Attachment(id, "application/apk", title, config);

        downloadTask = new DownloadTask(newVersion, listener);
        // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of waiting in
        // the default serial queue. Each call replaces downloadTask.
        downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void cancelDownload() {
        if (downloadTask != null) {
            // cancel(true) also allows the running thread to be interrupted.
            downloadTask.cancel(true);
        }
    }

    private class DownloadStateListener implements SimpleDownloadListener {

        /**
         * Callbacks may arrive off the main thread, so every update uses postValue.
         */
        @Override
        public void onStarted() {
            stateLiveData.postValue(FileDownloadState.START);
        }

        @Override
        public void onProgressUpdate(String message, int progress) {
            stateLiveData.postValue(FileDownloadState.progress(progress));
            messageLiveData.postValue(message);
        }

        @Override
        public void onFinished(boolean success) {
            // The success flag picks both the message and the final state: FINISHED or FAILED.
            String message = app.getString(success ? R.string.app_downLoad_success :
                    R.string.app_downLoad_failed);

            messageLiveData.postValue(message);
            stateLiveData.postValue(success ? FileDownloadState.FINISHED : FileDownloadState.FAILED);
        }
    }
}
