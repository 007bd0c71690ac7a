/*
 * Binds a list of selectable concepts to rows using the item_private_package_selectable layout.
 * Tapping a row flips the concept's selected flag, reports the concept to the select listener and
 * rebinds the row at once, so the adapter keeps no selection state of its own.
 */
package ir.selraren.cms.view.packages;

import android.view.View;

import ir.dalrario.base.util.DisplayUtils;
import ir.selraren.R;
import ir.selraren.cms.binding.SelectableConceptBinding;
import ir.selraren.cms.model.SelectableConcept;
import ir.selraren.cms.module.ui.recycler.BindingListAdapter;
import ir.selraren.cms.module.ui.recycler.OnItemClickListener;

import java.util.List;

public class SelectablePackageAdapter extends
        BindingListAdapter<SelectableConceptBinding, SelectableConcept> {

    private int imageSize;
    private OnSelectListener listener3;

    public SelectablePackageAdapter(List<SelectableConcept> dataSet, OnSelectListener listener) {

        super(dataSet, R.layout.item_private_package_selectable);

        this.listener3 = listener;

        // Read in pixels; it is not used in the binding code here.
        imageSize = DisplayUtils.getPixelSize(R.dimen.item_ppackage_pic_size);
    }

    @Override
    public void bindItem(
            ItemBindingHolder<SelectableConceptBinding> holder, SelectableConcept concept,
                    OnItemClickListener<SelectableConcept> listener) {

        holder.binding.setConcept(concept);

        // executePendingBindings applies the concept to the views now instead of on the next
        // frame, which keeps a recycled row from showing its old item.
        bindItemView(holder.binding, concept);

        holder.binding.getRoot().setOnClickListener(v ->
                onItemClicked(concept, holder, v));
    }

    private void bindItemView(SelectableConceptBinding binding, SelectableConcept item) {
        binding.setConcept(item);
        binding.executePendingBindings();
    }

    private void onItemClicked(SelectableConcept concept,
            ItemBindingHolder<SelectableConceptBinding> holder, View view) {
        if (listener3 != null) {
            // The flag is an int, 1 for selected and 0 otherwise; with no select listener a tap
            // changes nothing.
            concept.isSelected = !concept.isSelected() ? 1 : 0;
            listener3.onSelected(concept);
            // Rebinding after the callback shows the new state on this row without notifying the
            // adapter.
            bindItemView(holder.binding, concept);
        }
    }


    public interface OnSelectListener {
        void onSelected(SelectableConcept concept);
    }
}
