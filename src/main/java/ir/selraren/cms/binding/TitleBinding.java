/*
 * Binds a layout whose only value is a version title. The constructor maps two tagged slots, the
 * root FrameLayout and a TextView. On full invalidation, executeBindings sets the TextView's text
 * from AppHelper.getVersionTitle. There are no variables, so setVariable and onFieldChange always
 * return false.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ir.selraren.cms.utils.AppHelper;

public class TitleBinding extends BaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because neither view is looked up by id; both slots come from binding tags.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final FrameLayout container;

    @NonNull
    private final TextView title;

    // variables
    private long mDirtyFlags = -1;


    public TitleBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private TitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // BaseBinding takes no views, so both views stay private here; local field count 0 means
        // nothing is observed.
        super(bindingComponent, root, 0

        );
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.title = (TextView) bindings[1];
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // After construction, invalidateAll is the only writer that sets a bit here, 0x2, so
            // the text updates only after it.
            mDirtyFlags = 2;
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
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x2L) != 0) {
            // The title is computed at bind time, so it reflects AppHelper.getVersionTitle only as
            // of the last invalidateAll.
            TextViewBindingAdapter.setText(this.title, AppHelper.getVersionTitle());
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable of this layout has a setter here.
        return false;
    }
}
