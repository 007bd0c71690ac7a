/*
 * Declares the home fragment binding: seven views exposed as public final fields, three boolean
 * state fields, and abstract setters for them. The concrete subclass implements each setter to
 * store the value and schedule a rebind. Instances come from the inflate methods, which inflate
 * R.layout.fragment_home through ViewDataBinding.inflateInternal and cast the result to this type.
 */
package ir.selraren.cms.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ir.dalrario.gviews.scroll.HeaderScrollView;
import ir.selraren.R;

public abstract class HomeBinding extends ViewDataBinding {


    @NonNull
    public final AppCompatImageView backButton;
    @NonNull
    public final FrameLayout frameContent;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final HeaderScrollView scrollView;
    @NonNull
    public final LinearLayout toolbar;
    @NonNull
    public final View toolbarShadow;
    /**
     * State read by the subclass's executeBindings. Until a setter runs, each field is false, and
     * false is what the first bind passes to the visibility and tint logic.
     */
    protected boolean packVisible;
    protected boolean loading;
    protected boolean highlighted;

    protected HomeBinding(Object bindingComponent
        , View root
        , int localFieldCount
        , AppCompatImageView backButton
        , FrameLayout frameContent
        , RecyclerView recyclerView
        , SwipeRefreshLayout refreshLayout
        , HeaderScrollView scrollView
        , LinearLayout toolbar
        , View toolbarShadow
    ) {
        // Views are assigned after super so the base binding is set up first. All of them come
        // from the subclass's bindings array.
        super(bindingComponent, root, localFieldCount);

        this.backButton = backButton;
        this.frameContent = frameContent;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
        this.toolbarShadow = toolbarShadow;
    }

    @NonNull
    public static HomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component, so callers with none of their own can still inflate.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static HomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                      @Nullable Object bindingComponent) {
        // The cast is the only check that the layout's binding is a HomeBinding; a mismatch fails
        // here with a ClassCastException.
        return (HomeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, bindingComponent);
    }

    /**
     * Implementations store the flag and mark it dirty. The views change later, when the pending
     * bindings execute.
     */
    public abstract void setPackVisible(boolean packVisible);

    public abstract void setLoading(boolean loading);

    public abstract void setHighlighted(boolean highlighted);
}
