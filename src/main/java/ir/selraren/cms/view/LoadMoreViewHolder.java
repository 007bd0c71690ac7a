/*
 * View holder base that can also draw the footer row, given whether to show progress, whether to
 * show an error, and the click listener that retries.
 */
package ir.selraren.cms.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LoadMoreViewHolder extends BindingViewHolder {

    public LoadMoreViewHolder(@NonNull ViewDataBinding binding) {
        super(binding);
    }

    public abstract void bindFooter(boolean showProgressBar, boolean showError, View.OnClickListener retry);
}
