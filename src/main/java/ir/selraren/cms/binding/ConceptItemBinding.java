/*
 * Binds a ConceptWithCount to a list row: the title, a count line formatted from a string
 * resource, a tint on the image, and whether the image frame is shown. setConcept stores the
 * value, sets dirty bit 0x1 and schedules a rebind, and invalidateAll sets bit 0x2.
 * executeBindings then takes and clears the flags under the object lock and, if either bit is set,
 * rewrites every bound view in one pass. The superclass is given zero observed fields, so changes
 * made inside a concept that is already set reach the views only after another setConcept or
 * invalidateAll call.
 */
package ir.selraren.cms.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ConceptItemBinding extends ConceptCountBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Places the views with these ids at slots 5, 6 and 7 of the array that mapBindings returns,
     * where the private constructor casts them.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(ir.selraren.R.id.img_delete, 5);
        sViewsWithIds.put(ir.selraren.R.id.img_pic, 6);
        sViewsWithIds.put(ir.selraren.R.id.progress, 7);
    }
    // views
    private final android.widget.LinearLayout container;
    private final android.widget.TextView titleView;
    private final android.widget.TextView countView;
    private final android.widget.FrameLayout imageFrame;

    public ConceptItemBinding(DataBindingComponent bindingComponent, View root) {
        // The array has 8 slots, indices 0 through 7, which covers the highest index the private
        // constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ConceptItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[6]
            , (ir.dalrario.gviews.progressbar.MaterialProgressBar) bindings[7]
            );
        this.image.setTag(null);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.titleView = (android.widget.TextView) bindings[1];
        this.titleView.setTag(null);
        this.countView = (android.widget.TextView) bindings[2];
        this.countView.setTag(null);
        this.imageFrame = (android.widget.FrameLayout) bindings[3];
        this.imageFrame.setTag(null);
        // setRootTag links this binding to its root view, and invalidateAll makes sure the first
        // executeBindings fills every view even if setConcept is never called.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned rather than OR-ed, so any earlier bits are replaced by
                // the single full-rebind bit; executeBindings treats that bit the same as bit 0x1.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setConcept(ir.selraren.cms.model.ConceptWithCount Concept) {
        this.concept = Concept;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that variable 41 has changed; setVariable maps that same
        // id back to this setter.
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a setConcept on another thread
            // after this point sets a fresh bit and schedules another pass, so the change is not
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ir.selraren.cms.model.ConceptWithCount concept = this.concept;
        int conceptColor = 0;
        int conceptCount = 0;
        java.lang.String conceptTitle = null;
        java.lang.String countViewAndroidResourcesGetStringPpackageCountFormatConceptCount = null;
        boolean conceptHasImage = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null concept the defaults stay in place: count 0, colour 0, a null title
                // and hasImage false. The count line is then still formatted, from 0, and the
                // image frame is hidden. For example, a count of 12 is boxed to Integer 12 and
                // becomes the single format argument of ppackage_count_format.
                if (concept != null) {
                    // read concept.count
                    conceptCount = concept.count;
                    // read concept.getColorInt()
                    conceptColor = concept.getColorInt();
                    // read concept.title
                    conceptTitle = concept.title;
                    // read concept.hasImage
                    conceptHasImage = concept.hasImage();
                }

            // read @string/ppackage_count_format
            countViewAndroidResourcesGetStringPpackageCountFormatConceptCount = countView.getResources().getString(ir.selraren.R.string.ppackage_count_format, java.lang.Integer.valueOf(conceptCount));
        }

        if ((dirtyFlags & 0x3L) != 0) {

            // The tint, both texts and the frame visibility all come from the same snapshot of the
            // concept taken above.
            ir.selraren.cms.view.ViewUtils.setImageTint(this.image, conceptColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, conceptTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countView, countViewAndroidResourcesGetStringPpackageCountFormatConceptCount);
            ir.selraren.cms.view.ViewUtils.setVisible(this.imageFrame, conceptHasImage);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // A value that is not a ConceptWithCount makes the cast throw ClassCastException, and any
        // other id returns false.
        if (41 == variableId) { // concept
            setConcept((ir.selraren.cms.model.ConceptWithCount) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
