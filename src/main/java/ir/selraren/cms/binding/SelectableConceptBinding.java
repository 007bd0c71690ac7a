package ir.selraren.cms.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import ir.selraren.cms.model.SelectableConcept;

/**
 * Binding for R.layout.item_private_package_selectable: a private package with its title and a
 * mark that shows while it is selected.
 */
public abstract class SelectableConceptBinding extends ViewDataBinding {
    @Bindable
    protected SelectableConcept concept;

    protected SelectableConceptBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setConcept(@Nullable SelectableConcept concept);
}
