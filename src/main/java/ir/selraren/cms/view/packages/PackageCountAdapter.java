/*
 * Paged adapter for concept rows that carry a count, built on LoadMoreAdapter. View type 1
 * inflates the concept row and any other type the loading footer; one holder class wraps either
 * binding. Binding a row puts the item on the layout, drops any earlier image load kept by the
 * recycled holder, and wires the row and its edit button to the listener as Concept callbacks.
 * Items are diffed with ConceptWithCountDiffCallback, and ids come from the concept id.
 */
package ir.selraren.cms.view.packages;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import ir.dalrario.base.util.DisplayUtils;
import ir.selraren.R;
import ir.selraren.cms.binding.ConceptCountBinding;
import ir.selraren.cms.binding.ToggleStateBindingBase;
import ir.selraren.cms.data.media.BitmapLoader;
import ir.selraren.cms.download.ImageLoadTarget;
import ir.selraren.cms.model.Concept;
import ir.selraren.cms.model.ConceptWithCount;
import ir.selraren.cms.utils.ConceptWithCountDiffCallback;
import ir.selraren.cms.view.LoadMoreAdapter;
import ir.selraren.cms.view.LoadMoreViewHolder;

public class PackageCountAdapter extends LoadMoreAdapter<ConceptWithCount,
        PackageCountAdapter.CountViewHolder> {

    private int imageSize;
    private OnCountClickListener listener;

    public PackageCountAdapter(OnCountClickListener listener) {

        super(new ConceptWithCountDiffCallback());

        this.listener = listener;

        // Read once in pixels and passed to every bitmap request.
        imageSize = DisplayUtils.getPixelSize(R.dimen.item_ppackage_count_pic_size);
    }

    @Override
    protected long getItemId(ConceptWithCount item) {
        return getConceptId(item);
    }

    protected long getConceptId(ConceptWithCount item) {
        // A null item, such as a paged-list placeholder not yet loaded, gets the id -1.
        return item == null ? -1 : item.id;
    }

    @Override
    protected CountViewHolder createHolder(ViewDataBinding binding) {
        return newViewHolder(binding);
    }

    protected CountViewHolder newViewHolder(ViewDataBinding binding) {
        return new CountViewHolder(binding);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        // Only type 1 gets the concept row; every other type, including the footer, gets the
        // loading layout.
        return viewType == 1
                ? R.layout.item_private_package_count
                : R.layout.item_loading;
    }

    @Override
    public void bindItem(CountViewHolder holder, int itemType, int position) {
        bindCountViewHolder((CountViewHolder) holder, itemType, position);
    }

    @SuppressWarnings("unused")
    public void bindCountViewHolder(CountViewHolder holder, int itemType, int position) {

        // The item is dereferenced below without a null check, so this must only run for loaded
        // rows.
        ConceptWithCount item = getItem(position);

        holder.countBinding.setConcept(item);

        // A recycled holder may still carry the load started for its previous item; it is
        // cancelled before a new load starts or the picture is cleared.
        if (holder.imageLoad != null) holder.imageLoad.cancel();

        if (item.hasImage()) {

            holder.imageTarget = new ImageLoadTarget(
                    holder.countBinding.picture, holder.countBinding.progress);

            holder.imageLoad = BitmapLoader.loadWithSize(
                    item.image,
                    imageSize,
                    holder.imageTarget);

        } else
            holder.countBinding.picture.setImageDrawable(null);

        // Both lambdas capture the item bound now, so a tap reports the row's current item, not an
        // earlier one.
        holder.countBinding.getRoot().setOnClickListener(v -> onPackageClicked(item, v));

        holder.countBinding.editButton.setVisibility(View.VISIBLE);
        holder.countBinding.editButton.setOnClickListener(v -> onAddClicked(item, v));

        animateItem(holder.itemView, position);
    }

    private void onPackageClicked(ConceptWithCount item, View view) {
        if (listener != null) listener.onPackageClick(item);
    }

    private void onAddClicked(ConceptWithCount item, View view) {
        if (listener != null) listener.onAddClick(item);
    }

    @SuppressWarnings("WeakerAccess")
    public static class CountViewHolder extends LoadMoreViewHolder {

        private BitmapLoader imageLoad;
        private ImageLoadTarget imageTarget;

        private ConceptCountBinding countBinding;
        private ToggleStateBindingBase toggleBinding;

        public CountViewHolder(ViewDataBinding binding) {
            super(binding);

            // Only one of the two bindings is kept: countBinding for concept rows, toggleBinding
            // for the footer; the other stays null.
            if (binding instanceof ConceptCountBinding)
                countBinding = (ConceptCountBinding) binding;
            else if (binding instanceof ToggleStateBindingBase)
                toggleBinding = (ToggleStateBindingBase) binding;
        }

        @Override
        public void bindFooter(
                boolean selected, boolean active,
                View.OnClickListener buttonClickListener) {

            // Reads toggleBinding only, so this applies just to holders built from the footer
            // layout.
            toggleBinding.setSelected(selected);
            toggleBinding.setActive(active);
            toggleBinding.container.setOnClickListener(buttonClickListener);
        }
    }

    /**
     * ConceptWithCount items are handed to both callbacks as Concept.
     */
    public interface OnCountClickListener {
        void onPackageClick(Concept concept);
        void onAddClick(Concept concept);
    }
}
