/*
 * Builds and shows an AlertDialog with a custom title and message layout, configured through
 * chained setters that only store values. show dismisses any dialog it showed before and builds a
 * new one from the stored fields each time. Both buttons route to this object's onClick, which
 * dismisses the dialog and then runs the matching Runnable. Button colours are applied only after
 * the dialog is shown.
 */
package ir.dalrario.gviews.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import ir.dalrario.gviews.R2;

public class AlertDialogBuilder implements DialogInterface.OnClickListener {

    private Context context;
    private String title, message, htmlMessage, positiveText, negativeText;
    private AlertDialog dialog;
    private boolean cancelable;
    /**
     * A value of 0 means unset and leaves the theme's colour, so a fully transparent colour cannot
     * be chosen.
     */
    private int titleColor, messageColor, positiveColor, negativeColor;
    private boolean darkTheme;
    private Runnable positiveListener, negativeListener, dismissListener;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public void show() {
        // Only the dialog from the previous show is tracked; it is closed before a new one
        // replaces it.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

        if (TextUtils.isEmpty(positiveText)) {
            // An empty or null positive label falls back to the ok string, so the positive button
            // always has text.
            positiveText = context.getString(R2.string.ok);
        }

        if (darkTheme) {
            // This replaces the stored context, so later string lookups use the wrapped context
            // and each further show wraps it again.
            context = createDarkThemeContext();
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setPositiveButton(positiveText, this);
        builder.setNegativeButton(negativeText, this);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent; setView below places the layout inside the dialog.
        View customLayout = inflater.inflate(R2.layout.dialog_alert_layout, null);

        TextView title_tv = customLayout.findViewById(R2.id.title);
        TextView message_tv = customLayout.findViewById(R2.id.message);

        if (titleColor != 0) {
            title_tv.setTextColor(titleColor);
        }
        if (messageColor != 0) {
            message_tv.setTextColor(messageColor);
        }

        title_tv.setText(title);
        // An HTML message, when set, takes precedence over the plain message.
        if (htmlMessage != null)
            message_tv.setText(fromHtml(htmlMessage));
        else
            message_tv.setText(message);

        builder.setView(customLayout);
        dialog = builder.create();
        dialog.setCancelable(cancelable);

        if (dismissListener != null) {
            // The dismiss listener is registered only if one is set when show is called.
            dialog.setOnDismissListener(this::dispatchDismiss);
        }
        dialog.show();

        // The button views are looked up only after show, because the dialog has created them by
        // then.
        if (positiveColor != 0) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(positiveColor);
        }
        if (negativeColor != 0) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(negativeColor);
        }
    }

    /**
     * The dialog argument is ignored; only the stored Runnable runs.
     */
    private void dispatchDismiss(DialogInterface dialog) {
        dismissListener.run();
    }

    @SuppressWarnings("deprecation")
    private Spanned fromHtml(String html) {
        Spanned result;
        // An empty string returns null, so setText shows no message text.
        if (TextUtils.isEmpty(html)) {
            return null;
        }

        // On API 24 and above the flag overload is used; legacy mode keeps the paragraph handling
        // of the one-argument form used below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    private Context createDarkThemeContext() {
        return new ContextThemeWrapper(context, R2.style.AlertDialogDarkTheme);
    }


    /**
     * The string is resolved right away with the current context, before any dark theme wrapping
     * done in show.
     */
    public AlertDialogBuilder setTitle(int titleId) {
        this.title = context.getString(titleId);
        return this;
    }

    public AlertDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public AlertDialogBuilder setMessage(int messageId) {
        this.message = context.getString(messageId);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int positiveTextId) {
        this.positiveText = context.getString(positiveTextId);
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int negativeTextId) {
        this.negativeText = context.getString(negativeTextId);
        return this;
    }

    public AlertDialogBuilder setMessageColor(int color) {
        this.messageColor = color;
        return this;
    }

    public AlertDialogBuilder setPositiveColor(int color) {
        this.positiveColor = color;
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AlertDialogBuilder setPositiveListener(Runnable positiveListener) {
        this.positiveListener = positiveListener;
        return this;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // The dialog is dismissed before the listener runs, so any dismiss listener
                // registered in show fires first.
                dialog.dismiss();
                if (positiveListener != null) {
                    positiveListener.run();
                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                if (this.negativeListener != null) {
                    negativeListener.run();
                }
                break;
        }
    }
}
