package ir.selraren.cms.module.ui.recycler;

import android.view.View;

/**
 * Receives both the clicked view and the item bound to it.
 */
public interface OnItemClickListener<T> {
    /**
     * When the user clicks the item this method will be called
     */
    void onClickItem(View v, T item);
}
