/*
 * Holds the RecyclerView of a content list layout along with an isEmpty flag that subclasses can
 * read and write; no setter or binding logic is defined here.
 */
package ir.selraren.cms.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ContentListBindingBase extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerList;
    protected boolean isEmpty;

    protected ContentListBindingBase(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerList = recyclerList;
    }
}
