/*
 * Binds a Content item, an expanded flag and a ContentView listener onto a five-view layout: a
 * root attachment container, a clickable header, an expand icon, an attachment count text and a
 * child list. Each setter stores its value, sets one bit in dirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the object lock and updates only the
 * views tied to them. A header click reaches onItemClick through a PositionClickListener, which
 * forwards to whatever listener is set at that moment.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import ir.selraren.cms.c.click.PositionClickListener;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.model.ContentViewChapter;
import ir.selraren.cms.view.ViewUtils;
import ir.selraren.cms.view.content.ContentView;

public class ContentBindingImpl extends ContentBinding implements PositionClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final View.OnClickListener attachmentClickListener;
    private final TextView attachmentCountText;
    private final LinearLayout attachmentContainer;
    private final AppCompatImageView attachmentIcon;
    /**
     * Bits: 0x1 content, 0x2 expanded, 0x4 listener, 0x8 full rebind; the constructor's
     * invalidateAll replaces the -1 start value with 0x8.
     */
    private long dirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ContentBindingImpl(DataBindingComponent bindingComponent, View view) {
        // mapBindings gathers the five tagged views into slots 0 to 4; both static tables are
        // null, so no include or id-only view is mapped.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private ContentBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 1,
                (LinearLayout) bindings[1], (RecyclerView) bindings[4]);
        header.setTag(null);
        attachmentContainer = (LinearLayout) bindings[0];
        attachmentContainer.setTag(null);
        attachmentIcon = (AppCompatImageView) bindings[2];
        attachmentIcon.setTag(null);
        attachmentCountText = (TextView) bindings[3];
        attachmentCountText.setTag(null);
        list.setTag(null);
        setRootTag(view);
        attachmentClickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment is enough because 0x8 lies in every mask executeBindings tests
            // (0x8, 0x9, 0xa), so every view is rewritten anyway.
            dirtyFlags = 0x8L;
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
    public void setContent(Content Content) {
        // Registers content as observed local field 0, so a change the Content object reports
        // comes back through onFieldChange and marks bit 0x1.
        updateRegistration(0, Content);
        this.content = Content;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // 49 is the same id setVariable maps to content; 16 and 78 in the other setters match
        // expanded and listener the same way.
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    public void setExpanded(boolean Expanded) {
        this.expanded = Expanded;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setListener(ContentView Listener) {
        // No branch of executeBindings tests bit 0x4, because onItemClick reads listener at click
        // time.
        this.listener = Listener;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(78);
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

    private boolean onChangeContent(Content Content, int fieldId) {
        // Only field id 0, the library's all-properties id, marks content dirty; a change to one
        // named property returns false and asks for no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Content content = this.content;
        boolean expanded = this.expanded;
        ContentView listener = this.listener;
        int expandIconRotation = 0;
        String stringContentAttachmentCountFormatted = null;
        boolean viewcontentHasAttachment = false;
        boolean longValueBoolean3 = false;
        boolean longValueBooleanNot = false;
        // Mask 0x9 covers a content change or a full rebind; a null content leaves hasAttachment
        // false and the text null, so the container is hidden and the count cleared.
        if ((dirtyFlags & 0x9L) != 0) {

            if (content != null) {
                // read content.hasAttachment()
                viewcontentHasAttachment = content.hasAttachment();
                // read content.getAttachmentCountFormatted()
                stringContentAttachmentCountFormatted = content.getAttachmentCountFormatted();
            }

            longValueBoolean3 = (viewcontentHasAttachment) ? true : false;

        }
        // Mask 0xa covers an expanded change or a full rebind. Example: expanded true gives
        // rotation 0 and a visible list; false gives 180 degrees and hides the list.
        if ((dirtyFlags & 0xaL) != 0) {

            if ((dirtyFlags & 0xaL) != 0) {
                // read expanded ? 32L : 16L
                dirtyFlags |= expanded ? 32L : 16L;


                // read expanded ? 0 : 180
                expandIconRotation = (expanded) ? 0 : 180;
            }

            longValueBooleanNot = (expanded) ? true : false;

        }
        // The click listener object is fixed after construction, so it is attached only on a full
        // rebind.
        if ((dirtyFlags & 0x8L) != 0) {
            this.header.setOnClickListener(attachmentClickListener);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            ViewUtils.setVisible(this.attachmentContainer, longValueBoolean3);
            TextViewBindingAdapter.setText(this.attachmentCountText, stringContentAttachmentCountFormatted);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // setRotation needs API 11, so on older builds the icon keeps its rotation.
            if (getBuildSdkInt() >= 11) {
                this.attachmentIcon.setRotation(expandIconRotation);
            }
            ViewUtils.setVisible(this.list, longValueBooleanNot);
        }
    }

    // Listener Callback
    @Override
    public final void onItemClick(int position, View view) {
        ContentView listener = this.listener;
        boolean listenerJavaLangObjectNull = (listener) != (null);

        // With no listener set, a header click does nothing.
        if (listenerJavaLangObjectNull) {


            listener.showChapterContent(ContentViewChapter.ATTACHMENT);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // An unknown id returns false so the caller knows the variable is not part of this layout;
        // a null value for expanded throws when the Boolean is unboxed.
        boolean variableSet = true;
        if (49 == variableId) { // content
            setContent((Content) variable);
        } else if (16 == variableId) { // expanded
            setExpanded((Boolean) variable);
        } else if (78 == variableId) { // listener
            setListener((ContentView) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
