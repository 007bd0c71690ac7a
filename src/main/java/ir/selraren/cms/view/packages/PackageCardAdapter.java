/*
 * Binds packages into horizontal banner cards for a RecyclerView, on the shared binding-adapter
 * base. Each bind sizes the card to 70 percent of the container width and sets the package on the
 * generated binding. It then detaches any image target still registered for the reused holder, and
 * either starts a new load or clears the image. Clicks on the card container pass the card's image
 * view and the package to the listener.
 */
package ir.selraren.cms.view.packages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ir.selraren.cms.binding.PackageBannerBinding;
import ir.selraren.cms.data.media.BitmapLoader;
import ir.selraren.cms.download.ImageLoadTarget;
import ir.selraren.cms.model.Package;
import ir.selraren.cms.module.ui.recycler.BaseBindingAdapter;
import ir.selraren.cms.module.ui.recycler.OnItemClickListener;

import java.util.List;

public class PackageCardAdapter
        extends BaseBindingAdapter<Package> {

    /**
     * Width in pixels of the list that hosts the cards; only the card width is derived from it.
     */
    private int containerWidth;

    public PackageCardAdapter(@Nullable List<Package> items, int containerWidth, OnItemClickListener<Package> listener) {
        super(items, listener);
        this.containerWidth = containerWidth;
    }

    @Override
    public ViewDataBinding inflateBinding(LayoutInflater inflater,
                                          ViewGroup parent,
                                          int viewType) {
        return PackageBannerBinding.inflate(inflater, parent, false);
    }

    @Override
    public void bindItem(BindingHolder holder,
                         @NonNull final Package item,
                         OnItemClickListener<Package> listener) {
        // For example, a 1080-pixel container gives cards (int)(1080 * 0.7f) = 756 pixels wide.
        holder.itemView.getLayoutParams().width = (int) (containerWidth * 0.7f);
        final PackageBannerBinding binding = (PackageBannerBinding) holder.binding;

        binding.setPackage(item);

        // The holder may have shown another package; detaching its old target keeps a late load
        // from drawing that package's image into this card.
        if (holder.holderData != null)
            BitmapLoader.removeListenerFromAll(holder.holderData);

        if (item.hasImage()) {
            // the load result needs no further handling here
            final ImageLoadTarget target = new ImageLoadTarget(binding.image, binding.progress, result -> {
            });
            // Kept on the holder so the next bind of the same holder can detach it.
            holder.holderData = target;
            BitmapLoader.loadDefault(item.getImage(), target);
        } else {
            // Without clearing, a reused card would keep the previous package's bitmap.
            binding.image.setImageBitmap(null);
        }

        binding.container.setOnClickListener(v -> onItemClick(listener, binding, item, v));
    }

    private static void onItemClick(OnItemClickListener<Package> listener, PackageBannerBinding binding, Package item, View view) {
        // With a null listener, clicks do nothing.
        if (listener != null)
            listener.onClickItem(binding.image, item);
    }
}
