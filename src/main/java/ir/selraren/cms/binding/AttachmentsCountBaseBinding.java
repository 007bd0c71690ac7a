/*
 * Holds the attachments count model for a row of attachment counters and exposes the video icon
 * view as a public field set once in the constructor. A concrete subclass supplies
 * setAttachmentsCount, which stores the model and schedules the views to be rebound.
 */
package ir.selraren.cms.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import ir.selraren.cms.model.AttachmentsCount;

public abstract class AttachmentsCountBaseBinding extends ViewDataBinding {

    public final AppCompatImageView videoIcon;
    protected AttachmentsCount attachmentsCount;

    protected AttachmentsCountBaseBinding(Object component, View root, int localFieldCount, AppCompatImageView videoIcon) {
        super(component, root, localFieldCount);
        this.videoIcon = videoIcon;
    }

    public abstract void setAttachmentsCount(AttachmentsCount attachmentsCount);

}
