/*
 * Paged adapter that adds one footer row after the items while a page is loading or after a load
 * failed. The two flags decide whether the footer exists, getItemCount adds one for it, and the
 * footer is bound through bindFooter with a retry click. Retry reaches the current list's
 * NetworkPagedSource and runs its last failed load again.
 */
package ir.selraren.cms.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.paging.DataSource;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DiffUtil;

public abstract class LoadMoreAdapter<I, V extends LoadMoreViewHolder> extends BindingListAdapter<I, V> {

    public static final String TAG2 = LoadMoreAdapter.class.getSimpleName();

    public abstract void bindItem(V holder, int viewType, int position);

    /**
     * The footer exists while either flag is set; setLoadingState clears failed and setLoadFailed
     * clears loadingMore, so these setters never leave both true.
     */
    private boolean loadingMore;
    private boolean failed;

    public LoadMoreAdapter(@NonNull DiffUtil.ItemCallback<I> diffCallback) {
        super(diffCallback);
    }

    @Override
    public void onBindViewHolder(@NonNull V holder, int position) {
        int viewType = getItemViewType(position);
        // view type 2 is the load more footer
        if(viewType == 2) {
            holder.bindFooter(isLoadingMore(), isFailed(), this::onRetryClick);
        } else {
            bindItem(holder, viewType, position);
        }
    }

    private void onRetryClick(View view) {
        loadMore();
    }

    /**
     * Works out the footer change from whether it existed before. E.g. with 10 items and no
     * footer, setLoadingState(true) makes the count 11 and inserts at 10; with a footer,
     * setLoadingState(false) drops the count to 10 and removes position 10.
     */
    public void setLoadingState(boolean loadingMore) {
        boolean hadFooter = hasFooter();
        failed = false;
        this.loadingMore = loadingMore;
        if(loadingMore && !hadFooter) {
            notifyItemInserted(getItemCount() - 1);
        } else if(loadingMore) {
            notifyItemChanged(getItemCount() - 1);
        } else if(hadFooter) {
            notifyItemRemoved(getItemCount());
        }
    }

    /**
     * Refreshes the last position, which is the footer row whenever a load was in progress; the
     * footer then shows the error.
     */
    public void setLoadFailed() {
        this.loadingMore = false;
        this.failed = true;
        notifyItemChanged(getItemCount() - 1);
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public boolean isFailed() {
        return failed;
    }

    public boolean hasFooter() {
        return loadingMore || failed;
    }

    /**
     * Does nothing when there is no list or its source is not a NetworkPagedSource. The footer
     * shows loading before retry, and retry only runs if the source holds a failed load.
     */
    protected final void loadMore() {
        PagedList<I> pagedList = getCurrentList();
        if(pagedList == null) {
            return;
        }
        DataSource<?, I> dataSource = pagedList.getDataSource();
        if (dataSource instanceof NetworkPagedSource) {
            NetworkPagedSource src = ((NetworkPagedSource) dataSource);
            setLoadingState(true);
            src.retry();
        }
    }

    @Override
    public I getItem(int position) {
        position = toItemPosition(position);
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The footer has no item behind it, so it gets -1.
        return isFooterPosition(position) ? -1 : super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // 2: footer, 1: item
        return isFooterPosition(position) ? 2 : 1;
    }

    @Override
    public int getItemCount() {
        return hasFooter() ? super.getItemCount() + 1 : super.getItemCount();
    }

    protected boolean isFooterPosition(int position) {
        // The footer is always the last adapter position.
        return hasFooter() && position == getItemCount() - 1;
    }

    @Override
    protected int toItemPosition(int itemPosition) {
        return itemPosition;
    }
}
