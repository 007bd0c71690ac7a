/*
 * Waits for the database, then opens ActivityMain. If DbRepo reports the database already created
 * it goes on after a 500 ms delay; otherwise it subscribes and starts the same delay once the
 * creation result arrives. Before leaving it sends the INITIAL action broadcast to AppReceiver,
 * then finishes itself with a fade-out; back presses and connectivity changes are ignored.
 */
package ir.selraren.cms.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import ir.dalrario.core.app.ContextProvider;
import ir.selraren.R;
import ir.selraren.cms.AppReceiver;
import ir.selraren.cms.binding.BaseBinding;
import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.view.home.ActivityMain;

public class ActivitySplash extends ConnectivityActivity {

    public static final String TAG = ActivitySplash.class.getSimpleName();

    private BaseBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash);
        if(DbRepo.get().isDatabaseCreated()) {
            startMainDelayed();
        } else {
            final long startTime = System.currentTimeMillis();
            // checking if database is ready
            DbRepo.get().subscribeOnCreatedDatabase(this, result ->
                    onDatabaseReady(startTime, result));
        }
    }

    @Override
    protected void onConnectivityChanged(boolean available) {
        // we won't use connectivity changes here at Splash
    }

    private void onDatabaseReady(long start, Boolean result) {
        System.currentTimeMillis();
        startMainDelayed();
    }

    private void startMainDelayed() {
        // short delay before leaving the splash screen
        ContextProvider.getHandler()
                .postDelayed(this::startMain, 500L);
    }

    /**
     * The broadcast is explicit, addressed to AppReceiver by class, and goes out before
     * ActivityMain starts. finish comes before overridePendingTransition so the fade-out applies
     * to this screen closing; the 0 enter animation means ActivityMain appears without one.
     */
    private void startMain() {
        sendBroadcast(new Intent(getApplicationContext(), AppReceiver.class)
                .setAction("selraren.cms.action.INITIAL"));
        startActivity(new Intent(this, ActivityMain.class));
        finish();
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        // users can not leave splash screen
    }
}
