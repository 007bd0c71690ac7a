/*
 * Binds Content items into item_content_simple rows through BindingListAdapter, loading each
 * thumbnail at a fixed pixel size and passing taps on the details area to an
 * OnContentClickListener. Each bind first detaches the holder's previous image target from
 * BitmapLoader and then starts a new load, so a reused row is not filled by an earlier item's
 * picture.
 */
package ir.selraren.cms.view.content;

import android.view.View;

import ir.dalrario.base.util.DisplayUtils;
import ir.selraren.R;
import ir.selraren.cms.binding.ItemContentSimpleBinding;
import ir.selraren.cms.data.media.BitmapLoader;
import ir.selraren.cms.download.ImageLoadTarget;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.module.ui.recycler.BindingListAdapter;
import ir.selraren.cms.module.ui.recycler.OnItemClickListener;

import java.util.List;

public class ContentAdapter extends BindingListAdapter<ItemContentSimpleBinding, Content> {
    private static final String TAG = ContentAdapter.class.getSimpleName();
    /**
     * Pixel size of item_content_pic_size, resolved once in the constructor and passed to every
     * thumbnail load.
     */
    private int picSize;
    private OnContentClickListener listener;

    public interface OnContentClickListener {
        void onContentClicked(Content content);
    }

    public ContentAdapter(List<Content> contents, OnContentClickListener listener) {
        super(contents, R.layout.item_content_simple);
        this.listener = listener;
        picSize = DisplayUtils.getPixelSize(R.dimen.item_content_pic_size);
    }

    @Override
    public void bindItem(ItemBindingHolder<ItemContentSimpleBinding> holder, Content item, OnItemClickListener<Content> itemClickListener) {
        holder.binding.setContent(item);

        // holderData holds the ImageLoadTarget from this holder's previous bind; removing it from
        // BitmapLoader stops a pending load for another item from writing into this reused row.
        if (holder.holderData != null)
            BitmapLoader.removeListenerFromAll(holder.holderData);

        // Without an image the bitmap is cleared; otherwise the row would keep the picture of the
        // item it showed before.
        if (item.hasImage()) {
            holder.holderData = new ImageLoadTarget(holder.binding.picImage, holder.binding.progressBar);
            BitmapLoader.loadWithSize(item.getImage(), picSize, holder.holderData);
        } else
            holder.binding.picImage.setImageBitmap(null);

        // Only the details layout takes the tap, and onItemClicked drops it when no listener was
        // given.
        holder.binding.detailsLayout.setOnClickListener(view -> onItemClicked(item, view));
    }

    private void onItemClicked(Content item, View view) {
        if (listener != null)
            listener.onContentClicked(item);
    }
}
