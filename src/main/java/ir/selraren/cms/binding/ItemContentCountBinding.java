/*
 * Holds a content variable for a layout that exposes no views, leaving setContent() to a subclass.
 */
package ir.selraren.cms.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import ir.selraren.cms.model.Content;

public abstract class ItemContentCountBinding extends ViewDataBinding {

    protected Content content;

    protected ItemContentCountBinding(Object bindingComponent, View root, int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setContent(Content content);

}
