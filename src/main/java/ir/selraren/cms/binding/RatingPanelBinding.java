/*
 * Binds the rating sheet layout from four values: title and subtitle text, a read-only flag and a
 * has-subtitle flag. Each setter stores its field, sets its dirty bit, reports the change and
 * requests a rebind. executeBindings takes and clears the bits under the lock and runs only the
 * blocks whose mask meets them. Read-only controls the rating bar's enabled state and the progress
 * bar's visibility, and together with has-subtitle decides whether the rating label is enabled.
 * Bit 16 from invalidateAll is in every mask, so the first pass writes all views.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.selraren.R;
import ir.selraren.cms.module.ui.VectorRatingBar;
import ir.selraren.cms.view.ViewUtils;

public class RatingPanelBinding extends RatingSheetBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids for views the base class holds, in slots 6 to 8 of the 9-slot array; slots 1 to 5 hold
     * the bound views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.back_view, 6);
        sViewsWithIds.put(R.id.layout_bottom_sheet, 7);
        sViewsWithIds.put(R.id.scrollView, 8);
    }

    private final TextView subtitleView;
    private final TextView titleView;
    // 1 title, 2 read-only, 4 subtitle, 8 has-subtitle, 16 full rebind
    private long dirtyFlags;

    public RatingPanelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private RatingPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields: all four values are plain fields written by the setters.
        super(bindingComponent, root, 0
                , (View) bindings[6]
                , (AppCompatTextView) bindings[4]
                , (CoordinatorLayout) bindings[0]
                , (FrameLayout) bindings[7]
                , (MaterialProgressBar) bindings[5]
                , (VectorRatingBar) bindings[2]
                , (NestedScrollView) bindings[8]
        );
        // invalidateAll replaces this at the end of the constructor.
        this.dirtyFlags = -1L;
        this.ratingLabel.setTag((Object) null);
        this.rootLayout.setTag((Object) null);
        this.subtitleView = (TextView) bindings[1];
        this.subtitleView.setTag((Object) null);
        this.titleView = (TextView) bindings[3];
        this.titleView.setTag((Object) null);
        this.progressBar.setTag((Object) null);
        this.ratingBar.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the full-rebind bit, which every mask in executeBindings includes.
            this.dirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void setTitle(@Nullable String Title) {
        this.title = Title;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // Title reports id 70 and subtitle id 47, the ids setVariable maps to them.
        notifyPropertyChanged(70);
        super.requestRebind();
    }

    @Override
    public void setReadOnly(boolean ReadOnly) {
        this.readOnly = ReadOnly;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(@Nullable String Subtitle) {
        this.subtitle = Subtitle;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    public void setHasSubtitle(boolean HasSubtitle) {
        this.hasSubtitle = HasSubtitle;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object NullableObj, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long j = 0;
        synchronized (this) {
            // Clearing inside the same lock as the read means a setter running after this sets its
            // bit again and triggers another pass.
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String Title = this.title;
        boolean ReadOnly = this.readOnly;
        String Subtitle = this.subtitle;
        boolean HasSubtitle = this.hasSubtitle;
        boolean labelActive = false;
        boolean notReadOnly = false;
        // Mask 26 is full rebind, has-subtitle or read-only, the inputs of the label's enabled
        // state.
        if ((j & 26) != 0) {
            notReadOnly = !ReadOnly;
            if (notReadOnly) {
                j |= 64;
            } else {
                j |= 32;
            }
        }
        // the label only follows the subtitle flag while the rating is editable
        if ((j & 26) != 0 && notReadOnly) {
            labelActive = HasSubtitle;
        }
        if ((j & 26) != 0) {
            // Example: with read-only false and has-subtitle true the label is enabled; with
            // read-only true it is disabled whatever has-subtitle is.
            ViewUtils.setEnabled(this.ratingLabel, labelActive);
        }
        // Mask 20: only the subtitle text is written; the has-subtitle flag does not hide this
        // view.
        if ((j & 20) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, Subtitle);
        }
        if ((j & 17) != 0) {
            TextViewBindingAdapter.setText(this.titleView, Title);
        }
        if ((j & 18) != 0) {
            // Mask 18: read-only shows the progress bar and disables the rating bar, so the two
            // always switch together.
            ViewUtils.setVisible(this.progressBar, ReadOnly);
            ViewUtils.setEnabled(this.ratingBar, notReadOnly);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Unknown ids return false; a null for readOnly or hasSubtitle throws NullPointerException
        // on unboxing.
        if (70 == variableId) { // title
            setTitle((String) variable);
        } else if (22 == variableId) { // readOnly
            setReadOnly((Boolean) variable);
        } else if (47 == variableId) { // subtitle
            setSubtitle((String) variable);
        } else if (8 == variableId) { // hasSubtitle
            setHasSubtitle((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
