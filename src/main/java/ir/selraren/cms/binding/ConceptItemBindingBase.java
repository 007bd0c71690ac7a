package ir.selraren.cms.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import ir.selraren.cms.model.ConceptWithCount;

/**
 * Base for concept rows. It exposes the shared views as public fields and keeps the bound
 * ConceptWithCount in a protected field that setConcept writes and binding reads.
 */
public abstract class ConceptItemBindingBase extends ViewDataBinding {
    public final androidx.appcompat.widget.AppCompatImageView image;
    public final androidx.appcompat.widget.AppCompatImageView deleteIcon;
    public final com.makeramen.roundedimageview.RoundedImageView picImage;
    public final ir.dalrario.gviews.progressbar.MaterialProgressBar progressBar;
    protected ConceptWithCount concept;

    protected ConceptItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView image
        , androidx.appcompat.widget.AppCompatImageView deleteIcon
        , com.makeramen.roundedimageview.RoundedImageView picImage
        , ir.dalrario.gviews.progressbar.MaterialProgressBar progressBar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.deleteIcon = deleteIcon;
        this.picImage = picImage;
        this.progressBar = progressBar;
    }

    public abstract void setConcept(ConceptWithCount Concept);
}
