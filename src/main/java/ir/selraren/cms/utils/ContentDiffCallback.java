package ir.selraren.cms.utils;

import androidx.recyclerview.widget.DiffUtil;

import ir.selraren.cms.model.Content;

/**
 * Equal ids mean the same row; equals, and for the count row its count, decide whether that row
 * is redrawn.
 */
public class ContentDiffCallback extends DiffUtil.ItemCallback<Content> {

    @Override
    public boolean areItemsTheSame(Content oldItem, Content newItem) {
        return oldItem.getId() == newItem.getId();
    }

    @Override
    public boolean areContentsTheSame(Content oldItem, Content newItem) {
        return oldItem.equals(newItem) && oldItem.getResultCount() == newItem.getResultCount();
    }
}
