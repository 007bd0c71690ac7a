package ir.selraren.cms.view.other;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import ir.selraren.R;
import ir.selraren.cms.binding.ContentDetailBindingBase;
import ir.selraren.cms.model.FileDownloadState;
import ir.selraren.cms.storage.AppPreferences;
import ir.selraren.cms.storage.StoragePaths;
import ir.selraren.cms.utils.AppHelper;
import ir.selraren.cms.viewmodel.DownloadViewModel;

/**
 * Opened from the app-update notification (AppReceiver): downloads the announced version with
 * DownloadViewModel, shows its progress and then offers the file for install.
 */
public class ActivityAppDownload extends AppCompatActivity {

    private ContentDetailBindingBase binding;
    private DownloadViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_app_download);
        String title = getString(R.string.app_downLoad_title, AppPreferences.getNewVersionName());
        binding.setPageTitle(title);

        viewModel = DownloadViewModel.getInstance(this);
        // The running message goes under the title, the final one into the body.
        viewModel.observeMessage(this, message -> {
            binding.setPageUrl(message);
            binding.textBody.setText(message);
        });
        viewModel.observeState(this, this::showState);

        binding.imageBack.setOnClickListener(view -> finish());
        binding.imageShare.setOnClickListener(view -> {
            viewModel.cancelDownload();
            finish();
        });
        // DownloadViewModel stores the file under the new version code, as an "application/apk".
        binding.imageCover.setOnClickListener(view -> AppHelper.openFile(this,
                StoragePaths.getFilePath("application/apk", AppPreferences.getNewVersionCode()),
                "application/vnd.android.package-archive", title));

        if (savedInstanceState == null)
            viewModel.startDownload();
    }

    /**
     * Loading marks the end of the download: the body replaces the progress. A finished download
     * shows the install button in place of the cancel button.
     */
    private void showState(FileDownloadState state) {
        boolean progress = state.status == FileDownloadState.Status.PROGRESS;
        binding.progressLoading.setMaterialIndeterminate(!progress);
        if (progress)
            binding.progressLoading.setProgress((Integer) state.value / 100f);
        binding.setLoading(state == FileDownloadState.FINISHED || state == FileDownloadState.FAILED);
        binding.setRefreshing(state == FileDownloadState.FINISHED);
    }
}
