/*
 * Base binding for a package thumbnail. It holds the rounded image and progress bar as final
 * fields set by the subclass constructor, and the bound package in a protected bindable field.
 * There are no inflate helpers; the concrete binding implements setPackage to store the package
 * and schedule a rebind.
 */
package ir.selraren.cms.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

import ir.dalrario.gviews.progressbar.MaterialProgressBar;

public abstract class PackageThumbBinding extends ViewDataBinding {
    @NonNull
    public final RoundedImageView image;
    @NonNull
    public final MaterialProgressBar progress;
    @Bindable
    protected ir.selraren.cms.model.Package pkg;

    protected PackageThumbBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  RoundedImageView image, MaterialProgressBar progress) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.progress = progress;
    }

    public abstract void setPackage(@Nullable ir.selraren.cms.model.Package pkg);
}
