/*
 * Provides a base for view models that react to network changes: the constructor registers a
 * broadcast receiver for connectivity broadcasts on the application, and onCleared unregisters it
 * so the receiver does not outlive the view model. Each matching broadcast becomes a call to the
 * abstract onConnectivityChanged, with the availability read from ApiClient at that moment.
 */
package ir.selraren.cms.viewmodel;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import ir.selraren.cms.App;
import ir.selraren.cms.data.web.ApiClient;

public abstract class ConnectivityViewModel extends AndroidViewModel {

    protected App app;
    private ConnectivityReceiver receiver;

    public ConnectivityViewModel(@NonNull Application app) {

        super(app);
        // The cast requires the application to be an App; any other Application subclass fails
        // here with ClassCastException.
        this.app = (App) app;
        registerConnectivityReceiver();
    }

    @Override
    protected void onCleared() {

        unregisterConnectivityReceiver();
        super.onCleared();
    }

    private void registerConnectivityReceiver() {

        // Removing any earlier receiver first keeps at most one registered per instance.
        unregisterConnectivityReceiver();
        receiver = new ConnectivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        app.registerReceiver(receiver, filter);
    }

    private void unregisterConnectivityReceiver() {

        if (receiver != null) {
            app.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    protected abstract void onConnectivityChanged(boolean connected);

    private class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (ConnectivityManager.CONNECTIVITY_ACTION
                    .equals(intent.getAction())) {
                onConnectivityChanged(ApiClient.isNetworkAvailable());
            }
        }
    }
}
