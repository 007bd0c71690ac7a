/*
 * Holds the cast and subtitle TextViews and the Content and ContentView state shared by content
 * preview bindings. Subclasses implement setContent and setHandler, storing into the protected
 * fields and refreshing these views; the two views are fixed at construction.
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ir.selraren.cms.model.Content;
import ir.selraren.cms.view.content.ContentView;

public abstract class IncDetailsInfoPreviewBinding extends ViewDataBinding {
    @NonNull
    public final TextView textCast;
    @NonNull
    public final TextView textSubtitle;
    /**
     * Written by the subclass setters and read during binding and click handling.
     */
    protected Content content;
    protected ContentView eventHandler;

    public abstract void setContent(@Nullable Content content);

    public abstract void setHandler(@Nullable ContentView contentView);

    protected IncDetailsInfoPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView textCast, TextView textSubtitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textCast = textCast;
        this.textSubtitle = textSubtitle;
    }
}
