/*
 * Activity base with a press-twice-to-exit helper: the first handleExit call shows a toast and
 * opens a 2-second window, and a second call within it finishes the activity. Vector drawables
 * from resources are enabled for AppCompat once, when the class loads.
 */
package ir.selraren.cms.view;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.firebase.analytics.FirebaseAnalytics;

import ir.dalrario.common.utils.ToastUtils;
import ir.dalrario.core.app.ContextProvider;
import ir.selraren.R;

public abstract class ExitConfirmActivity extends AppCompatActivity {

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private boolean exitPending;
    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * Example: a call at 0 ms shows the toast and a call at 1500 ms finishes; a second call at
     * 2500 ms instead shows the toast again.
     */
    protected void handleExit() {
        if(exitPending) {
            finish();
        } else {
            exitPending = true;
            ToastUtils.show(R.string.exit_app);
            ContextProvider.getHandler()
                    .postDelayed(this::resetExitPending, 2000);
        }
    }

    private void resetExitPending() {
        exitPending = false;
    }
}
