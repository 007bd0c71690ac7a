package ir.selraren.cms.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import ir.selraren.cms.model.SearchHistory;

/**
 * Binding for R.layout.item_search_history: one earlier search, shown by its title. The row itself
 * is exposed as root for the click.
 */
public abstract class SearchHistoryBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout root;
    @Bindable
    protected SearchHistory searchHistory;

    protected SearchHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout root) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
    }

    public abstract void setSearchHistory(@Nullable SearchHistory searchHistory);
}
