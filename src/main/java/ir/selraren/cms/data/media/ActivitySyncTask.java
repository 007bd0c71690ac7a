/*
 * Uploads locally stored user activities to the server and records the outcome in the local
 * database, as a Callable for an executor. It returns false when offline or when the response or
 * its data is missing. It returns true when there is nothing to upload or after the returned
 * records are processed.
 */
package ir.selraren.cms.data.media;

import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.data.web.ApiClient;
import ir.selraren.cms.model.Resp;
import ir.selraren.cms.model.UserActivity;

import java.util.List;
import java.util.concurrent.Callable;

public class ActivitySyncTask implements Callable {

    private static final String TAG = ActivitySyncTask.class.getSimpleName();

    @Override
    public Object call() throws Exception {
        return execute();
    }

    /**
     * Unlike the other tasks there is no try/catch, so exceptions from the API or database
     * propagate out of call().
     */
    public Boolean execute() {
        return syncActivities();
    }

    private boolean syncActivities() {
        if (!ApiClient.isNetworkAvailable()) {
            return false;
        }
        List<UserActivity> activities = DbRepo.get().getUploadableActivities();
        if (activities == null || activities.isEmpty()) {
            return true;
        }
        final Resp resp = ApiClient.getInstance().postActivity(activities);
        if (resp == null) {
            return false;
        }
        // The response data replaces the local list, so only entries echoed back by the server are
        // marked below.
        activities = (List<UserActivity>) resp.data;
        if (activities == null) {
            return false;
        }
        // mark activities the server accepted, then drop old ones
        for (UserActivity activity : activities) {
            if (activity.getState() == 1) {
                DbRepo.get().updateUserActivity(activity.getId(), activity.getServerId());
            }
        }
        DbRepo.get().deleteOldUserActivity();
        return true;
    }
}
