/*
 * Shows the downloads screen: an exit-confirming activity whose onCreate only inflates its
 * data-bound layout and keeps the binding.
 */
package ir.selraren.cms.view.content;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import ir.selraren.R;
import ir.selraren.cms.binding.ActivityDownloadsBinding;
import ir.selraren.cms.view.ExitConfirmActivity;

public class ActivityDownloads extends ExitConfirmActivity {

    private static final String TAG = ActivityDownloads.class.getSimpleName();
    private ActivityDownloadsBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_downloads);
    }
}
