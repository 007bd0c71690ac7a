/*
 * Shows a paged list of comments with a loading footer at the end. Each row is bound through a
 * CommentViewHolder that renders the comment, loads its avatar at a fixed pixel size, and sends
 * reply-button taps to the listener. View type 1 means a comment row and 2 means the footer. Row
 * creation and footer handling come from LoadMoreAdapter, while list diffing uses
 * CommentDiffCallback.
 */
package ir.selraren.cms.view.comment;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import ir.dalrario.base.util.DisplayUtils;
import ir.selraren.R;
import ir.selraren.cms.binding.CommentItemBinding;
import ir.selraren.cms.binding.ToggleStateBindingBase;
import ir.selraren.cms.data.media.BitmapLoader;
import ir.selraren.cms.download.ImageLoadTarget;
import ir.selraren.cms.model.Comment;
import ir.selraren.cms.utils.CommentDiffCallback;
import ir.selraren.cms.view.BindingViewHolder;
import ir.selraren.cms.view.LoadMoreAdapter;
import ir.selraren.cms.view.LoadMoreViewHolder;

public class CommentAdapter extends LoadMoreAdapter<Comment, LoadMoreViewHolder> {
    private static final String TAG = CommentAdapter.class.getSimpleName();

    private OnCommentClickListener listener;

    private int avatarSize;

    public CommentAdapter(OnCommentClickListener listener) {
        super(new CommentDiffCallback());
        this.listener = listener;
        // The avatar size is read once here and reused for every row's image load.
        avatarSize = DisplayUtils.getPixelSize(new int[]{R.dimen.item_comment_pic_size});
    }

    @Override
    protected LoadMoreViewHolder createHolder(ViewDataBinding binding) {
        return newCommentHolder(binding);
    }

    /**
     * Adapter positions and item positions are the same, since nothing is placed before the
     * comments.
     */
    @Override
    protected int toItemPosition(int adapterPosition) {
        return adapterPosition;
    }

    @Override
    public void bindItem(LoadMoreViewHolder vh, int pos, int adapterPos) {
        bindItem(((CommentViewHolder) vh), pos, adapterPos);
    }

    public void bindItem(CommentViewHolder holder, int pos, int adapterPos) {
        animateItem(holder.itemView, adapterPos);
        // The item is looked up by adapterPos, which is the same as pos given the identity mapping
        // above.
        Comment item = getItem(adapterPos);
        holder.bind(item, avatarSize, listener);
    }

    @Override
    protected long getItemId(Comment item) {
        return getCommentId(item);
    }

    protected long getCommentId(Comment item) {
        return item.getId();
    }

    @Override
    public int getItemViewType(int position) {
        return isFooterPosition(position) ? 2 : 1;
    }

    protected CommentViewHolder newCommentHolder(ViewDataBinding binding) {
        return new CommentViewHolder(binding);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return viewType == 1 ? R.layout.item_comment : R.layout.item_loading;
    }

    /**
     * A holder wraps either a comment binding or a loading binding, never both. bind() works only
     * on a comment holder and bindFooter only on a loading holder; the other field stays null.
     */
    public static class CommentViewHolder extends LoadMoreViewHolder {

        private CommentItemBinding commentBinding;
        private ToggleStateBindingBase loadingBinding;

        private ImageLoadTarget avatarTarget;

        public CommentViewHolder(ViewDataBinding binding) {
            super(binding);

            if (binding instanceof CommentItemBinding) {
                this.commentBinding = (CommentItemBinding) binding;
            } else if (binding instanceof ToggleStateBindingBase) {
                this.loadingBinding = (ToggleStateBindingBase) binding;
            }
        }

        public void bind(Comment comment, int avatarSize, OnCommentClickListener listener) {
            this.commentBinding.setComment(comment);
            // A recycled holder first detaches its previous image target, so a late avatar load
            // for an earlier comment does not land in this row.
            if (avatarTarget != null) {
                BitmapLoader.removeListenerFromAll(avatarTarget);
            }
            if (comment.hasAvatar()) {
                // A new target is made for each bind rather than reused, so each load has its own
                // listener.
                this.avatarTarget = new ImageLoadTarget(commentBinding.avatar, null);
                BitmapLoader.loadWithSize(comment.getUser().getAvatar(), avatarSize, avatarTarget);
            } else {
                // Comments without an avatar show the default profile drawable, which also
                // replaces any avatar left from an earlier bind.
                this.commentBinding.avatar.setImageResource(R.drawable.profile);
            }

            commentBinding.replyButton.setOnClickListener(v -> onItemClick(listener, comment, v));
        }

        private void onItemClick(OnCommentClickListener listener, Comment comment, View v) {
            if (listener != null) {
                // The position is read when the tap happens, not when the row is bound, so it
                // matches the row's current place.
                listener.onCommentClick(comment, getAdapterPosition());
            }
        }

        @Override
        public void bindFooter(boolean isSelected, boolean isActive, View.OnClickListener listener) {
            loadingBinding.setSelected(isSelected);
            loadingBinding.setActive(isActive);
            loadingBinding.container.setOnClickListener(listener);
        }
    }

    public interface OnCommentClickListener {
        void onCommentClick(Comment comment, int pos);
    }

}
