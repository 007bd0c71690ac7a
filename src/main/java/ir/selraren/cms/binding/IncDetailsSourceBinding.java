/*
 * Base binding for an expandable source section that exposes the header row and the nested list as
 * public views. It keeps the expanded flag, the content model and the click handler for the
 * subclass, which implements the three setters.
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ir.selraren.cms.model.Content;
import ir.selraren.cms.view.content.ContentView;

public abstract class IncDetailsSourceBinding extends ViewDataBinding {

    public final LinearLayout header;
    public final RecyclerView list;
    protected boolean expanded;
    protected Content content;
    /**
     * The subclass calls showChapterContent on this handler when the header is clicked.
     */
    protected ContentView handler;

    protected IncDetailsSourceBinding(Object component, View root, int localFieldCount,
                              LinearLayout header, RecyclerView list) {
        super(component, root, localFieldCount);
        this.header = header;
        this.list = list;
    }

    public abstract void setContent(Content content);

    public abstract void setHandler(ContentView handler);

    /**
     * Returns the last value passed to setExpanded and reads no view.
     */
    public boolean isExpanded() {
        return expanded;
    }

    public abstract void setExpanded(boolean expanded);
}
