/*
 * Shows a download's stages in a progress dialog by implementing DownloadListener. The constructor
 * shows the dialog, titled with the content's title, and each stage callback changes the dialog's
 * message text or state. Both progress callbacks feed the same bar, and a successful finish marks
 * the content model as downloaded.
 */
package ir.selraren.cms.download;

import android.content.Context;

import ir.dalrario.base.util.ResourceUtils;
import ir.dalrario.core.app.ContextProvider;
import ir.selraren.R;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.module.ui.dialog.ProgressDialog;

public class DownloadProgressDialog implements DownloadListener {

    private Content content;
    private ProgressDialog dialog;


    public DownloadProgressDialog(final Context context, final Content content) {
        this.content = content;
        this.dialog = ProgressDialog.show(context, content.getTitle(), context.getString(R.string.content_downloading));
        this.dialog.show();
    }

    @Override
    public void onPending() {
        dialog.onStart();
        dialog.setMessageText(ContextProvider.getString(R.string.content_download_pending));
    }

    @Override
    public void onDownloading() {
        dialog.onComplete();
        dialog.setMessageText(ContextProvider.getString(R.string.content_downloading));
    }

    @Override
    public void onProgress(String title, int progress) {
        dialog.onProgress(progress);
    }

    @Override
    public void onExtracting() {
        dialog.setMessageText(ContextProvider.getString(R.string.content_extracting));
        // Switches the bar color for the extraction stage.
        dialog.setProgressColor(ResourceUtils.getColor(R.color.colorPrimaryDark));
        dialog.onComplete();
    }

    @Override
    public void onDownloadProgress(String title, int progress) {
        dialog.onProgress(progress);
    }

    @Override
    public void onFinished(boolean success) {
        // The dialog is dismissed on both success and failure; only success sets the downloaded
        // flag to 1 on the shared content object.
        dialog.onCancel();
        if (success) {
            this.content.setDownloaded(1);
        }
    }
}
