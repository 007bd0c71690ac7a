/*
 * Binds one chapter row to a Content model, an expanded flag and a ContentView listener. Each
 * setter stores its value, ORs one bit into mDirtyFlags (0x1 content, 0x2 expanded, 0x4 listener),
 * raises a property id and requests a rebind. executeBindings then takes all bits at once and
 * updates only the views whose masks match. Content is also observed, so its own whole-object
 * change notices set 0x1 again through onFieldChange.
 */
package ir.selraren.cms.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ir.selraren.cms.c.click.PositionClickListener;

public class ContentChapterBinding extends ir.selraren.cms.binding.ContentListBinding implements ir.selraren.cms.c.click.PositionClickListener.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout2;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView chapterIcon;
    @NonNull
    private final android.widget.TextView countText;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback;

    public ContentChapterBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five view slots are resolved, and with no id map all are found by their binding tags: 0
        // root layout, 1 header, 2 chapter icon, 3 count text, 4 list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ContentChapterBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves the one observed slot, used for the Content registered in
        // setContent; header (slot 1) and list (slot 4) are handed to the superclass constructor.
        super(bindingComponent, root, 1
                , (android.widget.LinearLayout) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        );
        // Binding tags only serve to find views, so each bound view's tag is cleared once its slot
        // is read.
        this.header.setTag(null);
        this.rootLayout2 = (android.widget.LinearLayout) bindings[0];
        this.rootLayout2.setTag(null);
        this.chapterIcon = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
        this.chapterIcon.setTag(null);
        this.countText = (android.widget.TextView) bindings[3];
        this.countText.setTag(null);
        this.list.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new PositionClickListener(this, 1);
        // Runs after mCallback is set, since the full pass attaches it to the header; bit 0x8 also
        // satisfies the 0x9 and 0xa masks, so every view gets bound.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Registers the new Content as observed field 0 and drops any earlier one, so
        // onFieldChange hears only the current model; a null content just ends observation.
        updateRegistration(0, content);
        this.content = content;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    public void setExpanded(boolean expanded) {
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
     * Only the whole-object notice (field id 0) is acted on; any other property id returns false
     * and leaves the flags alone.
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
        // Copies and clears the flags under the lock, so a setter called during this pass sets
        // fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ir.selraren.cms.model.Content content = this.content;
        java.lang.String contentContentCountContentImplGetRelatedContentsCountFormatted = null;
        boolean expanded = this.expanded;
        ir.selraren.cms.view.content.ContentView listener = this.listener;
        int expandedRotation0180 = 0;
        boolean contentContentCountViewUtilsVisibleRootLayout2ContentHasRelatedContents = false;

        // Mask 0x9 is the content bit 0x1 or the full-pass bit 0x8. With a null content the count
        // text is set to null and the root layout gets false.
        if ((dirtyFlags & 0x9L) != 0) {



                if (content != null) {
                    // read content.relatedContentsCountFormatted
                    contentContentCountContentImplGetRelatedContentsCountFormatted = content.getRelatedContentsCountFormatted();
                }


                if (content != null) {
                    // read content.hasRelatedContents
                    contentContentCountViewUtilsVisibleRootLayout2ContentHasRelatedContents = content.hasRelatedContents();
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

            ir.selraren.cms.view.ViewUtils.setVisible(this.rootLayout2, contentContentCountViewUtilsVisibleRootLayout2ContentHasRelatedContents);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countText, contentContentCountContentImplGetRelatedContentsCountFormatted);
        }
        // Mask 0xa is the expanded bit 0x2 or 0x8. Expanded true gives rotation 0 and false gives
        // 180 degrees, and the same flag goes to setVisible for the list; the rotation is skipped
        // below SDK 11.
        if ((dirtyFlags & 0xaL) != 0) {
            // api target 11
            if (getBuildSdkInt() >= 11) {

                this.chapterIcon.setRotation(expandedRotation0180);
            }

            ir.selraren.cms.view.ViewUtils.setVisible(this.list, expanded);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void onItemClick(int position, android.view.View view) {
        // Position and view are ignored, and with no listener set the click does nothing.
        ir.selraren.cms.view.content.ContentView listener = this.listener;

        boolean listenerNotNull = listener != null;
        if (listenerNotNull) {
            listener.showChapterContent(ir.selraren.cms.model.ContentViewChapter.CONTENT);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true only for ids 49, 16 and 78; a null value for id 16 throws
        // NullPointerException when the cast Boolean is unboxed.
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
