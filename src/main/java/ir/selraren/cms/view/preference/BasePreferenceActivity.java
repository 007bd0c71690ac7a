/*
 * Base for preference screens that draw their own title bar. The layout's text view mirrors each
 * setTitle call, and a back image acts as the back key. Back first pops the fragment back stack,
 * then takes the title from the fragment now on top, or the activity's starting title once the
 * stack is empty. The activity itself closes only when there is nothing to pop.
 */
package ir.selraren.cms.view.preference;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ir.selraren.R;
import ir.selraren.cms.view.ExitConfirmActivity;

import java.util.List;

public abstract class BasePreferenceActivity extends ExitConfirmActivity {

    private static final String TAG = BasePreferenceActivity.class.getSimpleName();
    private final static Boolean FLAG = false;

    private CharSequence originalTitle;

    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);
        // Saved before any fragment changes the title, so it can be restored once the back stack
        // is empty.
        originalTitle = getTitle();
        titleView = findViewById(R.id.txt_settings_title);
        findViewById(R.id.img_back).setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // titleView stays null until onCreate has found it, so a title set before then reaches
        // only the window title.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        if (titleView != null) {
            titleView.setText(titleId);
        }
    }

    @Override
    public void onBackPressed() {
        boolean popped = getSupportFragmentManager().popBackStackImmediate();

        if (popped) {
            final int count = getSupportFragmentManager().getBackStackEntryCount();
            if (count == 0)
                setTitle(originalTitle);
            else {
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                // The last fragment in the manager's list is treated as the one now showing. Its
                // title is applied only when it is a TitledPreferenceFragment.
                Fragment fragment = fragments.get(fragments.size() - 1);
                if (fragment instanceof TitledPreferenceFragment) {
                    setTitle(((TitledPreferenceFragment) fragment).getTitle());
                }
            }
        } else
            super.onBackPressed();
    }

}
