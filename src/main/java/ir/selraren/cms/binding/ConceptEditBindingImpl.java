/*
 * Concrete binding that maps a root LinearLayout and one TextView and writes the concept's title
 * into the TextView. setConcept sets bit 0x1 and requests a rebind. executeBindings takes and
 * clears the flags under the lock and sets the text when either bit is pending.
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ir.selraren.cms.model.Concept;

/**
 * Binds the title of a Concept. Bits: 0x1 concept, 0x2 full rebind.
 */
public class ConceptEditBindingImpl extends ConceptEditBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;

    private final LinearLayout container;
    private final TextView titleView;
    /**
     * With every bit set at first, the flags are narrowed to 0x2 by invalidateAll in the
     * constructor.
     */
    private long mDirtyFlags = -1;

    public ConceptEditBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots: 0 is the root container and 1 the title view. There are no includes or
        // id-only views, so both maps are null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ConceptEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        setRootTag(root);
        // Sets 0x2, so the first pass binds the title even before setConcept is called. With no
        // concept yet, the text is set to null.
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
    public void setConcept(Concept concept) {
        this.concept = concept;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 41 is the concept id, matching notifyPropertyChanged in setConcept.
        if (41 == variableId) { // concept
            setConcept((Concept) variable);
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
        Concept concept = this.concept;
        // Mask 0x3 covers both bits. Example: a fresh binding has 0x2, setConcept adds 0x1 to give
        // 0x3, and one pass sets the text once.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, concept != null ? concept.title : null);
        }
    }
}
