/*
 * Concrete binding for the audio player layout that only locates views and tracks whether a rebind
 * is pending; it binds no data. The constructor maps the layout's views into an array and passes
 * them to the parent's fields. It then marks everything dirty so the binding framework schedules
 * executeBindings, which just clears the flag. hasPendingBindings reports true between those two
 * steps.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ir.selraren.R;
import ir.selraren.cms.module.player.AudioPlayerControlView;

public class AudioPlayerBindingImpl extends AudioPlayerBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills; slot 0 is kept for the
     * root, so the ids take slots 1 to 6.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.back_view, 1);
        viewsWithIds.put(R.id.layout_bottom_sheet, 2);
        viewsWithIds.put(R.id.scrollView, 3);
        viewsWithIds.put(R.id.img_pic, 4);
        viewsWithIds.put(R.id.control_view, 5);
        viewsWithIds.put(R.id.recycler_view, 6);
    }

    /**
     * Starts with every bit set so nothing looks clean before the constructor's invalidateAll
     * narrows it to the single bit 0x1.
     */
    private long dirtyFlags = -1;

    public AudioPlayerBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root plus the six ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }

    private AudioPlayerBindingImpl(DataBindingComponent bindingComponent, View root,
                                   Object[] bindings) {
        super(bindingComponent, root, 0
                , (View) bindings[1]
                , (AudioPlayerControlView) bindings[5]
                , (CoordinatorLayout) bindings[0]
                , (ImageView) bindings[4]
                , (FrameLayout) bindings[2]
                , (RecyclerView) bindings[6]
                , (NestedScrollView) bindings[3]
        );
        this.rootLayout.setTag(null);


        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }


    @Override
    protected void executeBindings() {
        // nothing is bound, only the pending flags are cleared
        synchronized (this) {
            this.dirtyFlags = 0;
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
