/*
 * RecyclerView adapter that inflates one data-binding layout for every row and leaves the row
 * contents to subclasses. onCreateViewHolder and onBindViewHolder forward to createHolder and
 * bindHolder, which subclasses may override. bindHolder looks up the item and hands it, with the
 * click listener, to the abstract bindItem.
 */
package ir.selraren.cms.module.ui.recycler;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ir.selraren.cms.data.media.BitmapLoader;
import ir.selraren.cms.download.ImageLoadTarget;

import java.util.List;

/**
 * <pre>
 *      Base Binding Adapter class
 * </pre>
 */
public abstract class BindingListAdapter<V extends ViewDataBinding, I> extends RecyclerView.Adapter<BindingListAdapter.ItemBindingHolder<V>> {
    /**
     * The list is kept by reference, so outside changes show up once the adapter is notified.
     */
    private List<I> items;
    /**
     * Used for every view type; viewType plays no part in inflation.
     */
    private int layoutId;

    /**
     * Null when built with the two-argument constructor, and bindItem receives it as is.
     */
    private OnItemClickListener<I> listener;

    /*
     * Constructor for an adapter without a click listener
     */
    public BindingListAdapter(List<I> items, int layoutId) {
        this.items = items;
        this.layoutId = layoutId;
    }

    /*
     * Constructor for set listener for each items of list
     */
    public BindingListAdapter(List<I> items, int layoutId, OnItemClickListener<I> listener) {
        this.items = items;
        this.layoutId = layoutId;
        this.listener = listener;
    }

    /**
     * You can override this method to create another holder with more definition
     */
    public ItemBindingHolder<V> createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row view itself.
        V binding = DataBindingUtil.inflate(inflater, layoutId, parent, false);
        return new ItemBindingHolder<>(binding);
    }

    public void bindHolder(ItemBindingHolder<V> holder, int position) {
        bindItem(holder, getItem(position), listener);
    }

    public abstract void bindItem(ItemBindingHolder<V> holder, I item, OnItemClickListener<I> listener);

    public void releaseHolder(ItemBindingHolder<V> holder) {
        // The base onViewRecycled is called directly, since calling this class's override would
        // loop back here; clearing the animation stops any running row animation before reuse.
        super.onViewRecycled(holder);
        if (holder.itemView != null) {
            holder.itemView.clearAnimation();
        }
    }

    /*
     * Returns the item at the given position
     */
    public I getItem(int position) {
        // An out-of-range position throws, as List.get does.
        return items.get(position);
    }

    /*
     * Returns the total count of items in the list
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ItemBindingHolder<V> onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ItemBindingHolder<V> holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public void onViewRecycled(ItemBindingHolder<V> holder) {
        releaseHolder(holder);
    }

    public static class ItemBindingHolder<V extends ViewDataBinding> extends RecyclerView.ViewHolder {
        public V           binding;
        /**
         * Per-holder slots for loaders; nothing in this class sets them.
         */
        public ImageLoadTarget holderData;
        public BitmapLoader itemData;

        public ItemBindingHolder(V binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
