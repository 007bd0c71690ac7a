/*
 * View holder base that uses the root view of a data binding as its item view.
 */
package ir.selraren.cms.view;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BindingViewHolder extends RecyclerView.ViewHolder {

    public BindingViewHolder(@NonNull ViewDataBinding binding) {
        super(binding.getRoot());
    }
}
