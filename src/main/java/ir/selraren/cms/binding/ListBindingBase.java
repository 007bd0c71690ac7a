/*
 * Abstract binding holder exposing the layout's RecyclerView as a public field and keeping a
 * visible flag, false by default, that a subclass's binding pass reads.
 */
package ir.selraren.cms.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ListBindingBase extends ViewDataBinding {

    // views
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    // variables
    @Nullable
    protected boolean visible;

    protected ListBindingBase(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
            , androidx.recyclerview.widget.RecyclerView recyclerView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }

}
