/*
 * Modal dialog that shows a version heading and a change log rendered from HTML. The static show
 * method stores the text before showing, because onCreate reads it when building the content. The
 * dialog cannot be dismissed by back or an outside touch, only by its button.
 */
package ir.selraren.cms.module.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import ir.dalrario.core.util.NumberFormatter;
import ir.selraren.R;
import ir.selraren.cms.storage.AppPreferences;
import ir.selraren.cms.utils.AppHelper;

public class ChangeLogDialog extends Dialog {

    private String text;

    public static void show(Context context, String changeLog) {
        ChangeLogDialog dialog = new ChangeLogDialog(context, R.style.AlertDialogTheme);
        dialog.setCancelable(false);
        dialog.setChangeLog(changeLog);
        dialog.show();
    }

    public ChangeLogDialog(Context context,
                           int themeResId) {
        super(context, themeResId);
    }

    public void setChangeLog(String changeLog) {
        text = changeLog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_log);
        Context context = getContext();
        TextView version   = findViewById(R.id.change_log_version);
        TextView txtText   = findViewById(R.id.txt_change_loge);
        TextView btnCancel = findViewById(R.id.change_log_button);

        String versionTitle = context.getString(R.string.version_title);
        // The version name goes through NumberFormatter.format before it fills the version_title
        // pattern.
        version.setText(String.format(versionTitle, NumberFormatter.format((Object) AppHelper.getVersionName())));

        // Each "&lt;" becomes "<", and every "-" in the text is replaced by the green check mark
        // markup, including hyphens inside words.
        CharSequence normalized = NumberFormatter.normalizeDigits(text.replace("&lt;", "<")
                .replace("-", "<font color=\"#55bb88\" >&nbsp;&nbsp;&#10003;</font>"));
        txtText.setText(HtmlCompat.fromHtml(normalized.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY));
        // The current version code is saved as soon as the content is built, before the user
        // closes the dialog.
        AppPreferences.setVersionCode(AppHelper.getVersionCode());
        btnCancel.setOnClickListener(v -> onCloseClicked(v));
    }


    private void onCloseClicked(View v) {
        dismiss();
    }
}
