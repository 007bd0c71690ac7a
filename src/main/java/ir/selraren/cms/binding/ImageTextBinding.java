/*
 * Shows a title and a subtitle in two text views inside a container, hiding each view whose text
 * is null and hiding the container when both are null. The constructor maps four views, passes the
 * icon on to the base class and calls invalidateAll, which sets the full-rebind bit and requests a
 * pass. executeBindings reads the title and subtitle fields from the base class, works out the
 * visibilities, and writes only the views whose dirty bits are set.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ir.selraren.R;
import ir.selraren.cms.view.ViewUtils;

public class ImageTextBinding extends ImageTextBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // The edit image gets slot 3, which becomes the base class's icon field.
        viewsWithIds.put(R.id.img_edit, 3);
    }

    /**
     * Bit 4 is the full-rebind bit; executeBindings also sets bit 8 or 16 in its local copy to
     * record whether a title is present.
     */
    private long dirtyFlags = -1L;

    private final TextView titleText;
    private final TextView subtitleText;
    private final LinearLayout container;

    public ImageTextBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));

    }

    private ImageTextBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[3]);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[2];
        this.subtitleText.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 sets only the full-rebind bit, so the first pass matches all three masks 7, 5 and
            // 6.
            this.dirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int mLocalFieldId, Object object, int fieldId) {
        // Returns false because no observable field is registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String title = this.title;
        String subtitle = this.subtitle;
        boolean view_visibility_container = false;

        boolean hasTitle;
        // Mask 7 covers bits 1, 2 and 4; when none is set, hasTitle stays false and no view below
        // is touched.
        if ((dirtyFlags & 7L) != 0L) {
            hasTitle = title != null;
            if (hasTitle) {
                // Bit 16 lets the subtitle check below skip testing the other dirty bits.
                dirtyFlags |= 16L;
            } else {
                dirtyFlags |= 8L;
            }
        } else {
            hasTitle = false;
        }

        // Example: title "A" with a null subtitle gives hasTitle true and hasSubtitle false, so
        // the subtitle is hidden and the container and title are shown.
        boolean hasSubtitle = (dirtyFlags & 16L) != 0L ? subtitle != null
                : (dirtyFlags & 6L) != 0L && subtitle != null;

        // The container is shown when either text is present
        if ((dirtyFlags & 7L) != 0L) {
            view_visibility_container = hasTitle || subtitle != null;
        }
        if ((dirtyFlags & 7L) != 0L) {
            ViewUtils.setVisible(this.container, view_visibility_container);
        }
        // Mask 5 pairs bit 1 with the full-rebind bit, so the title text and its visibility always
        // change together.
        if ((dirtyFlags & 5L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, title);
            ViewUtils.setVisible(this.titleText, hasTitle);
        }
        // Mask 6 does the same for the subtitle, using bit 2.
        if ((dirtyFlags & 6L) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleText, subtitle);
            ViewUtils.setVisible(this.subtitleText, hasSubtitle);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable of this layout has a setter here.
        return false;
    }
}
