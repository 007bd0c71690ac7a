/*
 * Binds the PDF sheet layout, whose only bound value is the title text. setTitle stores the title,
 * sets bit 1 and requests a rebind, while invalidateAll sets bit 2. executeBindings writes
 * titleView when either bit was taken. No object is observed, so onFieldChange never reports a
 * change.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.github.barteksc.pdfviewer.PDFView;

import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.selraren.R;

public class PdfScreenBinding extends PdfViewBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids for views the base class holds, mapped to slots 2 to 9 of the 10-slot array; slot 1 is
     * titleView and slot 0 the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.back_view, 2);
        sViewsWithIds.put(R.id.layout_bottom_sheet, 3);
        sViewsWithIds.put(R.id.lytPdf, 4);
        sViewsWithIds.put(R.id.pdfView, 5);
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.txtPageCount, 7);
        sViewsWithIds.put(R.id.txtMessage, 8);
        sViewsWithIds.put(R.id.progress, 9);
    }

    private final TextView titleView;
    /**
     * Bit 1 is the title and bit 2 the full rebind; 0 means nothing is pending.
     */
    private long dirtyFlags;

    public PdfScreenBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private PdfScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observed fields: the title is a plain String written through setTitle.
        super(bindingComponent, root, 0
                , (View) bindings[2]
                , (CoordinatorLayout) bindings[0]
                , (FrameLayout) bindings[3]
                , (FrameLayout) bindings[4]
                , (PDFView) bindings[5]
                , (MaterialProgressBar) bindings[9]
                , (LinearLayout) bindings[6]
                , (TextView) bindings[8]
                , (TextView) bindings[7]
        );
        this.dirtyFlags = -1L;
        this.rootLayout.setTag((Object) null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Mask 3 in executeBindings also matches bit 2, so the first pass writes the title,
            // which is still null if setTitle was never called.
            this.dirtyFlags = 2;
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
        // Matches the title id that setVariable accepts.
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long j = 0;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String Title = this.title;
        // Example: after setTitle, j is 1 and 1 & 3 is nonzero, so the view is written; a pass
        // that finds j at 0 leaves it alone.
        if ((j & 3) != 0) {
            TextViewBindingAdapter.setText(this.titleView, Title);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object NullableObj, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only the title id is known; any other id returns false.
        if (47 == variableId) { // title
            setTitle((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
