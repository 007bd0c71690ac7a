/*
 * Shows a publisher's title in a text view and hides the whole container when no publisher is
 * bound. setPublisher, or setVariable with id 35, stores the model, sets dirty bit 1 and requests
 * a rebind, while invalidateAll sets the full-rebind bit 2. executeBindings copies and clears the
 * bits under a lock, derives the visibility and the title, and writes both views when either bit
 * is set.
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

public class PublisherBinding extends PublisherBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // The publisher image gets slot 2, which becomes the base class's avatar.
        viewsWithIds.put(R.id.img_publisher, 2);
    }

    private final LinearLayout container;
    private final TextView titleText;

    /**
     * Bit 1 marks a new publisher and bit 2 a full rebind; the starting -1 is replaced by 2 in the
     * constructor.
     */
    private long dirtyFlags = -1L;

    public PublisherBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private PublisherBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
    public void setPublisher(Publisher publisher) {
        this.publisher = publisher;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        // 35 is the id that setVariable maps to publisher.
        this.notifyPropertyChanged(35);
        super.requestRebind();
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
        boolean view_visibility_container = false;
        String title_str = null;

        final Publisher publisher = this.publisher;
        // True only when a rebind bit is set and a publisher is bound.
        final boolean val = (dirtyFlags & 3L) != 0L && publisher != null;

        if ((dirtyFlags & 3L) != 0L) {
            view_visibility_container = val;
            // A missing publisher clears the title text as well as hiding the container, while a
            // publisher whose getTitle returns null shows an empty title with the container
            // visible.
            title_str = val ? publisher.getTitle() : null;
        }
        if ((dirtyFlags & 3L) != 0L) {
            ViewUtils.setVisible(this.container, view_visibility_container);
            TextViewBindingAdapter.setText(this.titleText, title_str);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (35 == variableId) { // publisher
            setPublisher((Publisher) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
