package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;

public class RecyclerBinding extends RecyclerListBaseBinding {

    private static final b_2 sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts with every bit set; the constructor's call to d() narrows it to 0x1, the only flag
     * this layout uses.
     */
    private long dirtyFlags = -1;

    public RecyclerBinding(androidx.databinding.e bindingComponent, View root) {
        // The count passed here must exceed the highest bindings index read below; only
        // bindings[0] is used.
        this(bindingComponent, root, a(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private RecyclerBinding(androidx.databinding.e bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.recyclerview.widget.RecyclerView) bindings[0]
        );
        this.recyclerView.setTag(null);

        a(root);
        d();
    }

    @Override
    public void d() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        g();
    }

    @Override
    public boolean e() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void c() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a flag set while this runs is
            // kept for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
