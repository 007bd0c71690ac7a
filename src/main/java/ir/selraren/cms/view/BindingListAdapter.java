/*
 * Paged RecyclerView adapter that builds each view holder from a data binding layout chosen by
 * view type, through getLayoutRes and createHolder. Item ids come from the subclass per item, and
 * a slide-in animation plays for items as positions grow, with the high-water mark reset on each
 * new list.
 */
package ir.selraren.cms.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;

import ir.selraren.R;

public abstract class BindingListAdapter<I, V extends BindingViewHolder> extends PagedListAdapter<I, V> {

    public static final String TAG = BindingListAdapter.class.getSimpleName();

    protected abstract @LayoutRes int getLayoutRes(int type);
    protected abstract V createHolder(ViewDataBinding binding);
    protected abstract long getItemId(I item);
    /**
     * Maps an adapter position to the position of the item in the paged list.
     * @param itemPosition adapter position
     * @return position in the paged list
     */
    protected abstract int toItemPosition(int itemPosition);

    /**
     * Highest position already animated; -1 means none, so position 0 animates first.
     */
    private int lastAnimatedPosition = -1;

    public BindingListAdapter(@NonNull DiffUtil.ItemCallback<I> diffCallback) {
        super(diffCallback);
    }

    @Override
    public long getItemId(int position) {
        I item = getItem(position);
        return getItemId(item);
    }

    @NonNull
    @Override
    public V onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(@NonNull V holder) {
        recycleItem(holder);
    }

    /**
     * Clears any running animation so a recycled view does not carry a slide-in into its next
     * position.
     */
    public void recycleItem(@NonNull V holder) {
        if(holder.itemView != null) {
            holder.itemView.clearAnimation();
        }
        super.onViewRecycled(holder);
    }

    @Override
    public void submitList(@NonNull PagedList<I> submission) {
        // Reset first so the new list's items animate again from position 0.
        resetAnimationPosition();
        super.submitList(submission);
    }

    public void resetAnimationPosition() {
        lastAnimatedPosition = -1;
    }

    /**
     * Only positions above the last animated one slide in, so scrolling back up shows items
     * without animation; e.g. after positions 0 to 7 have animated, binding 5 again does nothing
     * and binding 8 animates.
     */
    protected void animateItem(View view, int position) {
        // for each newly added item we do a slide-in animation.
        if(position > lastAnimatedPosition) {
            view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.item_animation_from_bottom));
            lastAnimatedPosition = position;
        }
    }

    @NonNull
    public V inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; parent is still
        // passed so the layout params are resolved against it.
        ViewDataBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                getLayoutRes(viewType),
                parent,
                false);
        return createHolder(binding);
    }

}
