/*
 * Binds a list of subpackages to rows, loading each image at the row height and showing a progress
 * view while it loads. The holder keeps its last image target, so a recycled row stops listening
 * to its old load before the new one starts, and a row tap goes to the item listener.
 */
package ir.selraren.cms.view.packages;

import ir.dalrario.base.util.DisplayUtils;
import ir.selraren.R;
import ir.selraren.cms.binding.SubpackageItemBinding;
import ir.selraren.cms.data.media.BitmapLoader;
import ir.selraren.cms.download.ImageLoadTarget;
import ir.selraren.cms.model.Subpackage;
import ir.selraren.cms.module.ui.recycler.BindingListAdapter;
import ir.selraren.cms.module.ui.recycler.OnItemClickListener;

import java.util.List;

public class SubpackageAdapter extends BindingListAdapter<SubpackageItemBinding, Subpackage> {

    private int imageHeight;

    public SubpackageAdapter(List<Subpackage> dataSet,
            OnItemClickListener<Subpackage> listener) {
        super(dataSet, R.layout.item_subpackage, listener);

        // The row height in pixels doubles as the size requested for each bitmap.
        imageHeight = DisplayUtils.getPixelSize(R.dimen.item_subpackage_height);
    }

    @Override
    public void bindItem(ItemBindingHolder<SubpackageItemBinding> holder,
                                 Subpackage sp, OnItemClickListener<Subpackage> listener) {

        holder.binding.setSubpackage(sp);

        // Detaches the previous target from every BitmapLoader so an old load cannot draw into a
        // row that now shows another subpackage.
        if (holder.holderData != null)
            BitmapLoader.removeListenerFromAll(holder.holderData);

        if (sp.hasImage()) {

            ImageLoadTarget target = new ImageLoadTarget(holder.binding.image, holder.binding.progress);
            // Kept on the holder so the next bind can detach it.
            holder.holderData = target;

            BitmapLoader.loadWithSize(
                    sp.getImage(),
                    imageHeight,
                    target
            );
        } else
            holder.binding.image.setImageBitmap(null);

        holder.binding.getRoot().setOnClickListener(v -> {
            // The listener may be null, so the tap is passed on only when one was given.
            if (listener != null) listener.onClickItem(v, sp);
        });
    }
}
