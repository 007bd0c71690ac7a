/*
 * Turns two broadcast actions into Listener calls. One is a search request with title, type, ids,
 * query and a package flag; the other is a content selection with a local id and title. Other
 * actions are ignored. The no-argument constructor leaves the listener null, so events are
 * dropped.
 */
package ir.selraren.cms.view.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SearchReceiver extends BroadcastReceiver {

    private Listener listener;

    public SearchReceiver() {
    }

    public SearchReceiver(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("selraren.cms.action.SEARCH".equals(intent.getAction())) {

            String title = intent.getStringExtra("extra.search.TITLE");
            String type = intent.getStringExtra("extra.search.TYPE");
            long localId = intent.getLongExtra("extra.search.LOCAL_ID", 0);
            long serverId = intent.getLongExtra("extra.search.SERVER_ID", 0);
            // Missing extras default to 0 or false. The broadcast from ActivitySearch sets no
            // package flag, so it arrives as false.
            boolean isPackage = intent.getBooleanExtra("extra.search.IS_PPACKAGE", false);
            String query = intent.getStringExtra("extra.search.QUERY");

            if (listener != null) {
                listener.onSearchRequested(title, type, localId, serverId, query, isPackage);
            }

        } else if ("selraren.cms.action.CONTENT".equals(intent.getAction())) {

            long localId = intent.getLongExtra("extra.CONTENT_ID", -1);
            String title = intent.getStringExtra("extra.CONTENT_TITLE");

            // -1 marks a missing content id, and such broadcasts are dropped.
            if (localId != -1 && listener != null) {
                listener.onContentSelected(localId, title);
            }

        }
    }


    public interface Listener {

        void onSearchRequested(String title, String type, long localId, long serverId, String query, boolean isPackage);

        void onContentSelected(long localId, String title);

    }
}
