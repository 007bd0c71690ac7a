/*
 * Binds SearchHistory entries to the item_search_history layout. A row click passes the clicked
 * view and its entry to the listener given at construction; ActivitySearch uses this to reopen a
 * past search.
 */
package ir.selraren.cms.view.search;

import android.view.View;

import ir.selraren.R;
import ir.selraren.cms.binding.SearchHistoryBinding;
import ir.selraren.cms.model.SearchHistory;
import ir.selraren.cms.module.ui.recycler.BindingListAdapter;
import ir.selraren.cms.module.ui.recycler.OnItemClickListener;

import java.util.List;

public class SearchHistoryAdapter extends BindingListAdapter<SearchHistoryBinding, SearchHistory> {

    private static final String TAG = SearchHistoryAdapter.class.getSimpleName();

    public SearchHistoryAdapter(List<SearchHistory> histories, OnItemClickListener<SearchHistory> onItemClickListener) {
        super(histories, R.layout.item_search_history, onItemClickListener);
    }

    @Override
    public void bindItem(ItemBindingHolder<SearchHistoryBinding> holder, SearchHistory history, OnItemClickListener<SearchHistory> onItemClickListener) {
        holder.binding.setSearchHistory(history);
        // The click handler is set again on every bind, so a recycled row reports the entry it
        // currently shows.
        holder.binding.root.setOnClickListener(v -> onItemClick(onItemClickListener, history, v));
    }

    private static void onItemClick(OnItemClickListener onItemClickListener, SearchHistory history, View v) {
        // With a null listener, clicks do nothing.
        if (onItemClickListener != null)
            onItemClickListener.onClickItem(v, history);
    }

}
