/*
 * Binds the comment sheet layout from five values: loading, comment, query, empty and refreshing.
 * These values set the enabled state, visibility and text of the sheet's views. Each setter stores
 * its value, sets one bit in dirtyFlags, reports the property change and requests a rebind.
 * executeBindings later takes and clears the bits under the object lock and updates only the views
 * whose mask meets them. The comment is also observed through slot 0, so a change reported by the
 * Comment itself marks it dirty again. Bit 32 from invalidateAll is in every mask, so the first
 * pass writes every view.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.selraren.R;
import ir.selraren.cms.model.Comment;
import ir.selraren.cms.model.User;
import ir.selraren.cms.view.ViewUtils;

public class CommentSheetBinding extends CommentsBinding {
    /**
     * There are no included layouts, so mapBindings gets null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots 10 to 13 of the 14-slot array filled by mapBindings; the
     * constructor reads those slots for views the base class holds.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.back_view, 10);
        sViewsWithIds.put(R.id.layout_bottom_sheet, 11);
        sViewsWithIds.put(R.id.round_view, 12);
        sViewsWithIds.put(R.id.lyt_comment, 13);
    }

    private final LinearLayout commentContainer;
    private final TextView authorView;
    private final TextView valueView;
    private final MaterialProgressBar loadingBar;
    private final TextView titleView;
    private final MaterialProgressBar secondaryLoadingBar;
    // 1 comment, 2 loading, 4 query, 8 empty, 16 refreshing, 32 full rebind
    private long dirtyFlags;

    /**
     * mapBindings walks root and returns a 14-slot array that the private constructor casts into
     * fields; a view of another type in a slot fails there with ClassCastException.
     */
    public CommentSheetBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private CommentSheetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root CoordinatorLayout; the 1 is the count of observed local fields, used
        // only by the comment in slot 0.
        super(bindingComponent, root, 1
                , (View) bindings[10]
                , (AppCompatImageView) bindings[8]
                , (CoordinatorLayout) bindings[0]
                , (EditText) bindings[9]
                , (FrameLayout) bindings[11]
                , (FrameLayout) bindings[13]
                , (RecyclerView) bindings[1]
                , (LinearLayout) bindings[12]
        );
        // invalidateAll replaces this at the end of the constructor with the full-rebind bit
        // alone.
        this.dirtyFlags = -1L;
        // Clears the layout tags mapBindings used to find each view, now that the view is held in
        // a field.
        this.sendButton.setTag((Object) null);
        this.rootLayout.setTag((Object) null);
        this.input.setTag((Object) null);
        this.loadingBar = (MaterialProgressBar) bindings[2];
        this.loadingBar.setTag((Object) null);
        this.titleView = (TextView) bindings[3];
        this.titleView.setTag((Object) null);
        this.secondaryLoadingBar = (MaterialProgressBar) bindings[4];
        this.secondaryLoadingBar.setTag((Object) null);
        this.commentContainer = (LinearLayout) bindings[5];
        this.commentContainer.setTag((Object) null);
        this.authorView = (TextView) bindings[6];
        this.authorView.setTag((Object) null);
        this.valueView = (TextView) bindings[7];
        this.valueView.setTag((Object) null);
        this.recyclerView.setTag((Object) null);
        // Links this binding to root so the library can find it from the view.
        setRootTag(root);
        // Requests the first pass; until it runs, the views keep the values from the layout file.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, dropping any bits set by setters, which is harmless because
            // bit 32 alone selects every update block.
            this.dirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True whenever a setter or invalidateAll has run since the last executeBindings
            // cleared the bits.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void setLoading(boolean Loading) {
        // The field is written before the bit is set, so a pass that takes this bit under the lock
        // also reads the new value.
        this.loading = Loading;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        // This is the same id that setVariable routes to setLoading.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setComment(@Nullable Comment Comment) {
        // Moves slot 0's observation from the previous comment to this one, so only the current
        // comment's change reports reach onFieldChange.
        updateRegistration(0, Comment);
        this.comment = Comment;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    public void setQuery(@Nullable String Query) {
        this.query = Query;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(70);
        super.requestRebind();
    }

    @Override
    public void setEmpty(boolean Empty) {
        this.empty = Empty;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    public void setRefreshing(boolean Refreshing) {
        this.refreshing = Refreshing;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object NullableObj, int fieldId) {
        // Called for changes reported by observed objects; slot 0 is the comment, and every other
        // slot returns false, meaning no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeComment((Comment) NullableObj, fieldId);
        }
        return false;
    }

    private boolean onChangeComment(Comment Comment, int fieldId) {
        // Only field id 0 marks the comment dirty and returns true to ask for a rebind; other ids
        // are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }

            return true;
        }

        return false;
    }

    @Override
    protected void executeBindings() {
        long j = 0;
        synchronized (this) {
            // Reading and clearing in one locked step means a setter racing this pass sets its bit
            // again and gets a later pass instead of being lost.
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The fields are read after the snapshot, outside the lock, and only blocks whose mask
        // matches j use them.
        boolean Loading = this.loading;
        Comment Comment = this.comment;
        String Query = this.query;
        boolean Empty = this.empty;
        boolean Refreshing = this.refreshing;
        boolean notLoading = false;
        boolean sendActive = false;
        boolean hasComment = false;
        boolean hasQuery = false;
        String commentUserName = null;
        String commentValue = null;
        // Mask 50 is full rebind, refreshing or loading, which covers every input of the send
        // button.
        if ((j & 50) != 0) {
            notLoading = !Loading;
            if (notLoading) {
                j |= 128;
            } else {
                j |= 64;
            }
        }
        // Mask 33 covers comment or full rebind. A null comment leaves name and value null and
        // hides the container; a comment with a null user still shows, with a null author.
        if ((j & 33) != 0) {
            User commentUser = null;
            if (Comment != null) {
                commentUser = Comment.getUser();
                commentValue = Comment.getValue();
            }
            hasComment = Comment != null;
            if (commentUser != null) {
                commentUserName = commentUser.getName();
            }
        }
        // The title counts as present for any non-null query, so an empty string still shows it.
        if ((j & 36) != 0) {
            hasQuery = Query != null;
        }
        // the send button only follows the refreshing state while not loading
        if ((j & 50) != 0 && notLoading) {
            sendActive = Refreshing;
        }
        if ((j & 50) != 0) {
            // Example: with loading false and refreshing true the button is enabled; with loading
            // true it is disabled whatever refreshing is.
            ViewUtils.setEnabled(this.sendButton, sendActive);
        }
        // Mask 34: while loading, the input and list are disabled and secondaryLoadingBar is
        // shown.
        if ((j & 34) != 0) {
            ViewUtils.setEnabled(this.input, notLoading);
            ViewUtils.setVisible(this.secondaryLoadingBar, Loading);
            ViewUtils.setEnabled(this.recyclerView, notLoading);
        }
        // Mask 40: loadingBar follows the empty flag, not loading.
        if ((j & 40) != 0) {
            ViewUtils.setVisible(this.loadingBar, Empty);
        }
        if ((j & 36) != 0) {
            TextViewBindingAdapter.setText(this.titleView, Query);
            ViewUtils.setVisible(this.titleView, hasQuery);
        }
        if ((j & 33) != 0) {
            // The texts are set even when the container is hidden, so an author and value from an
            // earlier comment are replaced with null when the comment goes away.
            ViewUtils.setVisible(this.commentContainer, hasComment);
            TextViewBindingAdapter.setText(this.authorView, commentUserName);
            TextViewBindingAdapter.setText(this.valueView, commentValue);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Unknown ids return false to tell the caller the variable is not in this layout; a null
        // for a boolean id throws NullPointerException on unboxing.
        if (13 == variableId) { // loading
            setLoading((Boolean) variable);
        } else if (46 == variableId) { // comment
            setComment((Comment) variable);
        } else if (70 == variableId) { // query
            setQuery((String) variable);
        } else if (32 == variableId) { // empty
            setEmpty((Boolean) variable);
        } else if (8 == variableId) { // refreshing
            setRefreshing((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
