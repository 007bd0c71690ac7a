package ir.selraren.cms.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ir.dalrario.tagview.TagGroup;
import ir.selraren.cms.view.content.ContentView;

/**
 * Base for the tags section: a header row plus audience and keyword TagGroups. expanded, hasAudience
 * and hasKeyword are set through subclass setters.
 */
public abstract class ContentTagsBindingBase extends ViewDataBinding {
    @NonNull
    public final LinearLayout header;
    @NonNull
    public final TagGroup audienceTagView;
    @NonNull
    public final TagGroup keywordTagView;
    protected boolean expanded;
    protected boolean hasAudience;
    protected boolean hasKeyword;
    protected ContentView eventHandler;

    public abstract void setHandler(@Nullable ContentView contentView);

    public abstract void setExpanded(boolean expanded);

    public abstract void setHasAudience(boolean hasAudience);

    public abstract void setHasKeyword(boolean hasKeyword);

    /**
     * Returns the last value passed to setExpanded.
     */
    public boolean isExpanded() {
        return this.expanded;
    }

    /**
     * Returns the last value passed to setHasKeyword. Reading it does not trigger or wait for a
     * rebind.
     */
    public boolean isHasKeyword() {
        return this.hasKeyword;
    }

    protected ContentTagsBindingBase(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout header, TagGroup audienceTagView, TagGroup keywordTagView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;
        this.audienceTagView = audienceTagView;
        this.keywordTagView = keywordTagView;
    }
}
