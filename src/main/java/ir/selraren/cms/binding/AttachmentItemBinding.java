/*
 * Declares the view fields and the two variables of the attachment list item layout, leaving their
 * setters to a subclass. The constructor only stores the seven views it is handed. inflate()
 * builds the layout from R.layout.item_attachment, and the binding it returns carries both the
 * views and the setter logic.
 */
package ir.selraren.cms.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.selraren.R;
import ir.selraren.cms.model.Attachment;

public abstract class AttachmentItemBinding extends ViewDataBinding {

    /**
     * These public view references are set once in the constructor and never reassigned.
     */
    public final androidx.appcompat.widget.AppCompatImageView actionButton;

    public final com.makeramen.roundedimageview.RoundedImageView picture;

    public final androidx.appcompat.widget.AppCompatImageView typeIcon;

    public final LinearLayout container;

    public final FrameLayout frame;

    public final MaterialProgressBar progress;

    public final MaterialProgressBar pictureProgress;

    /**
     * Written by the subclass setters and read back in the subclass's executeBindings().
     */
    protected Attachment attachment;

    protected boolean selected;

    protected AttachmentItemBinding(Object bindingComponent, View root, int localFieldCount
        , androidx.appcompat.widget.AppCompatImageView actionButton
        , com.makeramen.roundedimageview.RoundedImageView picture
        , androidx.appcompat.widget.AppCompatImageView typeIcon
        , LinearLayout container
        , FrameLayout frame
        , MaterialProgressBar progress
        , MaterialProgressBar pictureProgress
    ) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.picture = picture;
        this.typeIcon = typeIcon;
        this.container = container;
        this.frame = frame;
        this.progress = progress;
        this.pictureProgress = pictureProgress;
    }

    public static AttachmentItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Passes androidx.databinding.DataBindingUtil.getDefaultComponent() as the component; the deprecated overload lets a
        // caller supply its own.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static AttachmentItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast holds only if R.layout.item_attachment is bound by a subclass of this type.
        return (AttachmentItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_attachment, root, attachToRoot, bindingComponent);
    }

    /**
     * AttachmentItemBindingImpl implements this by storing the value, marking a dirty bit and
     * requesting a rebind.
     */
    public abstract void setAttachment(Attachment attachment);

    public abstract void setSelected(boolean selected);

}
