/*
 * Binds the tags section: the header tap, the expand arrow and the visibility of the keyword,
 * audience and empty-message blocks, driven by three booleans and a ContentView handler. Each
 * setter stores its value, sets one dirty bit and requests a rebind, and executeBindings applies
 * only the blocks whose mask matches. There are no observed objects, so changes arrive only
 * through the setters or setVariable. A header tap opens the KEYWORD chapter through the handler.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ir.dalrario.tagview.TagGroup;
import ir.selraren.R;
import ir.selraren.cms.c.click.PositionClickListener;
import ir.selraren.cms.model.ContentViewChapter;
import ir.selraren.cms.view.ViewUtils;
import ir.selraren.cms.view.content.ContentView;

public class ContentTagsBinding extends ContentTagsBindingBase implements PositionClickListener.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * These views are resolved once in the constructor and are changed only by executeBindings.
     */
    private final LinearLayout layoutTags;
    private final AppCompatImageView imageArrow;
    private final LinearLayout layoutKeywords;
    private final LinearLayout layoutAudience;
    private final LinearLayout layoutEmpty;
    private final View.OnClickListener mHeaderClickListener;
    /**
     * Dirty bits: 1 hasAudience, 2 expanded, 4 hasKeyword, 8 handler, 16 full rebind.
     */
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        // The two TagGroup views are found by resource id and placed in slots 6 and 7; all other
        // views are found by their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tag_group_audience, 6);
        sViewsWithIds.put(R.id.tag_group_keyword, 7);
    }

    public ContentTagsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns eight slots, indexes 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ContentTagsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots: none of the bound values is an observable object, so
        // onFieldChange is never needed.
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (TagGroup) bindings[6], (TagGroup) bindings[7]);
        this.header.setTag(null);
        this.layoutTags = (LinearLayout) bindings[0];
        this.layoutTags.setTag(null);
        this.imageArrow = (AppCompatImageView) bindings[2];
        this.imageArrow.setTag(null);
        this.layoutKeywords = (LinearLayout) bindings[3];
        this.layoutKeywords.setTag(null);
        this.layoutAudience = (LinearLayout) bindings[4];
        this.layoutAudience.setTag(null);
        this.layoutEmpty = (LinearLayout) bindings[5];
        this.layoutEmpty.setTag(null);
        setRootTag(root);
        // Attached to the header only during a full rebind.
        this.mHeaderClickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 16 alone refreshes everything because every mask tested in executeBindings includes
            // 16.
            this.mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void setHasAudience(boolean hasAudience) {
        this.hasAudience = hasAudience;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // The notified id differs from the one used by setExpanded (87) and by setHasKeyword (16);
        // setVariable uses the same three pairings.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(87);
        super.requestRebind();
    }

    @Override
    public void setHasKeyword(boolean hasKeyword) {
        this.hasKeyword = hasKeyword;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setHandler(@Nullable ContentView eventHandler) {
        // Bit 8 is in no executeBindings mask, so a handler change redraws nothing; onItemClick
        // reads eventHandler at tap time.
        this.eventHandler = eventHandler;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        boolean isHasAudience = this.hasAudience;
        boolean isExpanded = this.expanded;
        boolean isHasKeyword = this.hasKeyword;
        // 18 = 16|2: full rebind or expanded changed. The open section shows its tags and turns
        // the arrow.
        if ((dirtyFlags & 16) != 0) {
            this.header.setOnClickListener(this.mHeaderClickListener);
        }
        if ((dirtyFlags & 18) != 0) {
            ViewUtils.setVisible(this.layoutTags, isExpanded);
            // The arrow turns 180 degrees when expanded and goes back to 0 when collapsed; below
            // build SDK 11 the rotation is skipped.
            if (getBuildSdkInt() >= 11) {
                this.imageArrow.setRotation(isExpanded ? 180f : 0f);
            }
        }
        // 20 = 16|4: full rebind or hasKeyword changed.
        if ((dirtyFlags & 20) != 0) {
            ViewUtils.setVisible(this.layoutKeywords, isHasKeyword);
        }
        // 17 = 16|1: full rebind or hasAudience changed.
        if ((dirtyFlags & 17) != 0) {
            ViewUtils.setVisible(this.layoutAudience, isHasAudience);
        }
        // 21 = 16|4|1: the empty message shows while there are neither audiences nor keywords.
        if ((dirtyFlags & 21) != 0) {
            // Example: hasAudience false and hasKeyword true give !false && !true = false, so the
            // empty message is hidden; only false and false show it.
            ViewUtils.setVisible(this.layoutEmpty, !isHasAudience && !isHasKeyword);
        }
    }

    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        ContentView handler = this.eventHandler;
        if (handler != null) {
            handler.showChapterContent(ContentViewChapter.KEYWORD);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (17 == variableId) { // hasAudience
            setHasAudience((Boolean) variable);
        } else if (87 == variableId) { // expanded
            setExpanded((Boolean) variable);
        } else if (16 == variableId) { // hasKeyword
            setHasKeyword((Boolean) variable);
        } else if (78 == variableId) { // handler
            setHandler((ContentView) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
