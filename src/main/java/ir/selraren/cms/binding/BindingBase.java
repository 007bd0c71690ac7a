package ir.selraren.cms.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import ir.selraren.cms.model.Source;

/**
 * Binding for R.layout.item_source: one source of a content, with the frame that holds its type
 * icon.
 */
public abstract class BindingBase extends ViewDataBinding {
    @NonNull
    public final FrameLayout iconFrame;
    @Bindable
    protected Source mBindingSource;

    protected BindingBase(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout iconFrame) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconFrame = iconFrame;
    }

    public abstract void setSource(Source source);
}
