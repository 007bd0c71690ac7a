/*
 * Base binding exposing the publisher's circular avatar view and holding the Publisher model; the
 * subclass implements setPublisher to store it and schedule a rebind of the views.
 */
package ir.selraren.cms.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import ir.dalrario.gviews.CircularImageView;
import ir.selraren.cms.model.Publisher;

public abstract class PublisherBaseBinding extends ViewDataBinding {

    public final CircularImageView avatar;
    protected Publisher publisher;

    protected PublisherBaseBinding(Object component, View root, int localFieldCount, CircularImageView avatar) {
        super(component, root, localFieldCount);
        this.avatar = avatar;
    }

    public abstract void setPublisher(Publisher publisher);

}
