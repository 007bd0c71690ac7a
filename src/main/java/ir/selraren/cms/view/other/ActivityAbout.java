/*
 * Shows the about layout through data binding and closes when its image view is tapped, which
 * returns to the screen that opened it.
 */
package ir.selraren.cms.view.other;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import ir.selraren.R;
import ir.selraren.cms.binding.ActivityAboutBinding;

/**
 * Opened from the "more" menu; shows the about text.
 */
public class ActivityAbout extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView both inflates the layout and makes it the activity's content, so the
        // binding's views are already on screen.
        ActivityAboutBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_about);
        binding.imageView.setOnClickListener(view -> finish());
    }
}
