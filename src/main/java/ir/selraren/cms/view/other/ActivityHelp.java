/*
 * Shows the help layout through data binding; its back button finishes the activity.
 */
package ir.selraren.cms.view.other;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import ir.selraren.R;
import ir.selraren.cms.binding.HelpBinding;

/**
 * Opened from the "more" menu; shows the help text.
 */
public class ActivityHelp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned binding holds the inflated views, and the layout is already the activity's
        // content, so the listener can be set at once.
        HelpBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_help);
        binding.backButton.setOnClickListener(view -> finish());
    }
}
