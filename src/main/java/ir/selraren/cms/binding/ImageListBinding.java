/*
 * Binds the image list layout. The constructor maps five slots, passes the back button and
 * RecyclerView up to ImageListBase and keeps the root, progress bar and title view private.
 * executeBindings copies the inherited loading and title fields into the progress bar's visibility
 * and the title text.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.selraren.R;
import ir.selraren.cms.view.ViewUtils;

public class ImageListBinding extends ImageListBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The two id-only views sit at slots 3 and 4; slots 0 to 2 come from binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.recyclerView, 3);
        sViewsWithIds.put(R.id.img_back, 4);
    }

    // views
    @NonNull
    private final FrameLayout rootContainer;

    @NonNull
    private final MaterialProgressBar progressBar;

    @NonNull
    private final TextView titleView;

    // variables
    private long mDirtyFlags = -1;


    public ImageListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ImageListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: no observable object is registered, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
                , (ImageView) bindings[4]
                , (RecyclerView) bindings[3]

        );
        this.rootContainer = (FrameLayout) bindings[0];
        this.rootContainer.setTag(null);
        this.progressBar = (MaterialProgressBar) bindings[1];
        this.progressBar.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is full invalidation, and both checks in executeBindings include it.
            mDirtyFlags = 4;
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
        // The inherited fields are read at bind time, so the views show whatever values were
        // stored before the pass.
        String title = this.title;
        boolean loading = this.loading;
        // Visibility runs on 0x2 or full invalidation, text on 0x1 or full invalidation. Example:
        // after invalidateAll, dirtyFlags is 0x4, so 0x4 & 0x6 and 0x4 & 0x5 are both non-zero and
        // both views update.
        if ((dirtyFlags & 0x6L) != 0) {
            ViewUtils.setVisible(this.progressBar, loading);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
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
