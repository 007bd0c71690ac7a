/*
 * Binds one Comment to a row that shows the author, text, date, an admin badge and an optional
 * quoted parent. setComment() registers the comment as local observable field 0, marks bit 0x1 and
 * requests a rebind. A later property change on that comment reaches onFieldChange(), which marks
 * the same bit when the field id is 0. executeBindings() takes and clears the bits and, under its
 * single mask, rereads every value and writes all seven views, allowing null at each level of
 * comment, parent and user. invalidateAll() in the constructor queues the first full pass.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.selraren.R;
import ir.selraren.cms.model.Comment;
import ir.selraren.cms.model.Parent;
import ir.selraren.cms.model.User;
import ir.selraren.cms.view.ViewUtils;

public class CommentItemBindingImpl extends CommentItemBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * These ids have no binding expressions; the avatar and reply button views land in slots 8 and
     * 9.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Bits: 0x1 comment replaced or field id 0 reported on it, 0x2 full rebind from invalidateAll(). Mask 3
     * covers both.
     */
    private long dirtyFlags = -1;
    /**
     * This field shares its name with the constructor's root parameter, and inside the constructor
     * the parameter wins, so setRootTag(root) receives the View passed in.
     */
    private final RelativeLayout root;
    private final LinearLayout parentContainer;
    private final TextView parentName;
    private final TextView parentText;
    private final TextView dateView;

    static {
        sViewsWithIds.put(R.id.img_avatar, 8);
        sViewsWithIds.put(R.id.btn_replay, 9);
    }

    public CommentItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Builds 10 slots, indexes 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private CommentItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 1 because the comment is the only local field, id 0 in onFieldChange(int, Object,
        // int).
        super(bindingComponent, root, 1
                , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
                , (ir.dalrario.gviews.CircularImageView) bindings[8]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[1]
        );
        // Tags are cleared once the views are held.
        this.adminBadge.setTag(null);
        this.root = (android.widget.RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.parentContainer = (android.widget.LinearLayout) bindings[3];
        this.parentContainer.setTag(null);
        this.parentName = (android.widget.TextView) bindings[4];
        this.parentName.setTag(null);
        this.parentText = (android.widget.TextView) bindings[5];
        this.parentText.setTag(null);
        this.dateView = (android.widget.TextView) bindings[7];
        this.dateView.setTag(null);
        this.text.setTag(null);
        this.userName.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 alone passes mask 3, so a full rebind rewrites every view.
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
    public void setComment(Comment comment) {
        // Local field id 0 here must match case 0 in onFieldChange(int, Object, int).
        updateRegistration(0, comment);
        this.comment = comment;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // 80 is the id that setVariable() routes here.
        notifyPropertyChanged(80);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the comment, is ever registered.
        switch (localFieldId) {
            case 0 :
                return onCommentChange((Comment) object, fieldId);
        }
        return false;
    }
    private boolean onCommentChange(Comment comment, int fieldId) {
        // Only field id 0 marks the row dirty, and returning true makes the base class request a
        // rebind; any other id returns false and schedules nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives during this
        // pass keeps its own bit.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        Comment comment = this.comment;
        boolean commentIsAdmin = false;
        boolean hasParent = false;
        java.lang.String commentValue = null;
        java.lang.String formattedDate = null;
        java.lang.String parentCommentValue = null;
        java.lang.String replyUserName = null;
        java.lang.String userName = null;
        Parent parent = null;
        User user = null;
        User parentUser = null;

        // Mask 3 is the only mask, so any pending bit rereads every value and rewrites every view.
        if ((dirtyFlags & 3) != 0) {

                // A null comment leaves everything null or false: the badge and the parent
                // container get false, and all five texts are set to null.
                if (comment != null) {
                    // read comment.value
                    commentValue = comment.getValue();
                    // read comment.formattedDate
                    formattedDate = comment.getFormattedDate();
                    // read comment.isAdmin()
                    commentIsAdmin = comment.isAdmin();
                    // read comment.parent
                    parent = comment.getParent();
                    // read comment.user
                    user = comment.getUser();
                }

                // hasParent depends only on the parent object, not on its user or value.
                if (parent != null) {
                    hasParent = true;
                }
                if (parent != null) {
                    // read comment.parent.user
                    parentUser = parent.getUser();
                    // read comment.parent.value
                    parentCommentValue = parent.getValue();
                }
                // read comment.user.name
                userName = user != null ? user.getName() : null;
                // If the parent exists but has no user, parentName is set to null while the parent
                // container still gets true.
                if (parentUser != null) {
                    // read comment.parent.user.name
                    replyUserName = parentUser.getName();
                }
        }

        if ((dirtyFlags & 3) != 0) {
            ViewUtils.setVisible(this.adminBadge, commentIsAdmin);
            ViewUtils.setVisible(this.parentContainer, hasParent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.parentName, replyUserName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.parentText, parentCommentValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateView, formattedDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text, commentValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userName, userName);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (80 == variableId) { // comment
            // The cast passes null through, and setComment() accepts it.
            setComment((Comment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
