/*
 * Abstract base for a list sheet layout that holds the views a concrete binding finds in its
 * layout, plus the loading and title values its setters store. Subclasses pass the views up
 * through the constructor and implement both setters, which take effect on the next binding pass.
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListScreenBinding extends ViewDataBinding {
    @NonNull
    public final View backView;
    @NonNull
    public final FrameLayout bottomSheet;
    @NonNull
    public final CoordinatorLayout rootLayout;
    @NonNull
    public final ImageView imageBack;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final FrameLayout toolbar;
    /**
     * Written by the subclass's setLoading, as title is by setTitle; its executeBindings reads
     * both.
     */
    protected boolean loading;
    @Nullable
    protected String title;

    /**
     * Stores the views in the order the subclass passes them; that cast order decides which layout
     * view lands in each field.
     */
    protected ListScreenBinding(Object bindingComponent, View root, int localFieldCount
            , View backView
            , FrameLayout bottomSheet
            , CoordinatorLayout rootLayout
            , ImageView imageBack
            , RecyclerView recyclerView
            , FrameLayout toolbar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.backView = backView;
        this.bottomSheet = bottomSheet;
        this.rootLayout = rootLayout;
        this.imageBack = imageBack;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    public abstract void setLoading(boolean Loading);

    public abstract void setTitle(@Nullable String Title);
}
