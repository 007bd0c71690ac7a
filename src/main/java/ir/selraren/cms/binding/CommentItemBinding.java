/*
 * Declares the five views and the comment variable of a comment list row; CommentItemBindingImpl
 * supplies setComment() and the binding logic, and this constructor only stores the views it is
 * handed.
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import ir.dalrario.gviews.CircularImageView;
import ir.selraren.cms.model.Comment;

public abstract class CommentItemBinding extends ViewDataBinding {

    public final androidx.appcompat.widget.AppCompatImageView replyButton;

    public final androidx.appcompat.widget.AppCompatImageView adminBadge;

    public final CircularImageView avatar;

    public final TextView text;

    public final TextView userName;

    /**
     * Set by the subclass setter and read back during its rebind.
     */
    protected Comment comment;

    protected CommentItemBinding(Object bindingComponent, View root, int localFieldCount
        , androidx.appcompat.widget.AppCompatImageView replyButton
        , androidx.appcompat.widget.AppCompatImageView adminBadge
        , CircularImageView avatar
        , TextView text
        , TextView userName
    ) {
        super(bindingComponent, root, localFieldCount);
        this.replyButton = replyButton;
        this.adminBadge = adminBadge;
        this.avatar = avatar;
        this.text = text;
        this.userName = userName;
    }

    public abstract void setComment(Comment comment);

}
