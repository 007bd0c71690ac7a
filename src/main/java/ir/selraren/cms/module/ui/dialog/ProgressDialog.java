/*
 * Non-cancelable dialog that reports a task's progress through the ViewStateListener callbacks.
 * Title and message are kept in fields and copied into the views in onCreate, so they can be set
 * before the dialog is built. The callbacks and setProgressColor touch views only after onCreate
 * has found them. A start shows an indeterminate bar, progress moves it by percent, completion
 * resets it and cancel dismisses the dialog.
 */
package ir.selraren.cms.module.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.widget.TextView;

import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.selraren.R;
import ir.selraren.cms.download.ViewStateListener;

public class ProgressDialog extends Dialog implements ViewStateListener {

    private TextView            percentText;
    private MaterialProgressBar progressBar;
    private String              title;
    private TextView            titleView;
    private String              message;
    private TextView            messageView;

    public static ProgressDialog show(Context context, String title, String message) {
        ProgressDialog dialog = new ProgressDialog(context, R.style.AlertDialogTheme);
        dialog.setCancelable(false);
        dialog.setTitleText(title);
        dialog.setMessageText(message);
        dialog.show();
        return dialog;
    }

    /**
     * Private, so instances come only from show.
     */
    private ProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setTitleText(String text) {
        this.title = text;
        if (titleView != null)
            titleView.setText(text);
    }

    public void setMessageText(String text) {
        this.message = text;
        if (messageView != null)
            messageView.setText(text);
    }

    /**
     * No color is stored, so a call made before onCreate has no effect.
     */
    public void setProgressColor(int color) {
        if (progressBar != null) {
            ColorStateList colorStateList = ColorStateList.valueOf(color);
            progressBar.setIndeterminateTintList(colorStateList);
            progressBar.setProgressTintList(colorStateList);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
        percentText = findViewById(R.id.txt_progress);
        progressBar = findViewById(R.id.progress);

        titleView = findViewById(R.id.txt_title);
        titleView.setText(title);

        messageView = findViewById(R.id.txt_message);
        messageView.setText(message);
    }

    /**
     * This also overrides Dialog's own onStart, so it runs when the dialog starts as well as from
     * the listener.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (progressBar != null)
            progressBar.setMaterialIndeterminate(true);
        if (percentText != null)
            percentText.setText(null);
    }

    @Override
    public void onComplete() {
        if (progressBar != null) {
            // The bar returns to zero and switches to determinate, smooth mode.
            progressBar.setProgress(0f);
            progressBar.setMaterialIndeterminate(false);
            progressBar.setSmoothProgress(true);
        }
        if (percentText != null)
            percentText.setText(null);
    }

    @Override
    public void onProgress(int progress) {
        if (progressBar != null)
            progressBar.setProgress(progress / 100f);
        if (percentText != null)
            percentText.setText(String.format("%%%s", progress));
    }

    @Override
    public void onCancel() {
        dismiss();
    }
}
