/*
 * Binds a Content model to a collapsible source section: a row shown only when the content has a
 * source, a count text, a chevron icon, a header and a nested list. The setters for content,
 * expanded and handler each store a field, set their own dirty bit and request a rebind. Content
 * is also observed, so a change it reports marks it dirty again through onFieldChange.
 * executeBindings applies the bits, rotating the chevron and showing the list to match the
 * expanded flag. A header click goes through a PositionClickListener back to onItemClick, which
 * asks the handler for the source chapter.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import ir.selraren.cms.c.click.PositionClickListener;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.model.ContentViewChapter;
import ir.selraren.cms.view.ViewUtils;
import ir.selraren.cms.view.content.ContentView;

public class IncDetailsSourceBindingImpl extends IncDetailsSourceBinding implements PositionClickListener.ClickCallback {

    private final View.OnClickListener sourceClickListener;
    private final LinearLayout sourceRow;
    private final AppCompatImageView chevronIcon;
    private final TextView sourceCountText;
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * With no id map, all five views are found by their binding tags, in slots 0 to 4.
     */
    private static final SparseIntArray viewsWithIds = null;

    /**
     * Bits 1, 2, 4 and 8 mark content, expanded, handler and a full rebind; 0x10 and 0x20 are set
     * only in executeBindings' local copy.
     */
    private long dirtyFlags = -1L;

    public IncDetailsSourceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private IncDetailsSourceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[1] is the header and bindings[4] the nested RecyclerView. One local field
        // slot is reserved for observing content.
        super(bindingComponent, root, 1, (LinearLayout) bindings[1], (RecyclerView) bindings[4]);

        header.setTag(null);

        sourceRow = (LinearLayout) bindings[0];
        sourceRow.setTag(null);
        chevronIcon = (AppCompatImageView) bindings[2];
        chevronIcon.setTag(null);
        sourceCountText = (TextView) bindings[3];
        sourceCountText.setTag(null);
        list.setTag(null);

        setRootTag(root);
        // Built once with this binding as its callback. It is attached to the header only on a
        // full rebind (bit 8).
        sourceClickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void setContent(Content content) {
        // Registers content in local field slot 0, so later changes it reports reach onFieldChange
        // with slot 0.
        updateRegistration(0, content);
        this.content = content;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setHandler(ContentView handler) {
        this.handler = handler;
        synchronized (this) {
            // Bit 4 is in none of the masks in executeBindings; the handler is read only when a
            // click arrives.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int mLocalFieldId, Object object, int fieldId) {
        switch (mLocalFieldId) {
            case 0: {
                return onChangeContent((Content) object, fieldId);
            }
        }
        return false;
    }

    /**
     * Field id 0 marks content dirty and returns true, which asks for a rebind; any other field id
     * is ignored.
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
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        final Content content = this.content;
        // Mask 0x9 is the content bit or the full-rebind bit; a null content hides the row and
        // clears the count text.
        final boolean hasSource = (dirtyFlags & 0x9L) != 0L && content != null && content.hasSource();
        final String sourceCount = (dirtyFlags & 0x9L) != 0L && content != null
                ? content.getSourceCountFormatted() : null;

        final boolean expanded = this.expanded;
        if ((dirtyFlags & 0xAL) != 0L) {
            dirtyFlags |= expanded ? 0x20L : 0x10L;
        }
        // Example: expanded true gives rotation 0, and false gives 180.
        final int chevronRotation = (dirtyFlags & 0xAL) != 0L ? (expanded ? 0 : 180) : 0;

        if ((dirtyFlags & 0x8L) != 0L) {
            // Only the full-rebind bit attaches the listener, so it is set once after each
            // invalidateAll.
            header.setOnClickListener(sourceClickListener);
        }

        if ((dirtyFlags & 0x9L) != 0L) {
            ViewUtils.setVisible(sourceRow, hasSource);
            TextViewBindingAdapter.setText(sourceCountText, sourceCount);
        }

        if ((dirtyFlags & 0xAL) != 0L) {
            // View.setRotation exists only from API 11, hence the check.
            if (getBuildSdkInt() >= 11) {
                chevronIcon.setRotation(chevronRotation);
            }
            // The nested list is visible only while the row is expanded.
            ViewUtils.setVisible(list, expanded);
        }
    }

    @Override
    public final void onItemClick(int position, View item) {
        // With no handler set, the click does nothing; position and item are not used.
        final boolean hasHandler = handler != null;
        if (hasHandler) {
            handler.showChapterContent(ContentViewChapter.SOURCE);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (49 == variableId) { // content
            setContent((Content) variable);
        } else if (16 == variableId) { // expanded
            // A null value for id 16 throws when it is unboxed to boolean.
            setExpanded((Boolean) variable);
        } else if (78 == variableId) { // handler
            setHandler((ContentView) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
