/*
 * Binds four variables, loading, refreshing, pageUrl and pageTitle, to the views of a detail
 * layout. Each setter stores its value in the inherited field, sets one bit of dirtyFlags under
 * the object lock and asks for a rebind. executeBindings() later takes and clears all bits at once
 * and updates only the views whose mask matches. The constructor finds the views through
 * mapBindings, hands six of them to the superclass, keeps five itself and ends with
 * invalidateAll(), so the first pass fills every view. setVariable() routes numeric variable ids
 * to the same setters.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.selraren.R;
import ir.selraren.cms.view.ViewUtils;

public class AboutBindingImpl extends ContentDetailBindingBase {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Lists views that carry no binding expression but still need a slot; the ids given here land
     * in slots 9 and 10 of the array that mapBindings returns.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Bits: 0x1 loading, 0x2 refreshing, 0x4 pageUrl, 0x8 pageTitle, 0x10 full rebind. Each mask
     * in executeBindings() is one property bit plus 16. Example: 17 is loading or rebind, 20 is pageUrl or
     * rebind.
     */
    private long dirtyFlags = -1;
    private final FrameLayout backContainer;
    private final TextView titleView;
    private final TextView subtitleView;
    private final FrameLayout progressContainer;
    private final LinearLayout aboutContainer;

    static {
        sViewsWithIds.put(R.id.scrollAbout, 9);
        sViewsWithIds.put(R.id.img_back, 10);
    }

    public AboutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills an array of 11 slots, so every index cast in the private constructor
        // must be below 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private AboutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 0 means no observable field is registered, which is why onFieldChange() has
        // nothing to handle. Slots 6, 5, 7, 10, 3 and 9 go to the superclass in the order of its
        // parameters.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
                , (android.widget.TextView) bindings[7]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
                , (ir.dalrario.gviews.progressbar.MaterialProgressBar) bindings[3]
                , (androidx.core.widget.NestedScrollView) bindings[9]
        );
        // Tags are cleared once each view is held in a field.
        this.imageCover.setTag(null);
        this.imageShare.setTag(null);
        this.textBody.setTag(null);

        this.backContainer = (android.widget.FrameLayout) bindings[0];
        this.backContainer.setTag(null);
        this.titleView = (android.widget.TextView) bindings[1];
        this.titleView.setTag(null);
        this.subtitleView = (android.widget.TextView) bindings[2];
        this.subtitleView.setTag(null);
        this.progressContainer = (android.widget.FrameLayout) bindings[4];
        this.progressContainer.setTag(null);
        this.aboutContainer = (android.widget.LinearLayout) bindings[8];
        this.aboutContainer.setTag(null);
        this.progressLoading.setTag(null);

        // setRootTag ties the root view to this binding before the first pass is queued.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The mask is assigned, not ORed: the 0x10 bit alone passes every test in
            // executeBindings(), so older bits would add nothing.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from any setter or invalidateAll() until executeBindings() zeroes the flags.
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // The value is stored before the bit is set, so the pass that sees the bit also reads the
        // new value.
        this.loading = loading;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // 3 is the same id that setVariable() maps to this setter.
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setPageUrl(java.lang.String pageUrl) {
        this.pageUrl = pageUrl;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }
    @Override
    public void setPageTitle(java.lang.String pageTitle) {
        this.pageTitle = pageTitle;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed inside one locked block; a setter that runs during the
        // view updates sets a fresh bit for the next pass instead of having it cleared by this
        // one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean loading = this.loading;
        boolean refreshing = this.refreshing;
        boolean refreshingNot = false;
        java.lang.String pageUrl = this.pageUrl;
        java.lang.String pageTitle = this.pageTitle;
        boolean loadingNot = false;
        // After only setLoading(), the flags are 0x1: 1 & 17 is 1 and 1 & 18 is 0, so the loading
        // views are updated and the refreshing ones are left alone.
        if ((dirtyFlags & 17) != 0) {
                // read !loading
                loadingNot = !loading;
        }
        if ((dirtyFlags & 18) != 0) {
                // read !refreshing
                refreshingNot = !refreshing;
        }

        if ((dirtyFlags & 18) != 0) {
            // imageCover gets refreshing and imageShare its negation, so the two always receive
            // opposite values.
            ViewUtils.setVisible(this.imageCover, refreshing);
            ViewUtils.setVisible(this.imageShare, refreshingNot);
        }

        if ((dirtyFlags & 17) != 0) {
            // textBody follows loading, while subtitleView and progressContainer get the opposite;
            // progressLoading gets the same negated value, but through setInvisible rather than
            // setVisible.
            ViewUtils.setVisible(this.textBody, loading);
            ViewUtils.setVisible(this.subtitleView, loadingNot);
            ViewUtils.setVisible(this.progressContainer, loadingNot);
            ViewUtils.setInvisible(this.progressLoading, loadingNot);
        }
        // Mask 24 is pageTitle (0x8) plus the rebind bit, so a pageUrl change leaves the title
        // untouched.
        if ((dirtyFlags & 24) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, pageTitle);
        }
        if ((dirtyFlags & 20) != 0) {
            // Only the text of subtitleView changes here; its visibility is driven by the loading
            // block above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, pageUrl);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no observable field was registered.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // The Boolean casts unbox, so a null passed for id 3 or 11 throws NullPointerException,
        // and a value of the wrong type throws ClassCastException.
        if (3 == variableId) { // loading
            setLoading((Boolean) variable);
        } else if (11 == variableId) { // refreshing
            setRefreshing((Boolean) variable);
        } else if (38 == variableId) { // pageUrl
            setPageUrl((java.lang.String) variable);
        } else if (47 == variableId) { // pageTitle
            setPageTitle((java.lang.String) variable);
        } else {
            // Unknown ids leave every field unchanged and report false.
            variableSet = false;
        }
        return variableSet;
    }
}
