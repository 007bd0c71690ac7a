/*
 * Base data-binding class for a package detail screen: subclasses locate the views and pass them
 * to the constructor, which stores them as public final fields. Subclasses also implement the
 * three abstract setters; ActivityPackageBinding does so by writing the protected fields and
 * requesting a rebind.
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ir.dalrario.gviews.CircularImageView;
import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.dalrario.gviews.scroll.HeaderScrollView;
import ir.selraren.cms.model.Package;

public abstract class AbstractPackageDetailBinding extends ViewDataBinding {

    public final FrameLayout rootLayout;
    public final ImageView imgBack;
    public final ImageView imgPic;
    public final CircularImageView imgPublisher;
    public final MaterialProgressBar progressPic;
    public final RecyclerView recyclerView;
    public final HeaderScrollView scrollView;
    public final FrameLayout toolbar;
    public final View toolbarDivider;

    /**
     * Backing values for the abstract setters; this class never reads them, so their use is up to
     * the subclass's executeBindings.
     */
    protected String title;
    protected boolean loading;
    protected Package packageModel;

    /**
     * The bannerBack argument is stored as imgBack; localFieldCount goes to ViewDataBinding as the
     * number of observable fields the subclass may register.
     */
    protected AbstractPackageDetailBinding(Object _bindingComponent, View root, int localFieldCount, FrameLayout rootLayout, ImageView bannerBack, ImageView imgPic, CircularImageView imgPublisher,
                                           MaterialProgressBar progressPic, RecyclerView recyclerView, HeaderScrollView scrollView, FrameLayout toolbar, View toolbarDivider) {
        super(_bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.imgBack = bannerBack;
        this.imgPic = imgPic;
        this.imgPublisher = imgPublisher;
        this.progressPic = progressPic;
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
        this.toolbarDivider = toolbarDivider;
    }

    public abstract void setPackage(Package package_);

    public abstract void setTitle(String title);

    public abstract void setLoading(boolean loading);
}
