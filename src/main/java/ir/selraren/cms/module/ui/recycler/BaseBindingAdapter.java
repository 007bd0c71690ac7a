package ir.selraren.cms.module.ui.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ir.selraren.R;
import ir.selraren.cms.download.ImageLoadTarget;

import java.util.List;

/**
 * <pre>
 *      Base Binding Adapter class
 * </pre>
 */
public abstract class BaseBindingAdapter<I> extends RecyclerView.Adapter<BaseBindingAdapter.BindingHolder> {
    /**
     * The list is kept as given, not copied, so later changes to it show through the adapter.
     */
    private List<I>                 items;
    private OnItemClickListener<I> listener;
    /**
     * Starts at 0, so position 0 is never animated.
     */
    private int lastAnimatedPosition;

    /*
     * Constructor for an adapter without a click listener
     */
    public BaseBindingAdapter(List<I> items) {
        this.items = items;
    }

    /*
     * Constructor for set listener for each items of list
     */
    public BaseBindingAdapter(List<I> items, OnItemClickListener<I> listener) {
        this.items = items;
        this.listener = listener;
    }

    /*
     * Set a listener to deal with the event of clicking on the items of this
     * RecyclerView.Adapter
     */
    public void setListener(OnItemClickListener<I> listener) {
        this.listener = listener;
    }

    /**
     * You can override this method to create another holder with more definition
     */
    public BindingHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType is passed on, so subclasses can inflate a different layout per type.
        ViewDataBinding binding = inflateBinding(inflater, parent, viewType);
        return new BindingHolder(binding);
    }

    /**
     * This method should return related ViewDataBinding in every implementation of this method we should
     * call DataBindingUtil.inflate(inflater, R.layout.any_layout, parent, false);
     * for inflating ViewDataBinding
     */
    public abstract ViewDataBinding inflateBinding(LayoutInflater inflater, ViewGroup parent, int viewType);

    public void bindHolder(BindingHolder holder, int position) {
        bindItem(holder, getItem(position), listener);
    }

    public abstract void bindItem(BindingHolder holder, I item, OnItemClickListener<I> listener);

    public void releaseHolder(BindingHolder holder) {
        // Runs the base RecyclerView.Adapter behaviour. Calling this.d here would loop back
        // through the override below.
        super.onViewRecycled(holder);
        if (holder.itemView != null) {
            // Stops any slide-in still running, so a recycled view does not carry it over.
            holder.itemView.clearAnimation();
        }
    }

    public void animateItem(View view, int position) {
        // Only positions beyond the furthest one animated so far slide in, so scrolling back does
        // not replay the animation.
        if (position > lastAnimatedPosition) {
            view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_in_left_fast));
            lastAnimatedPosition = position;
        }
    }

    /*
     * Returns the item at the given position
     */
    public I getItem(int position) {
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
    public BaseBindingAdapter.BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseBindingAdapter.BindingHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public void onViewRecycled(BaseBindingAdapter.BindingHolder holder) {
        // Routes the call to releaseHolder, so subclasses override that method instead.
        releaseHolder(holder);
    }

    public static class BindingHolder<V extends ViewDataBinding> extends RecyclerView.ViewHolder {
        public V           binding;
        public ImageLoadTarget holderData;

        public BindingHolder(V binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
