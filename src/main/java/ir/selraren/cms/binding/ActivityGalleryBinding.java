/*
 * Holds the gallery screen's next button, page indicator, pager and toolbar as public final
 * fields, plus a GalleryActions handler that callers supply through setGallery for the
 * implementing class to use.
 */
package ir.selraren.cms.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityGalleryBinding extends ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView nextButton;
    @NonNull
    public final ir.dalrario.gviews.PageIndicator pageIndicator;
    @NonNull
    public final ir.selraren.cms.module.ui.GalleryPager pager;
    @NonNull
    public final android.widget.LinearLayout toolbar;
    /**
     * Null until setGallery is called; it is protected so the implementing class can read it when
     * handling clicks.
     */
    protected ir.selraren.cms.view.gallery.GalleryActions gallery;

    protected ActivityGalleryBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView nextButton
        , ir.dalrario.gviews.PageIndicator pageIndicator
        , ir.selraren.cms.module.ui.GalleryPager pager
        , android.widget.LinearLayout toolbar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nextButton = nextButton;
        this.pageIndicator = pageIndicator;
        this.pager = pager;
        this.toolbar = toolbar;
    }
    public abstract void setGallery(@Nullable ir.selraren.cms.view.gallery.GalleryActions gallery);

}
