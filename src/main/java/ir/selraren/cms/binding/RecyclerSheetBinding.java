/*
 * Binds the list sheet layout from a title string and a loading flag. setTitle sets bit 1 and
 * setLoading sets bit 2; each stores its value, reports the change and requests a rebind, while
 * invalidateAll sets bit 4. executeBindings takes and clears the bits under the lock, shows the
 * progress bar while loading and writes the title text.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.selraren.R;
import ir.selraren.cms.view.ViewUtils;

public class RecyclerSheetBinding extends ListScreenBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids for views the base class holds, in slots 3 to 7 of the 8-slot array; slots 1 and 2 are
     * the progress bar and the title.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.back_view, 3);
        sViewsWithIds.put(R.id.bottom_sheet, 4);
        sViewsWithIds.put(R.id.recyclerView, 5);
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.img_back, 7);
    }

    private final MaterialProgressBar progressBar;
    private final TextView titleView;
    /**
     * Bit 1 is the title, bit 2 loading and bit 4 the full rebind.
     */
    private long dirtyFlags;

    public RecyclerSheetBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private RecyclerSheetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observed fields: loading and title are plain values written through the
        // setters.
        super(bindingComponent, root, 0
                , (View) bindings[3]
                , (FrameLayout) bindings[4]
                , (CoordinatorLayout) bindings[0]
                , (ImageView) bindings[7]
                , (RecyclerView) bindings[5]
                , (FrameLayout) bindings[6]
        );
        this.dirtyFlags = -1L;
        this.rootLayout.setTag((Object) null);
        this.progressBar = (MaterialProgressBar) bindings[1];
        this.progressBar.setTag((Object) null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is in both masks in executeBindings, so the first pass after construction sets
            // both views.
            this.dirtyFlags = 4;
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
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    public void setLoading(boolean Loading) {
        this.loading = Loading;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        // Reports id 32, the id setVariable maps to setLoading in this class.
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long j = 0;
        synchronized (this) {
            // Reading and clearing under one lock means a setter that runs after this sets its bit
            // again and gets its own pass.
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String Title = this.title;
        boolean Loading = this.loading;
        // Mask 6 example: setLoading(true) leaves j at 2, and 2 & 6 is nonzero, so the bar is
        // shown; a title-only change leaves j at 1 and skips it.
        if ((j & 6) != 0) {
            ViewUtils.setVisible(this.progressBar, Loading);
        }
        // Mask 5 is the title or a full rebind.
        if ((j & 5) != 0) {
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
        // Unknown ids return false; a null for the loading id throws NullPointerException on
        // unboxing.
        if (47 == variableId) { // title
            setTitle((String) variable);
        } else if (32 == variableId) { // loading
            setLoading((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
