/*
 * Maps the search-history row and shows the title of the SearchHistory it is given.
 * setSearchHistory stores the object, sets bit 0x1 and schedules a rebind; executeBindings takes
 * and clears the flags under the lock and, if 0x1 or 0x2 is set, writes getTitle() to the text
 * view. No field of the object is observed, so a changed title shows only after setSearchHistory
 * or invalidateAll is called again.
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ir.selraren.cms.model.SearchHistory;

/**
 * Binds the title of a SearchHistory. Bits: 0x1 searchHistory, 0x2 full rebind.
 */
public class SearchHistoryBindingImpl extends SearchHistoryBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is looked up by id; the two slots are the root row and the title.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;

    private final TextView titleView;
    private long mDirtyFlags = -1;

    public SearchHistoryBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private SearchHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[0]);
        // this.root is the superclass field holding slot 0, while the bare root passed to
        // setRootTag below is the constructor's View parameter.
        this.root.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void setSearchHistory(SearchHistory searchHistory) {
        this.searchHistory = searchHistory;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (88 == variableId) { // searchHistory
            setSearchHistory((SearchHistory) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SearchHistory searchHistory = this.searchHistory;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null searchHistory sends null, which empties the title.
            TextViewBindingAdapter.setText(this.titleView, searchHistory != null ? searchHistory.getTitle() : null);
        }
    }
}
