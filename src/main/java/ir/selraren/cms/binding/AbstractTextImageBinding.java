/*
 * Base data-binding class for a layout with a title text and a back image, holding title, loading
 * and button-visibility state in protected fields that the subclasses' setters fill.
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractTextImageBinding extends ViewDataBinding {

    public final TextView titleText;
    public final AppCompatImageView imgBack;

    protected String title;
    protected boolean loading;
    protected boolean showButton;

    protected AbstractTextImageBinding(Object _bindingComponent, View root, int localFieldCount, TextView titleText, AppCompatImageView appCompatImageView1) {
        super(_bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.imgBack = appCompatImageView1;
    }

    /**
     * Reads the stored flag directly; it stays false until a subclass assigns showButton.
     */
    public boolean getShowButton() {
        return showButton;
    }

    public abstract void setTitle(String title);

    public abstract void setLoading(boolean loading);

    public abstract void setButtonVisible(boolean showButton);
}
