/*
 * Base binding holding a public icon view, fixed at construction, and the title and subtitle
 * strings that the subclass reads when it binds its text views.
 */
package ir.selraren.cms.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class ImageTextBaseBinding extends ViewDataBinding {

    public final AppCompatImageView icon;
    protected String title;
    protected String subtitle;

    protected ImageTextBaseBinding(Object component, View root, int localFieldCount, AppCompatImageView icon) {
        super(component, root, localFieldCount);
        this.icon = icon;
    }
}
