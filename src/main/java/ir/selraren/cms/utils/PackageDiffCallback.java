/*
 * Gives DiffUtil its item identity and content change tests for Package rows: identity is the id,
 * content is equals.
 */
package ir.selraren.cms.utils;

import androidx.recyclerview.widget.DiffUtil;

import ir.selraren.cms.model.Package;

public class PackageDiffCallback extends DiffUtil.ItemCallback<Package> {

    /**
     * Equal ids mark one item, so DiffUtil updates or moves the row instead of recreating it.
     */
    @Override
    public boolean areItemsTheSame(Package oldItem, Package newItem) {
        return oldItem.getId() == newItem.getId();
    }

    /**
     * Checked only for id-matched pairs; false triggers a rebind of that row.
     */
    @Override
    public boolean areContentsTheSame(Package oldItem, Package newItem) {
        return oldItem.equals(newItem);
    }
}
