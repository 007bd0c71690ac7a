/*
 * Base binding exposing the publisher's circular avatar view and holding the Package model whose
 * publisher the subclass shows.
 */
package ir.selraren.cms.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import ir.dalrario.gviews.CircularImageView;

public abstract class PublisherPackageBaseBinding extends ViewDataBinding {

    public final CircularImageView avatar;
    protected ir.selraren.cms.model.Package package_;

    protected PublisherPackageBaseBinding(Object component, View root, int localFieldCount, CircularImageView avatar) {
        super(component, root, localFieldCount);
        this.avatar = avatar;
    }

}
