/*
 * Binds a content's formatted result count into a text view inside a frame. setContent registers
 * the content for change notifications, stores it and marks bit 0x1. On the next rebind,
 * executeBindings reads the count and writes it to the text view when the content bit or the
 * full-refresh bit 0x2 is set. Change events from the registered content arrive through
 * onFieldChange and mark the same bit, so the text follows updates to that object.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ir.selraren.cms.model.Content;

public class ContentCountBinding extends ItemContentCountBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final FrameLayout frame;
    private final TextView countView;

    /**
     * Pending-update bits: 0x1 for the content and 0x2 for a full refresh. The -1 start value is
     * replaced in the constructor by invalidateAll.
     */
    private long dirtyFlags = -1L;

    public ContentCountBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a two-slot array, with the root frame at 0 and the count text at 1. No
        // views are looked up by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ContentCountBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);

        this.frame = (FrameLayout) bindings[0];
        // Clears the tag that mapBindings used to locate this view.
        this.frame.setTag(null);
        this.countView = (TextView) bindings[1];
        this.countView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses assignment rather than OR, so a full refresh drops other pending bits; 0x2
            // alone already makes executeBindings rewrite the count.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void setContent(Content content) {
        // Registering in slot 0 means property changes on the new content are reported to
        // onFieldChange with localFieldId 0, and the previous content stops being observed.
        updateRegistration(0, content);
        this.content = content;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeContent((Content) object, fieldId);
        }
        return false;
    }

    /**
     * Only field id 0 is acted on, by setting the same bit as setContent. Any other id returns
     * false, so no rebind is scheduled for it.
     */
    private boolean onChangeContent(Content content, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes and clears the bits under the lock, so a setter called during this pass starts
            // a fresh set for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        java.lang.String contentResultCountFormatted = null;
        ir.selraren.cms.model.Content content = this.content;

        if ((dirtyFlags & 0x3L) != 0) {

            // A null content writes null to the count text rather than leaving the old value in
            // place.
            contentResultCountFormatted = ((content != null) ? content.getResultCountFormatted() : null);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.countView, contentResultCountFormatted);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (49 == variableId) { // content
            setContent((Content) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
