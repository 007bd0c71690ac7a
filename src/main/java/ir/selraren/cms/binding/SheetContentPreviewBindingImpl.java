/*
 * Binds the content preview sheet: the presenter and content are passed into the included details
 * binding, and the expanded flag shows or hides the progress bar. Each setter stores its value,
 * sets a dirty bit, reports the change and requests a rebind. The content and the include are
 * watched through observed slots 0 and 1. executeBindings takes and clears the bits under the
 * lock, pushes the changed values into the include, then runs the include's bindings in the same
 * pass. invalidateAll and hasPendingBindings also cover the include.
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

import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.dalrario.gviews.scroll.HeaderScrollView;
import ir.selraren.R;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.view.ViewUtils;
import ir.selraren.cms.view.content.ContentView;

public class SheetContentPreviewBindingImpl extends SheetContentPreviewBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Nine slots in all; the include goes in slot 3, inside the view in slot 1, and uses the
        // inc_details_info_preview layout.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(1, new String[]{"inc_details_info_preview"}, new int[]{3}, new int[]{R.layout.inc_details_info_preview});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_view, 4);
        sViewsWithIds.put(R.id.layout_bottom_sheet, 5);
        sViewsWithIds.put(R.id.round_view, 6);
        sViewsWithIds.put(R.id.scrollView, 7);
        sViewsWithIds.put(R.id.btn_show_in_tab, 8);
    }

    private final LinearLayout contentLayout;
    private final MaterialProgressBar progressBar;
    // 1 content, 2 included info, 4 presenter, 8 expanded, 16 full rebind
    private long dirtyFlags;

    public SheetContentPreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private SheetContentPreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed fields: slot 0 for the content and slot 1 for the
        // included binding.
        super(bindingComponent, root, 2
                , (View) bindings[4]
                , (TextView) bindings[8]
                , (CoordinatorLayout) bindings[0]
                , (IncDetailsInfoPreviewBinding) bindings[3]
                , (FrameLayout) bindings[5]
                , (FrameLayout) bindings[6]
                , (HeaderScrollView) bindings[7]
        );
        this.dirtyFlags = -1L;
        this.rootLayout.setTag((Object) null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag((Object) null);
        this.progressBar = (MaterialProgressBar) bindings[2];
        this.progressBar.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 16, which masks 20, 17 and 24 all contain.
            this.dirtyFlags = 16;
        }
        // The include is invalidated as well, so a full rebind also rewrites its own views.
        this.infoInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // This check runs outside the lock because the include keeps its own dirty state.
        if (this.infoInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setExpanded(boolean Expanded) {
        this.expanded = Expanded;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    public void setContent(@Nullable Content Content) {
        // Moves the observation in slot 0 to the new content, so changes it reports arrive in
        // onFieldChange.
        updateRegistration(0, Content);
        this.content = Content;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    public void setPresenter(@Nullable ContentView Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object NullableObj, int fieldId) {
        // Slot 0 is the content and slot 1 the included binding; any other slot reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeContent((Content) NullableObj, fieldId);
            case 1:
                return onChangeInfo((IncDetailsInfoPreviewBinding) NullableObj, fieldId);
        }
        return false;
    }

    private boolean onChangeContent(Content Content, int fieldId) {
        // Only field id 0 from the content marks it dirty; other ids return false and cause no
        // rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }

            return true;
        }

        return false;
    }

    private boolean onChangeInfo(IncDetailsInfoPreviewBinding Info, int fieldId) {
        // Field id 0 from the include sets bit 2. No mask in executeBindings tests that bit, so it
        // only makes a rebind pending, and every pass ends with executeBindingsOn.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }

            return true;
        }

        return false;
    }

    @Override
    protected void executeBindings() {
        long j = 0;
        synchronized (this) {
            // The snapshot and reset share one lock, so a setter racing this pass sets its bit
            // again rather than losing it.
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Content Content = this.content;
        ContentView Presenter = this.presenter;
        boolean Expanded = this.expanded;
        if ((j & 20) != 0) {
            // Mask 20 is presenter or full rebind; the presenter becomes the include's handler.
            this.infoInclude.setHandler(Presenter);
        }
        if ((j & 17) != 0) {
            // Mask 17: the content, which may be null, is handed to the include.
            this.infoInclude.setContent(Content);
        }
        if ((j & 24) != 0) {
            // Mask 24: the progress bar follows expanded, and no other view here uses it.
            ViewUtils.setVisible(this.progressBar, Expanded);
        }
        // Runs after the values are pushed, so the include applies the new handler and content in
        // this same pass instead of a later one.
        executeBindingsOn(this.infoInclude);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Unknown ids return false; a null for the expanded id throws NullPointerException on
        // unboxing.
        if (32 == variableId) { // expanded
            setExpanded((Boolean) variable);
        } else if (49 == variableId) { // content
            setContent((Content) variable);
        } else if (78 == variableId) { // presenter
            setPresenter((ContentView) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
