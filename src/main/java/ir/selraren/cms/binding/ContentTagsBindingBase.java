package ir.selraren.cms.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ir.dalrario.tagview.TagGroup;
import ir.selraren.cms.view.content.ContentView;

/**
 * Base for the tags section: a header row plus audience and keyword TagGroups. expanded, visible
 * and collapsed are set through subclass setters.
 */
public abstract class ContentTagsBindingBase extends ViewDataBinding {
    @NonNull
    public final LinearLayout layoutHeader;
    @NonNull
    public final TagGroup tagAudience;
    @NonNull
    public final TagGroup tagKeyword;
    protected boolean expanded;
    protected boolean visible;
    protected boolean collapsed;
    protected ContentView eventHandler;

    public abstract void setHandler(@Nullable ContentView contentView);

    public abstract void setExpanded(boolean expanded);

    public abstract void setVisible(boolean visible);

    public abstract void setCollapsed(boolean collapsed);

    /**
     * Returns the last value passed to setCollapsed. Reading it does not trigger or wait for a
     * rebind.
     */
    public boolean isCollapsed() {
        return this.collapsed;
    }

    protected ContentTagsBindingBase(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout layoutHeader, TagGroup tagAudience, TagGroup tagKeyword) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutHeader = layoutHeader;
        this.tagAudience = tagAudience;
        this.tagKeyword = tagKeyword;
    }
}
