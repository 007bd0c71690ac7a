/*
 * Holds the views and state for a collapsible content section: the header row and the RecyclerView
 * list are public views, while the content, listener and expanded flag are kept for a subclass to
 * fill through the abstract setters and turn into view updates.
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ir.selraren.cms.model.Content;
import ir.selraren.cms.view.content.ContentView;

public abstract class ContentBinding extends ViewDataBinding {
    protected boolean expanded;
    public final LinearLayout header;
    public final RecyclerView list;
    protected Content content;
    protected ContentView listener;

    protected ContentBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout header, RecyclerView list) {
        super(bindingComponent, root, localFieldCount);
        this.header = header;
        this.list = list;
    }

    public abstract void setContent(Content content);

    public boolean isExpanded() {
        return expanded;
    }

    public abstract void setListener(ContentView contentView);

    public abstract void setExpanded(boolean expanded);
}
