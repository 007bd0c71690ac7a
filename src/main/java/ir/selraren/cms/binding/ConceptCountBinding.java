/*
 * Holds the views of one row that shows a ConceptWithCount: two image views, a rounded picture and
 * a progress bar, all handed in through the constructor, and the concept the row stands for.
 */
package ir.selraren.cms.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import ir.selraren.cms.model.ConceptWithCount;

public abstract class ConceptCountBinding extends ViewDataBinding {
    public final androidx.appcompat.widget.AppCompatImageView image;
    public final androidx.appcompat.widget.AppCompatImageView editButton;
    public final com.makeramen.roundedimageview.RoundedImageView picture;
    public final ir.dalrario.gviews.progressbar.MaterialProgressBar progress;
    protected ConceptWithCount concept;

    /**
     * The view references are kept exactly as given; only the component, root and local field
     * count go to ViewDataBinding.
     */
    protected ConceptCountBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView image
        , androidx.appcompat.widget.AppCompatImageView editButton
        , com.makeramen.roundedimageview.RoundedImageView picture
        , ir.dalrario.gviews.progressbar.MaterialProgressBar progress
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.editButton = editButton;
        this.picture = picture;
        this.progress = progress;
    }

    /**
     * Each concrete subclass decides how the concept reaches these views.
     */
    public abstract void setConcept(ConceptWithCount Concept);
}
