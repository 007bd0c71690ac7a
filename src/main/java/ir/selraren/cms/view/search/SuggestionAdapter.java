/*
 * Binds Suggestion entries to item_suggestion and forwards clicks on the container to the
 * listener. Each thumbnail is loaded at a fixed pixel size read from a dimension resource when the
 * adapter is built. Rows without an image have their picture cleared.
 */
package ir.selraren.cms.view.search;

import android.view.View;

import ir.dalrario.base.util.DisplayUtils;
import ir.selraren.R;
import ir.selraren.cms.binding.SuggestionItemBinding;
import ir.selraren.cms.data.media.BitmapLoader;
import ir.selraren.cms.download.ImageLoadTarget;
import ir.selraren.cms.model.Suggestion;
import ir.selraren.cms.module.ui.recycler.BindingListAdapter;
import ir.selraren.cms.module.ui.recycler.OnItemClickListener;

import java.util.List;

public class SuggestionAdapter extends BindingListAdapter<SuggestionItemBinding, Suggestion> {

    private static final String TAG = SuggestionAdapter.class.getSimpleName();

    private int thumbnailSize;

    public SuggestionAdapter(List<Suggestion> suggestions, OnItemClickListener<Suggestion> onItemClickListener) {
        super(suggestions, R.layout.item_suggestion, onItemClickListener);
        // Computed once per adapter, so every bind asks for thumbnails at the same size.
        thumbnailSize = DisplayUtils.getPixelSize(new int[]{R.dimen.item_suggestion_pic_size});
    }


    @Override
    public void bindItem(ItemBindingHolder<SuggestionItemBinding> holder, Suggestion suggestion, OnItemClickListener<Suggestion> onItemClickListener) {
        holder.binding.setSuggestion(suggestion);
        holder.binding.container.setOnClickListener(v -> onItemClick(onItemClickListener, suggestion, v));

        // The holder's itemData, when present, is cancelled before the image for the new
        // suggestion is handled.
        if (holder.itemData != null) {
            holder.itemData.cancel();
        }

        if (suggestion.hasImage()) {
            ImageLoadTarget target = new ImageLoadTarget(holder.binding.image, holder.binding.progress);
            BitmapLoader.loadWithSize(suggestion.getImage(), thumbnailSize, target);
        } else {
            // Clearing the drawable stops a recycled row from showing the previous suggestion's
            // picture.
            holder.binding.image.setImageDrawable(null);
        }
    }


    private static void onItemClick(OnItemClickListener onItemClickListener, Suggestion suggestion, View v) {
        if (onItemClickListener != null)
            onItemClickListener.onClickItem(v, suggestion);
    }
}
