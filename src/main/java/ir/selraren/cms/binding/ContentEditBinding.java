/*
 * Exposes the content editor's background view, edit text and bottom sheet as public final fields
 * and keeps a SheetEventListener, supplied through setContent, for the implementing class to call.
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ir.selraren.cms.view.content.SheetEventListener;

public abstract class ContentEditBinding extends ViewDataBinding {

    @NonNull
    public final View root;
    @NonNull
    public final EditText editText;
    @NonNull
    public final FrameLayout bottomSheet;

    protected SheetEventListener content;

    protected ContentEditBinding(
            Object bindingComponent, View root, int localFiledCount, View root1, EditText editText, FrameLayout bottomSheet) {
        super(bindingComponent, root, localFiledCount);
        // The field named root is the separate root1 view, not the layout root given to the parent
        // constructor.
        this.root = root1;
        this.editText = editText;
        this.bottomSheet = bottomSheet;
    }

    public abstract void setContent(@Nullable SheetEventListener source);

}
