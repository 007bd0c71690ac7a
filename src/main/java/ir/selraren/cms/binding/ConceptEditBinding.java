/*
 * Abstract base that holds the Concept in a bindable field. The subclass's setConcept writes that
 * field, and its binding pass reads the title from it.
 */
package ir.selraren.cms.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import ir.selraren.cms.model.Concept;

/**
 * Binding for R.layout.item_private_package: one private package shown by its title.
 */
public abstract class ConceptEditBinding extends ViewDataBinding {
    @Bindable
    protected Concept concept;

    protected ConceptEditBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Accepts null, which clears the title text.
     */
    public abstract void setConcept(@Nullable Concept concept);
}
