/*
 * Maps a selectable row, keeping its root, title and mark views, and binds them from the
 * SelectableConcept given to setConcept. That setter stores the object, sets bit 0x1 and schedules
 * a rebind; executeBindings takes and clears the flags under the lock and, when 0x1 or 0x2 is set,
 * writes the title and the mark's visibility together.
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ir.selraren.cms.model.SelectableConcept;
import ir.selraren.cms.view.ViewUtils;

/**
 * Binds the title of a SelectableConcept and shows the mark while it is selected. Bits: 0x1
 * concept, 0x2 full rebind.
 */
public class SelectableConceptBindingImpl extends SelectableConceptBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is looked up by id; the three slots are the root, the title and the mark.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;

    private final LinearLayout container;
    private final TextView titleView;
    private final AppCompatImageView selectedMark;
    private long mDirtyFlags = -1;

    public SelectableConceptBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private SelectableConceptBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing inside the concept is observed: flipping
        // isSelected() on the same object leaves the mark as it was until setConcept or
        // invalidateAll runs again.
        super(bindingComponent, root, 0);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.selectedMark = (AppCompatImageView) bindings[2];
        this.selectedMark.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void setConcept(SelectableConcept concept) {
        this.concept = concept;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (41 == variableId) { // concept
            setConcept((SelectableConcept) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SelectableConcept concept = this.concept;
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, concept != null ? concept.title : null);
            // The mark gets true only for a non-null concept whose isSelected() is true; a null
            // concept gives false and a null title.
            ViewUtils.setVisible(this.selectedMark, concept != null && concept.isSelected());
        }
    }
}
