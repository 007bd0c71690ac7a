/*
 * Base binding exposing a public RecyclerView, fixed at construction, and holding the Package
 * model; the subclass implements setPackage to store it and schedule a rebind.
 */
package ir.selraren.cms.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PackageListBaseBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;
    protected ir.selraren.cms.model.Package package_;

    protected PackageListBaseBinding(Object component, View root, int localFieldCount, RecyclerView recyclerView) {
        super(component, root, localFieldCount);
        this.recyclerView = recyclerView;
    }

    public abstract void setPackage(ir.selraren.cms.model.Package package_);

}
