/*
 * Abstract base for the content preview sheet. It holds the sheet's views, the binding of the
 * included details layout, and the expanded, content and presenter values its setters store. The
 * subclass implements the setters and forwards content and presenter into the included binding.
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import ir.dalrario.gviews.scroll.HeaderScrollView;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.view.content.ContentView;

public abstract class SheetContentPreviewBinding extends ViewDataBinding {
    @NonNull
    public final View backView;
    @NonNull
    public final TextView showInTabButton;
    @NonNull
    public final CoordinatorLayout rootLayout;
    /**
     * A typed binding of the included layout rather than a View; its views and variables are
     * reached through it.
     */
    @NonNull
    public final IncDetailsInfoPreviewBinding infoInclude;
    @NonNull
    public final FrameLayout bottomSheet;
    @NonNull
    public final FrameLayout roundView;
    @NonNull
    public final HeaderScrollView scrollView;
    /**
     * Written by setExpanded and read back in the subclass's executeBindings.
     */
    protected boolean expanded;
    @Nullable
    protected Content content;
    @Nullable
    protected ContentView presenter;

    protected SheetContentPreviewBinding(Object bindingComponent, View root, int localFieldCount
            , View backView
            , TextView showInTabButton
            , CoordinatorLayout rootLayout
            , IncDetailsInfoPreviewBinding infoInclude
            , FrameLayout bottomSheet
            , FrameLayout roundView
            , HeaderScrollView scrollView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.backView = backView;
        this.showInTabButton = showInTabButton;
        this.rootLayout = rootLayout;
        this.infoInclude = infoInclude;
        // Registers the include as a child of this binding, so the include's rebind requests go
        // through this one.
        setContainedBinding(this.infoInclude);
        this.bottomSheet = bottomSheet;
        this.roundView = roundView;
        this.scrollView = scrollView;
    }

    public abstract void setExpanded(boolean Expanded);

    public abstract void setContent(@Nullable Content Content);

    public abstract void setPresenter(@Nullable ContentView Presenter);
}
