/*
 * Wires the gallery layout's three image buttons to a GalleryActions handler. The public
 * constructor collects the layout's views into an array with mapBindings, and the private one
 * hands four of them to the parent, keeps the rest, builds one PositionClickListener per button
 * and calls invalidateAll. That schedules executeBindings, which attaches the listeners. A later
 * click comes back through onItemClick, which reads the gallery current at that moment, so
 * replacing it through setGallery needs no new listeners; mDirtyFlags, guarded by
 * synchronized(this), records pending binding work.
 */
package ir.selraren.cms.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ir.selraren.R;
import ir.selraren.cms.c.click.PositionClickListener;
import ir.selraren.cms.view.gallery.GalleryActions;

public class ActivityGalleryBindingImpl extends ActivityGalleryBinding implements PositionClickListener.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.pager_gallery, 4);
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.page_indicator, 6);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView prevButton;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView closeButton;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener callback3;
    @Nullable
    private final android.view.View.OnClickListener callback1;
    @Nullable
    private final android.view.View.OnClickListener callback2;

    public ActivityGalleryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the array length, one more than the highest slot, 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityGalleryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (ir.dalrario.gviews.PageIndicator) bindings[6]
            , (ir.selraren.cms.module.ui.GalleryPager) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            );
        // mapBindings has already used each bound view's tag to place it in the array, so the tag
        // is cleared.
        this.nextButton.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.prevButton = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
        this.prevButton.setTag(null);
        this.closeButton = (androidx.appcompat.widget.AppCompatImageView) bindings[3];
        this.closeButton.setTag(null);
        setRootTag(root);
        // listeners
        this.callback3 = new PositionClickListener(this, 3);
        this.callback1 = new PositionClickListener(this, 1);
        this.callback2 = new PositionClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Setting only flag 1 replaces the all-ones start value of mDirtyFlags, and flag 1
                // is what makes executeBindings attach the listeners.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setGallery(@Nullable ir.selraren.cms.view.gallery.GalleryActions Gallery) {
        this.gallery = Gallery;
        synchronized(this) {
            // Flag 0 alone does not re-attach listeners in executeBindings; the new handler takes
            // effect because onItemClick reads this.gallery on each click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change made while binding sets
            // fresh bits that the next pass picks up.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ir.selraren.cms.view.gallery.GalleryActions gallery = this.gallery;

        if ((dirtyFlags & 0x2L) != 0) {
            this.nextButton.setOnClickListener(callback2);
            this.prevButton.setOnClickListener(callback1);
            this.closeButton.setOnClickListener(callback3);
        }
    }
    // callback impls
    @Override
    public final void onItemClick(int sourceId, View view) {
        switch(sourceId) {
            case 3: {
                // Case 3 comes from closeButton and calls onShareClicked; as in every case, a null
                // gallery makes the click do nothing, and an unknown sourceId matches no case.
                GalleryActions gallery = this.gallery;
                if (gallery != null) {
                    gallery.onShareClicked();
                }
                break;
            }
            case 1: {
                GalleryActions gallery = this.gallery;
                if (gallery != null) {
                    gallery.onBackClicked();
                }
                break;
            }
            // Case 2 comes from nextButton and calls onSaveClicked.
            case 2: {
                GalleryActions gallery = this.gallery;
                if (gallery != null) {
                    gallery.onSaveClicked();
                }
                break;
            }
        }
    }
    //dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): gallery
        flag 1 (0x2L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Returns true only for id 78, the id setGallery reports; any other id leaves the binding
        // unchanged and returns false.
        if (78 == variableId) { // gallery
            setGallery((ir.selraren.cms.view.gallery.GalleryActions) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
