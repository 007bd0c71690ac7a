/*
 * Abstract data-binding holder for a chapter row: it exposes the header row and the RecyclerView
 * list, and keeps the content, listener and expanded values that a subclass's setters store and
 * its binding pass reads. The setters are abstract, so each subclass decides which dirty bits a
 * change marks.
 */
package ir.selraren.cms.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ChapterBindingBase extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.LinearLayout header;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView list;

    // variables
    @Nullable
    protected ir.selraren.cms.model.Content content;
    @Nullable
    protected ir.selraren.cms.view.content.ContentView listener;
    protected boolean expanded;

    protected ChapterBindingBase(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
            , android.widget.LinearLayout container2
            , androidx.recyclerview.widget.RecyclerView list
    ) {
        super(bindingComponent, root, localFieldCount);
        this.header = container2;
        this.list = list;
    }
    public abstract void setContent(@Nullable ir.selraren.cms.model.Content content);

    public abstract void setExpanded(boolean expanded);
    /**
     * Returns the value last stored in the expanded field by a subclass; false until then.
     */
    public boolean isExpanded() {
        return expanded;
    }

    public abstract void setListener(@Nullable ir.selraren.cms.view.content.ContentView listener);

}
