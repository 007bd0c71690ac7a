/*
 * Background WorkManager task that starts a content sync for the stored account, if one exists,
 * and reports success in every case.
 */
package ir.selraren.cms.utils;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.data.media.ContentSyncThread;
import ir.selraren.cms.model.Account;

public class SyncWorker extends Worker {
    public static final String TAG = SyncWorker.class.getSimpleName();

    public SyncWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {
        Account account = DbRepo.get().getAccount();
        // With no stored account nothing is synced, yet the result is still success, so
        // WorkManager does not retry the work.
        if (account != null)
            ContentSyncThread.startSync(account.getId(), false);
        return ListenableWorker.Result.success();
    }
}
