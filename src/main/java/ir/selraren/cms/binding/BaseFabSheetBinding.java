/*
 * Holds the view handles and three bindable flags for a sheet layout with a floating action button
 * and a list. The constructor stores each view in a final field, and the setters are left abstract
 * for a subclass to apply. Callers read the views through the public fields and change state only
 * through the setters.
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class BaseFabSheetBinding extends ViewDataBinding {

    public final AppCompatImageView avatarView;
    public final CoordinatorLayout coordinatorLayout;
    public final FloatingActionButton actionButton;
    public final FrameLayout contentFrame;
    public final RecyclerView recyclerView;
    public final FrameLayout overlayFrame;
    /**
     * Written by the subclass setters and read back when bindings are executed.
     */
    protected boolean expanded;
    protected boolean loading;
    protected boolean editable;

    /**
     * fieldCount is passed to ViewDataBinding unchanged; FabSheetBinding supplies 0 because it
     * observes no fields.
     */
    protected BaseFabSheetBinding(Object component, View view, int fieldCount
            , AppCompatImageView avatarView
            , CoordinatorLayout coordinatorLayout
            , FloatingActionButton actionButton
            , FrameLayout contentFrame
            , RecyclerView recyclerView
            , FrameLayout overlayFrame
    ) {
        super(component, view, fieldCount);
        this.avatarView = avatarView;
        this.coordinatorLayout = coordinatorLayout;
        this.actionButton = actionButton;
        this.contentFrame = contentFrame;
        this.recyclerView = recyclerView;
        this.overlayFrame = overlayFrame;
    }

    public abstract void setExpanded(boolean value);

    public abstract void setLoading(boolean value);

    public abstract void setEditable(boolean value);

}
