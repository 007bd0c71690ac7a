/*
 * Shows a paged list of packages as linear thumbnail rows with a loading footer, built on
 * LoadMoreAdapter with a diff callback for list updates. Each view holder keeps its binding in one
 * of two typed fields, chosen by the binding's class: bind works through the thumbnail binding,
 * bindFooter through the toggle-state binding. Binding a row first detaches the holder's previous
 * image target, then loads the package image using the row height from resources as the size. Row
 * taps pass the image view and package to an optional listener.
 */
package ir.selraren.cms.view.packages;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import ir.dalrario.base.util.DisplayUtils;
import ir.selraren.R;
import ir.selraren.cms.binding.PackageThumbBinding;
import ir.selraren.cms.binding.ToggleStateBindingBase;
import ir.selraren.cms.data.media.BitmapLoader;
import ir.selraren.cms.download.ImageLoadTarget;
import ir.selraren.cms.model.Package;
import ir.selraren.cms.module.ui.recycler.OnItemClickListener;
import ir.selraren.cms.utils.PackageDiffCallback;
import ir.selraren.cms.view.LoadMoreAdapter;
import ir.selraren.cms.view.LoadMoreViewHolder;

public class PackagesAdapter
        extends LoadMoreAdapter<Package, PackagesAdapter.PackageViewHolder> {

    public static class PackageViewHolder extends LoadMoreViewHolder {

        /**
         * Set only when the holder's binding is a ToggleStateBindingBase; bindFooter reads it.
         */
        private ToggleStateBindingBase gridBinding;

        /**
         * Set only when the holder's binding is a PackageThumbBinding; bind reads it.
         */
        private PackageThumbBinding linearBinding;

        /**
         * Image target from the previous bind, detached before the next load so a reused row
         * doesn't receive the old package's image.
         */
        private ImageLoadTarget lastImageTarget;

        public PackageViewHolder(ViewDataBinding binding) {
            super(binding);

            // The thumb binding is checked first; a binding of neither type leaves both fields
            // null.
            if (binding instanceof PackageThumbBinding)
                linearBinding = (PackageThumbBinding) binding;
            else if (binding instanceof ToggleStateBindingBase)
                gridBinding = (ToggleStateBindingBase) binding;

        }

        public void bind(Package item,
                         int imageRequestHeight,
                         OnItemClickListener<Package> itemClickListener) {
            linearBinding.setPackage(item);

            if (lastImageTarget != null)
                BitmapLoader.removeListenerFromAll(lastImageTarget);

            lastImageTarget = new ImageLoadTarget(linearBinding.image,
                    linearBinding.progress);
            // Passes the linear row height as the size for this load.
            BitmapLoader.loadWithSize(item.getImage(), imageRequestHeight, lastImageTarget);

            linearBinding.getRoot().setOnClickListener(v -> onItemClick(itemClickListener, item, v));
        }

        private void onItemClick(OnItemClickListener<Package> itemClickListener,
                                 Package item,
                                 View v) {
            if (itemClickListener != null)
                itemClickListener.onClickItem(linearBinding.image, item);
        }

        @Override
        public void bindFooter(boolean selecting,
                               boolean selected,
                               View.OnClickListener clickListener) {
            // The selecting argument drives the binding's selected flag, and selected drives its
            // active flag.
            gridBinding.setSelected(selecting);
            gridBinding.setActive(selected);
            gridBinding.container.setOnClickListener(clickListener);
        }
    }

    private int linearHeight;

    private OnItemClickListener<Package> itemClickListener;

    public PackagesAdapter(OnItemClickListener<Package> itemClickListener) {
        super(new PackageDiffCallback());
        this.itemClickListener = itemClickListener;
        // Row height is read once, in pixels, from the item_package_linear_height dimension.
        this.linearHeight = DisplayUtils.getPixelSize(new int[]{R.dimen.item_package_linear_height});
    }

    @Override
    protected long getItemId(Package item) {
        // A null entry, as a paged list holds for unloaded placeholders, gets id -1 instead of
        // throwing.
        return item == null? -1 : item.getId();
    }

    @Override
    protected PackageViewHolder createHolder(ViewDataBinding binding) {
        return new PackageViewHolder(binding);
    }

    @Override
    public void bindItem(PackageViewHolder holder, int type, int position) {
        holder.bind(getItem(position), linearHeight, itemClickListener);
    }

    @Override
    protected int toItemPosition(int position) {
        // Adapter positions map one to one onto list items, with no header offset.
        return position;
    }

    // type 1 is a package row, any other type is the loading footer
    @Override
    protected int getLayoutRes(int type) {
        return type == 1 ? R.layout.item_package_linear : R.layout.item_loading;
    }
}
