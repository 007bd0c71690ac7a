/*
 * Data binding for a screen with a title, a loading indicator, a back image and a recycler view.
 * Each setter stores its value in the inherited field, sets a dirty bit under the object's lock
 * and requests a rebind. executeBindings then takes the flags, resets them to zero under the same
 * lock, and pushes only the changed values to the views. The constructor maps the five views,
 * clears their tags and calls invalidateAll, so the first pass binds both values.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.selraren.R;
import ir.selraren.cms.view.ViewUtils;

/**
 * Binds only a title and a loading flag around a list.
 */
public class ActivityPackagesBinding extends AbstractRecyclerBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Views that are found only by id and have no bound expression. The number put for each is its
     * index into the bindings array.
     */
    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        VIEW_ID_MAP.put(R.id.recyclerView, 3);
        VIEW_ID_MAP.put(R.id.img_back, 4);
    }

    private final FrameLayout rootLayout;
    private final MaterialProgressBar progressBar;
    private final TextView titleText;

    /**
     * Starts with every bit set, but the constructor's invalidateAll narrows it to 0x4 before any
     * pass runs.
     */
    private long dirtyFlags = -1L;

    public ActivityPackagesBinding(DataBindingComponent bindingComponent, View root) {
        // Slot 0 is the root, 1 the progress bar, 2 the title, 3 the recycler view and 4 the back
        // image, giving a count of 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEW_ID_MAP));
    }

    private ActivityPackagesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no observable object is registered. The back image
        // and the recycler view go to the superclass.
        super(bindingComponent, root, 0,
                (ImageView) bindings[4],
                (RecyclerView) bindings[3]);

        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (MaterialProgressBar) bindings[1];
        this.progressBar.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 marks everything, 0x1 the title and 0x2 loading.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setTitle(String Title) {
        this.title = Title;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // 47 is the title's binding id, the same id that setVariable dispatches on.
        this.notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    public void setLoading(boolean Loading) {
        this.loading = Loading;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are reset inside the lock, so a setter that runs during the pass sets a
            // fresh bit and schedules another pass instead of being lost.
            this.dirtyFlags = 0L;
        }
        String viewTitle = this.title;
        boolean viewLoading = this.loading;

        // 0x6 means loading changed or everything is invalid. Likewise 0x5 below means the title
        // changed or everything is invalid.
        if ((dirtyFlags & 0x6L) != 0) {
            ViewUtils.setVisible(this.progressBar, viewLoading);
        }
        // Example: after only setTitle the flags are 0x1. 0x1 & 0x6 is 0, so the progress bar is
        // untouched, and 0x1 & 0x5 is 1, so only the text is set.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewTitle);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields, so only the setters trigger updates.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (47 == variableId) { // title
            setTitle((String) variable);
        } else if (32 == variableId) { // loading
            setLoading((Boolean) variable);
        } else {
            // Any other id returns false and changes nothing.
            variableSet = false;
        }
        return variableSet;
    }
}
