/*
 * Tells a DiffUtil list which Comment rows are the same item, by id, and whether a matched row's
 * content changed, by equals.
 */
package ir.selraren.cms.utils;

import androidx.recyclerview.widget.DiffUtil;

import ir.selraren.cms.model.Comment;

public class CommentDiffCallback extends DiffUtil.ItemCallback<Comment> {

    /**
     * Rows with equal ids count as one item, so DiffUtil can move or update the row instead of
     * removing it and inserting a new one.
     */
    @Override
    public boolean areItemsTheSame(Comment oldItem, Comment newItem) {
        return oldItem.getId() == newItem.getId();
    }

    /**
     * DiffUtil calls this only for pairs already matched by id; false makes the row rebind.
     */
    @Override
    public boolean areContentsTheSame(Comment oldItem, Comment newItem) {
        return oldItem.equals(newItem);
    }
}
