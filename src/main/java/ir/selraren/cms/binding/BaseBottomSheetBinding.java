/*
 * Declares the view handles and bindable state for a bottom-sheet layout binding. The constructor
 * stores each view it is given in a final field that is never reassigned, so callers can read the
 * views directly. The four setters are abstract, so each subclass decides how a changed value
 * reaches the views.
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

public abstract class BaseBottomSheetBinding extends ViewDataBinding {

    public final View backView;
    public final FrameLayout contentFrame;
    public final AppCompatImageView primaryIcon;
    public final AppCompatImageView secondaryIcon;
    public final CoordinatorLayout coordinatorLayout;
    public final EditText inputField;
    public final FrameLayout bottomSheetLayout;
    public final LinearLayout roundView;
    /**
     * Written by the subclass setters and read when bindings are executed. They are protected so
     * that a subclass's binding pass can read them.
     */
    protected boolean selected;
    protected boolean active;
    protected boolean editMode;
    protected String title;

    /**
     * fieldCount goes to ViewDataBinding unchanged as the number of observed fields;
     * BottomSheetEditBinding passes 0.
     */
    protected BaseBottomSheetBinding(Object component, View root, int fieldCount
            , View backView
            , FrameLayout contentFrame
            , AppCompatImageView primaryIcon
            , AppCompatImageView secondaryIcon
            , CoordinatorLayout coordinatorLayout
            , EditText inputField
            , FrameLayout bottomSheetLayout
            , LinearLayout roundView
    ) {
        super(component, root, fieldCount);
        this.backView = backView;
        this.contentFrame = contentFrame;
        this.primaryIcon = primaryIcon;
        this.secondaryIcon = secondaryIcon;
        this.coordinatorLayout = coordinatorLayout;
        this.inputField = inputField;
        this.bottomSheetLayout = bottomSheetLayout;
        this.roundView = roundView;
    }

    public abstract void setTitle(String title);

    public abstract void setSelected(boolean bool);

    public abstract void setActive(boolean bool);

    public abstract void setEditMode(boolean bool);
}
