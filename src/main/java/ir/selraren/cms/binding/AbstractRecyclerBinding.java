/*
 * Base data-binding class for a screen with a back image and a RecyclerView; the constructor keeps
 * both views as public fields, and subclasses implement setTitle and setLoading, with the
 * protected title and loading fields there to hold the values.
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractRecyclerBinding extends ViewDataBinding {

    public final ImageView imgBack;
    public final RecyclerView recyclerView;

    protected String title;
    protected boolean loading;

    protected AbstractRecyclerBinding(Object _bindingComponent, View root, int localFieldCount, ImageView imgBack, RecyclerView recyclerView) {
        super(_bindingComponent, root, localFieldCount);
        this.imgBack = imgBack;
        this.recyclerView = recyclerView;
    }

    public abstract void setTitle(String title);

    public abstract void setLoading(boolean loading);
}
