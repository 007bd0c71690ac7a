/*
 * Gives DiffUtil its item identity and content change tests for ConceptWithCount rows: identity is
 * the id field, content is equals.
 */
package ir.selraren.cms.utils;

import androidx.recyclerview.widget.DiffUtil;

import ir.selraren.cms.model.ConceptWithCount;

public class ConceptWithCountDiffCallback extends DiffUtil.ItemCallback<ConceptWithCount> {

    /**
     * Reads the public id field directly; matching ids let DiffUtil keep the row and animate it.
     */
    @Override
    public boolean areItemsTheSame(ConceptWithCount oldItem, ConceptWithCount newItem) {
        return oldItem.id == newItem.id;
    }

    /**
     * Reached only for id-matched pairs; any difference seen by equals, such as a changed count,
     * rebinds the row.
     */
    @Override
    public boolean areContentsTheSame(ConceptWithCount oldItem, ConceptWithCount newItem) {
        return oldItem.equals(newItem);
    }
}
