/*
 * Abstract binding for a package item layout with a rounded cover and a progress bar, bound to a
 * Metadata value through setMetadata. The static inflate methods inflate
 * R.layout.item_content_package through the data-binding runtime and cast the result to this type.
 * The layout must therefore produce a PackageItemBinding subclass, or the cast throws a
 * ClassCastException.
 */
package ir.selraren.cms.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.selraren.R;
import ir.selraren.cms.model.Metadata;

abstract public class PackageItemBinding extends ViewDataBinding {

    public final RoundedImageView coverView;
    public final MaterialProgressBar progressBar;

    protected Metadata metadata;

    protected PackageItemBinding(Object bindingComponent, View root, int localFieldCount, RoundedImageView coverView, MaterialProgressBar progressBar) {
        super(bindingComponent, root, localFieldCount);
        this.coverView = coverView;
        this.progressBar = progressBar;
    }

    public abstract void setMetadata(Metadata metadata);

    public static PackageItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component registered with DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PackageItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (PackageItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_content_package, root, attachToRoot, bindingComponent);
    }

}
