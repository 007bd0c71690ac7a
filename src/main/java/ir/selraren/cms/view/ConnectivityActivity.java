/*
 * Activity base that tells subclasses about network changes. A receiver for the connectivity
 * broadcast is registered in onStart and removed in onDestroy, and each broadcast calls
 * onConnectivityChanged with the value of ApiClient.isNetworkAvailable().
 */
package ir.selraren.cms.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import ir.selraren.cms.data.web.ApiClient;

public abstract class ConnectivityActivity extends AppCompatActivity {

    private ConnectivityReceiver connectivityReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerConnectivityReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterConnectivityReceiver();
    }

    protected abstract void onConnectivityChanged(boolean available);

    private void registerConnectivityReceiver() {
        // Removes any earlier receiver first, so an onStart repeated before onDestroy keeps a
        // single registration.
        unregisterConnectivityReceiver();
        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);
    }

    private void unregisterConnectivityReceiver() {
        // The null check and reset make a second call harmless, e.g. onDestroy after the receiver
        // was already removed.
        if(connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    /**
     * An inner class, so it can call the enclosing activity's onConnectivityChanged.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                onConnectivityChanged(ApiClient.isNetworkAvailable());
            }
        }
    }
}
