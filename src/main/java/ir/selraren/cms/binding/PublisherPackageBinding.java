/*
 * Shows the publisher of the inherited package_ field. The container is visible and the title is
 * set only when both the package and its publisher are non-null. The constructor maps three views,
 * hands the avatar to the base class and calls invalidateAll. executeBindings then reads the
 * publisher through the package and writes the container and the title when bit 1 or the
 * full-rebind bit 2 is set.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ir.dalrario.gviews.CircularImageView;
import ir.selraren.R;
import ir.selraren.cms.model.Publisher;
import ir.selraren.cms.view.ViewUtils;

public class PublisherPackageBinding extends PublisherPackageBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // The publisher image gets slot 2, which becomes avatar.
        viewsWithIds.put(R.id.img_publisher, 2);
    }

    private final LinearLayout container;
    private final TextView titleText;

    /**
     * The constructor's invalidateAll replaces the starting -1 with the full-rebind bit 2.
     */
    private long dirtyFlags = -1L;

    public PublisherPackageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private PublisherPackageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CircularImageView) bindings[2]);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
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
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        final ir.selraren.cms.model.Package package_ = this.package_;
        // A null package gives a null publisher, which hides the container and clears the title.
        final Publisher publisher = (dirtyFlags & 3L) != 0L && package_ != null ?
                package_.getPublisher() : null;

        final boolean publisherValidate = (dirtyFlags & 3L) != 0L && publisher != null;
        final boolean view_visibility_container = publisherValidate;

        // Example: a package whose publisher's title is null leaves the container shown with an
        // empty title.
        final String publisherTitle = (dirtyFlags & 3L) != 0L && publisher != null ?
                publisher.getTitle() : null;

        if ((dirtyFlags & 3L) != 0L) {
            ViewUtils.setVisible(this.container, view_visibility_container);
            TextViewBindingAdapter.setText(this.titleText, publisherTitle);
        }
    }

    @Override
    protected boolean onFieldChange(int mLocalFieldId, Object object, int fieldId) {
        // Returns false because no observable field is registered.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable of this layout has a setter here.
        return false;
    }
}
