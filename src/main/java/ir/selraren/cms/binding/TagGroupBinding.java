/*
 * Holds a TagGroup view and a visible flag that a subclass applies to the layout around it.
 */
package ir.selraren.cms.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import ir.dalrario.tagview.TagGroup;

public abstract class TagGroupBinding extends ViewDataBinding {
    public final TagGroup tagGroup;
    protected boolean visible;

    protected TagGroupBinding(Object bindingComponent, View root, int localFieldCount, TagGroup tagGroup) {
        super(bindingComponent, root, localFieldCount);
        this.tagGroup = tagGroup;
    }
}
