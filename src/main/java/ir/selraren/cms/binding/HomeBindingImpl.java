/*
 * Concrete home binding that turns three boolean fields into view state through bit flags in
 * mDirtyFlags. Each setter stores its field, ors in its own bit (packVisible 0x1, loading 0x2,
 * highlighted 0x4), notifies property listeners and requests a rebind. invalidateAll sets 0x8,
 * which every mask in executeBindings includes. executeBindings snapshots and clears the flags
 * under the lock, then updates only the views whose mask overlaps the snapshot. setVariable routes
 * generic variable ids to the same setters.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.dalrario.gviews.scroll.HeaderScrollView;
import ir.selraren.R;
import ir.selraren.cms.view.ViewUtils;

public class HomeBindingImpl extends HomeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only views without a binding expression are listed here, in slots 6 to 11. Slots 1 to 5
        // and the root at 0 have no id entry and are located by mapBindings without this table.
        sViewsWithIds.put(R.id.refresh_layout, 6);
        sViewsWithIds.put(R.id.scroll_view, 7);
        sViewsWithIds.put(R.id.recyclerView, 8);
        sViewsWithIds.put(R.id.toolbar, 9);
        sViewsWithIds.put(R.id.toolbar_shadow, 10);
        sViewsWithIds.put(R.id.frame_pack, 11);
    }
    // views
    @NonNull
    private final FrameLayout frameRoot;
    @NonNull
    private final MaterialProgressBar progressBar;
    @NonNull
    private final AppCompatImageView iconFirst;
    @NonNull
    private final AppCompatImageView iconSecond;
    @NonNull
    private final LinearLayout packFrame;
    // variables
    private long mDirtyFlags = -1L;

    public HomeBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the bindings array size, one more than the highest slot (11).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private HomeBindingImpl(DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[3]
            , (FrameLayout) bindings[11]
            , (RecyclerView) bindings[8]
            , (SwipeRefreshLayout) bindings[6]
            , (HeaderScrollView) bindings[7]
            , (LinearLayout) bindings[9]
            , (View) bindings[10]
        );

        // Clears the lookup tag of each bound view now that the view is held in a field.
        this.backButton.setTag(null);
        this.frameRoot = (FrameLayout) bindings[0];
        this.frameRoot.setTag(null);
        this.progressBar = (MaterialProgressBar) bindings[1];
        this.progressBar.setTag(null);
        this.packFrame = (LinearLayout) bindings[2];
        this.packFrame.setTag(null);
        this.iconFirst = (AppCompatImageView) bindings[4];
        this.iconFirst.setTag(null);
        this.iconSecond = (AppCompatImageView) bindings[5];
        this.iconSecond.setTag(null);

        setRootTag(root);
        // Forces the first executeBindings to apply all three states.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 overlaps masks 0xc, 0xa and 0x9 alike, so a full invalidation refreshes the
            // tints, the progress bar and the pack frame together.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        // True from any setter or invalidation until the next executeBindings zeroes the flags.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void setPackVisible(boolean packVisible) {
        // Only the flag update is synchronized, and it uses the same lock as the snapshot in
        // executeBindings.
        this.packVisible = packVisible;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // 61 is the same id that setVariable maps to this setter.
        notifyPropertyChanged(61);
        super.requestRebind();
    }
    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // 32 matches the id setVariable routes to setLoading.
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Override
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        // 81 matches the id setVariable routes to setHighlighted.
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reads and zeroes the flags under one lock. A setter racing this call either lands in
        // this snapshot or sets a bit for the next pass, so no update is lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        boolean packVisible = false;
        boolean loading = false;
        boolean highlighted = false;
        int backTint = 0;
        int iconTint = 0;

        packVisible = this.packVisible;
        loading = this.loading;
        highlighted = this.highlighted;

        // Mask 0xc is highlighted (0x4) or a full invalidation (0x8). For example,
        // setLoading(true) alone gives 0x2, and 0x2 & 0xc is 0, so no colour is resolved and the
        // tint block below is skipped as well.
        if ((dirtyFlags & 0xcL) != 0) {
            if((dirtyFlags & 0xcL) != 0) {
                // tint colors depend on the highlighted state
                if(highlighted) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;

                    // Colours are looked up through each target view. Both views get BlueGray3
                    // when highlighted; otherwise the back button gets BlueGray and the second
                    // icon gets iconColorGreenDark.
                    backTint = getColorFromResource(this.backButton, R.color.BlueGray3);
                    iconTint = getColorFromResource(this.iconSecond, R.color.BlueGray3);

                } else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;

                    backTint = getColorFromResource(this.backButton, R.color.BlueGray);
                    iconTint = getColorFromResource(this.iconSecond, R.color.iconColorGreenDark);

                }
            }
        }

        // Uses the same mask as the colour lookup, so the default tints of 0 are never applied
        // without first being resolved.
        if ((dirtyFlags & 0xcL) != 0) {
            ViewUtils.setImageTint(this.backButton, backTint);
            // The first icon's visibility follows highlighted directly, so it changes together
            // with the tints.
            ViewUtils.setVisible(this.iconFirst, highlighted);
            ViewUtils.setImageTint(this.iconSecond, iconTint);
        }
        // 0xa is loading (0x2) or a full invalidation (0x8).
        if ((dirtyFlags & 0xaL) != 0) {
            ViewUtils.setVisible(this.progressBar, loading);
        }
        // 0x9 is packVisible (0x1) or a full invalidation (0x8).
        if ((dirtyFlags & 0x9L) != 0) {
            ViewUtils.setVisible(this.packFrame, packVisible);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unrecognised ids return false, so the caller can tell the variable is not part of this
        // layout. For a known id, a null value fails when it is unboxed, and a non-Boolean value
        // fails in the cast.
        boolean variableSet = true;
        if (61 == variableId) { // packVisible
            setPackVisible((Boolean) variable);
        } else if (32 == variableId) { // loading
            setLoading((Boolean) variable);
        } else if (81 == variableId) { // highlighted
            setHighlighted((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
