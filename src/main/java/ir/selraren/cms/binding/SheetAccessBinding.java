/*
 * Abstract binding base for a bottom-sheet layout that shows one Content. It keeps final
 * references to the back view, a download text button, the coordinator root, the sheet container
 * and a rounded inner layout, plus a protected content field. A subclass looks the views up,
 * passes them to the constructor and implements setContent to store the item and schedule a
 * rebind.
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import ir.selraren.cms.model.Content;

public abstract class SheetAccessBinding extends ViewDataBinding {
    // views
    public final View backView;
    public final TextView downloadButton;
    public final CoordinatorLayout rootLayout;
    public final FrameLayout bottomSheet;
    public final LinearLayout roundView;

    // variables
    protected Content content;

    protected SheetAccessBinding(Object bindingComponent, View root, int localFieldCount,
                                    View backView, TextView downloadButton,
                                    CoordinatorLayout rootLayout, FrameLayout bottomSheet,
                                    LinearLayout roundView) {
        super(bindingComponent, root, localFieldCount);

        this.backView = backView;
        this.downloadButton = downloadButton;
        this.rootLayout = rootLayout;
        this.bottomSheet = bottomSheet;
        this.roundView = roundView;

    }

    public abstract void setContent(Content content);
}
