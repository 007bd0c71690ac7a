/*
 * Binds packages into tiles for a horizontal list, on the shared binding-adapter base. It reads
 * the tile width from a dimension resource once and passes it as the size for every image load,
 * while the on-screen item width is 70 percent of the container width. Reused holders have their
 * previous image target detached before a new load starts. Each bind ends by running the base
 * class's item animation for the holder's position.
 */
package ir.selraren.cms.view.packages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ir.dalrario.base.util.DisplayUtils;
import ir.selraren.R;
import ir.selraren.cms.binding.ItemPackageBinding;
import ir.selraren.cms.download.ImageLoadTarget;
import ir.selraren.cms.data.media.BitmapLoader;
import ir.selraren.cms.model.Package;
import ir.selraren.cms.module.ui.recycler.BaseBindingAdapter;
import ir.selraren.cms.module.ui.recycler.OnItemClickListener;

import java.util.List;

public class PackageGridAdapter
        extends BaseBindingAdapter<Package> {

    private int containerWidth;
    /**
     * Pixel width of the item_package_width dimension, used as the size argument of each image
     * load.
     */
    private int itemWidth;

    private long selectedId;

    private List<Package> packages;

    /**
     * Takes no listener; PackageSetAdapter supplies one later through setListener.
     */
    public PackageGridAdapter(@Nullable List<Package> items, int containerWidth) {
        super(items);
        this.itemWidth = DisplayUtils.getPixelSize(new int[]{R.dimen.item_package_width});
        this.containerWidth = containerWidth;
        this.packages = items;
    }

    public void setSelectedId(long selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public ViewDataBinding inflateBinding(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return ItemPackageBinding.inflate(inflater, parent, false);
    }

    @Override
    public void bindItem(BindingHolder holder, @NonNull Package item, OnItemClickListener<Package> listener) {
        // A 1080-pixel container gives items (int)(1080 * 0.7f) = 756 pixels wide, independent of
        // itemWidth.
        holder.itemView.getLayoutParams().width = (int) (containerWidth * 0.7f);
        final ItemPackageBinding binding = (ItemPackageBinding) holder.binding;

        binding.setPackage(item);

        // Stops a load started for this holder's earlier package from landing on the new one.
        if (holder.holderData != null)
            BitmapLoader.removeListenerFromAll(holder.holderData);

        if (item.hasImage()) {
            holder.holderData = new ImageLoadTarget(binding.image, binding.progress);
            BitmapLoader.loadWithSize(item.getImage(), itemWidth, holder.holderData);
        } else {
            // Clears the bitmap a reused tile would otherwise keep.
            binding.image.setImageBitmap(null);
        }

        binding.container.setOnClickListener(v -> onItemClick(listener, binding, item, v));

        // Runs only after all content and the click handler are bound, using the holder's current
        // adapter position.
        animateItem(holder.itemView, holder.getAdapterPosition());
    }

    private static void onItemClick(OnItemClickListener<Package> listener, ItemPackageBinding binding, Package item, View view) {
        // With a null listener, clicks do nothing.
        if(listener != null)
            listener.onClickItem(binding.image, item);
    }

}
