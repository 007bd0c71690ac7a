/*
 * Holds the views and state for a collapsible content list, with the same shape as ContentBinding:
 * a public header row and RecyclerView list, plus content, listener and expanded fields that a
 * subclass sets through the abstract setters and applies to those views. isExpanded is the only
 * getter.
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ir.selraren.cms.model.Content;
import ir.selraren.cms.view.content.ContentView;

public abstract class ContentListBinding extends ViewDataBinding {
    protected boolean expanded;
    public final LinearLayout header;
    public final RecyclerView list;
    protected Content content;
    protected ContentView listener;

    protected ContentListBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout header, RecyclerView list) {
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
