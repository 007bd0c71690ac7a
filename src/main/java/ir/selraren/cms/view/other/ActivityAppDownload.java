package ir.selraren.cms.view.other;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import ir.selraren.R;

/**
 * Opened from the app-update notification (AppReceiver); shows the update screen.
 */
public class ActivityAppDownload extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_app_download);
    }
}
