/*
 * Base data-binding class for a layout with a bottom bar and a content frame; subclasses find both
 * views and hand them to the constructor, which keeps them as public final fields.
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import ir.dalrario.view.bottombar.BottomBar;

public abstract class AbstractBottomBarBinding extends ViewDataBinding {

    public final BottomBar bottomBar;
    public final FrameLayout contentFrame;

    protected AbstractBottomBarBinding(Object _bindingComponent, View root, int localFieldCount, BottomBar bottomBar, FrameLayout contentFrame) {
        super(_bindingComponent, root, localFieldCount);
        this.bottomBar = bottomBar;
        this.contentFrame = contentFrame;
    }
}
