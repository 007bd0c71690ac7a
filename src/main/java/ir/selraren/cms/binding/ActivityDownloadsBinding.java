/*
 * Holds typed references to an image view and a list view from an inflated layout, plus two
 * bindable values, a text label and a selected flag; no setter for either value is declared here.
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityDownloadsBinding extends ViewDataBinding {
    @NonNull
    public final ImageView icon;
    @NonNull
    public final RecyclerView list;
    @Bindable
    protected String label;
    @Bindable
    protected boolean selected;

    protected ActivityDownloadsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               ImageView icon, RecyclerView list) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.list = list;
    }
}
