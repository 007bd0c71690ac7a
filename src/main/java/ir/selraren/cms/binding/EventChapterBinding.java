/*
 * Keeps an event chapter row in step with three inputs that its setters record as dirty bits: 0x1
 * for content, 0x2 for expanded and 0x4 for listener, with 0x8 meaning a full pass.
 * executeBindings consumes the bits in one go and updates only the views whose masks they hit, so
 * a change of expanded alone never re-reads the content. The content is registered as an
 * observable at field 0, which lets its own whole-object change notices set 0x1 again without a
 * setter call.
 */
package ir.selraren.cms.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ir.selraren.cms.c.click.PositionClickListener;

/**
 * Binds one event chapter row. Content drives the event count text and whether the row shows.
 * Expanded drives the icon rotation and whether the list shows. A header click asks the
 * listener to open the event chapter.
 */
public class EventChapterBinding extends ir.selraren.cms.binding.ChapterBindingBase implements ir.selraren.cms.c.click.PositionClickListener.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView eventIcon;
    @NonNull
    private final android.widget.TextView countText;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback;

    public EventChapterBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five view slots: 0 root layout, 1 header, 2 icon, 3 count text, 4 recycler view. All
        // are found by binding tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private EventChapterBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The header (slot 1) and list (slot 4) become the superclass's public fields; local field
        // count 1 reserves the one observed slot used for content.
        super(bindingComponent, root, 1
                , (android.widget.LinearLayout) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        );
        // Tags were only needed by mapBindings to find these views, so each is cleared after
        // lookup.
        this.header.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.eventIcon = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
        this.eventIcon.setTag(null);
        this.countText = (android.widget.TextView) bindings[3];
        this.countText.setTag(null);
        this.list.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new PositionClickListener(this, 1);
        // The 0x8 block attaches mCallback to the header, so mCallback must exist before this
        // first full pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since 0x8 alone falls inside the 0x9, 0xa and 0x8 masks and
            // so already drives every view.
            mDirtyFlags = 0x8L;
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
    public void setContent(@Nullable ir.selraren.cms.model.Content content) {
        // Moves observation to the new content, or ends it for null, before the field is stored
        // and the bit set, so later notices come only from the current model.
        updateRegistration(0, content);
        this.content = content;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Property ids 49, 16 and 78 match the ones setVariable dispatches on.
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    public void setExpanded(boolean expanded) {
        // Expanded is a plain field, not observed, so only this setter marks bit 0x2.
        this.expanded = expanded;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setListener(@Nullable ir.selraren.cms.view.content.ContentView listener) {
        this.listener = listener;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeContent((ir.selraren.cms.model.Content) object, fieldId);
        }
        return false;
    }

    /**
     * Acts only on field id 0, the whole-object notice; other property ids of content return false
     * and mark nothing.
     */
    private boolean onChangeContent(ir.selraren.cms.model.Content content, int fieldId) {
        switch (fieldId) {
            // fieldId 0 means all properties of content changed
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so a setter running during this pass leaves its bit
        // for the next one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ir.selraren.cms.model.Content content = this.content;
        java.lang.String contentEventCountContentImplGetEventCountFormatted = null;
        boolean expanded = this.expanded;
        ir.selraren.cms.view.content.ContentView listener = this.listener;
        int expandedRotation0180 = 0;
        boolean contentEventCountViewUtilsVisibleRootLayoutContentHasEvent = false;

        // With a null content the count text is set to null and false goes to setVisible for the
        // root layout, so an empty model still overwrites the old row.
        if ((dirtyFlags & 0x9L) != 0) {



                if (content != null) {
                    // read content.eventCountFormatted
                    contentEventCountContentImplGetEventCountFormatted = content.getEventCountFormatted();
                }


                if (content != null) {
                    // read content.hasEvent
                    contentEventCountViewUtilsVisibleRootLayoutContentHasEvent = content.hasEvent();
                }
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {

                // read expanded
                expanded = this.expanded;
            if((dirtyFlags & 0xaL) != 0) {
                if(expanded) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read expanded ? 0 : 180
                expandedRotation0180 = (expanded) ? 0 : 180;
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {
            // api target 1

            this.header.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // api target 1

            ir.selraren.cms.view.ViewUtils.setVisible(this.rootLayout, contentEventCountViewUtilsVisibleRootLayoutContentHasEvent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countText, contentEventCountContentImplGetEventCountFormatted);
        }
        // Example: setExpanded(false) gives dirtyFlags 0x2, which hits mask 0xa but not 0x9; the
        // icon turns to 180 degrees and false goes to setVisible for the list, while the count
        // text is left untouched. The rotation call needs SDK 11 or higher.
        if ((dirtyFlags & 0xaL) != 0) {
            // api target 11
            if (getBuildSdkInt() >= 11) {

                this.eventIcon.setRotation(expandedRotation0180);
            }

            ir.selraren.cms.view.ViewUtils.setVisible(this.list, expanded);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void onItemClick(int position, android.view.View view) {
        // Position and view are not used; with no listener set the click is dropped.
        ir.selraren.cms.view.content.ContentView listener = this.listener;

        boolean listenerNotNull = listener != null;
        if (listenerNotNull) {
            listener.showChapterContent(ir.selraren.cms.model.ContentViewChapter.EVENT);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any id other than 49, 16 or 78; a null value for 16 throws
        // NullPointerException on unboxing.
        boolean variableSet = true;
        if (49 == variableId) { // content
            setContent((ir.selraren.cms.model.Content) variable);
        } else if (16 == variableId) { // expanded
            setExpanded((Boolean) variable);
        } else if (78 == variableId) { // listener
            setListener((ir.selraren.cms.view.content.ContentView) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
