/*
 * Binds packages into header-style rows for a RecyclerView, on the shared binding-adapter base.
 * Each bind sets the package on the generated binding, detaches the image target left by the
 * holder's previous bind, and then loads the package image at the loader's default size or clears
 * it. Taps on the row container pass the image view and the package to an optional listener.
 */
package ir.selraren.cms.view.packages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ir.selraren.cms.binding.PackageHeaderBinding;
import ir.selraren.cms.data.media.BitmapLoader;
import ir.selraren.cms.download.ImageLoadTarget;
import ir.selraren.cms.model.Package;
import ir.selraren.cms.module.ui.recycler.BaseBindingAdapter;
import ir.selraren.cms.module.ui.recycler.OnItemClickListener;

import java.util.List;

public class PackageListAdapter
        extends BaseBindingAdapter<Package> {

    public PackageListAdapter(@Nullable List<Package> items,
                              OnItemClickListener<Package> listener) {
        super(items, listener);
    }

    @Override
    public ViewDataBinding inflateBinding(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return PackageHeaderBinding.inflate(inflater, parent, false);
    }

    @Override
    public void bindItem(BindingHolder holder, @NonNull Package item, OnItemClickListener<Package> listener) {
        final PackageHeaderBinding binding = (PackageHeaderBinding) holder.binding;

        binding.setPackage(item);

        // Detaching first keeps an unfinished load for the previous package from drawing into this
        // row.
        if (holder.holderData != null)
            BitmapLoader.removeListenerFromAll(holder.holderData);

        if (item.hasImage()) {
            final ImageLoadTarget target = new ImageLoadTarget(binding.image, binding.progress);
            // Stored so the next bind of this holder can detach it.
            holder.holderData = target;
            BitmapLoader.loadDefault(item.getImage(), target);
        } else {
            // Without this, a reused row would keep the old image.
            binding.image.setImageBitmap(null);
        }

        binding.container.setOnClickListener(v -> onItemClick(listener, binding, item, v));
    }

    private static void onItemClick(OnItemClickListener<Package> listener, PackageHeaderBinding binding, Package item, View view) {
        // With a null listener, clicks do nothing.
        if (listener != null)
            listener.onClickItem(binding.image, item);
    }

}
