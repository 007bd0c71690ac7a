/*
 * Base for list-row bindings that show an Attachment. It holds the row views a subclass such as
 * ItemFileBinding finds in its layout and passes up through the constructor, along with the
 * attachment that the subclass's binding pass reads from.
 */
package ir.selraren.cms.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import ir.selraren.cms.model.Attachment;

public abstract class AttachmentItemBindingBase extends ViewDataBinding {
    public final androidx.appcompat.widget.AppCompatImageView icon;
    public final android.widget.LinearLayout actionLayout;
    public final android.widget.FrameLayout iconFrame;
    public final ir.dalrario.gviews.progressbar.MaterialProgressBar progressBar;
    /**
     * ItemFileBinding.executeBindings reads this field on each pass; while it is null, the size,
     * extension and title texts are set to null.
     */
    protected Attachment attachment;

    protected AttachmentItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView icon
        , android.widget.LinearLayout actionLayout
        , android.widget.FrameLayout iconFrame
        , ir.dalrario.gviews.progressbar.MaterialProgressBar progressBar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.actionLayout = actionLayout;
        this.iconFrame = iconFrame;
        this.progressBar = progressBar;
    }
}
