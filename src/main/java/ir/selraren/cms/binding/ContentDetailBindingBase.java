/*
 * Declares the views and state shared by every content-detail layout binding: a cover image, share
 * and back buttons, a body text, a loading bar and a scroll container. The views arrive already
 * resolved through the constructor and stay fixed for the binding's lifetime. Subclasses implement
 * the four abstract setters and keep their values in the protected fields.
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import ir.dalrario.gviews.progressbar.MaterialProgressBar;

public abstract class ContentDetailBindingBase extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView imageCover;
    @NonNull
    public final AppCompatImageView imageShare;
    @NonNull
    public final TextView textBody;
    @NonNull
    public final AppCompatImageView imageBack;
    @NonNull
    public final MaterialProgressBar progressLoading;
    @NonNull
    public final NestedScrollView scrollContent;
    /**
     * These four fields hold the values last handed to the abstract setters, so subclass binding
     * code can read them when it applies them to the views.
     */
    protected String pageTitle;
    protected boolean loading;
    protected String pageUrl;
    protected boolean refreshing;

    public abstract void setPageTitle(@Nullable String pageTitle);

    public abstract void setLoading(boolean loading);

    public abstract void setPageUrl(@Nullable String pageUrl);

    public abstract void setRefreshing(boolean refreshing);

    /**
     * Each view argument is stored as given, after the ViewDataBinding constructor has run with
     * the root and the count of observable slots.
     */
    protected ContentDetailBindingBase(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView imageCover, AppCompatImageView imageShare, TextView textBody, AppCompatImageView imageBack, MaterialProgressBar progressLoading, NestedScrollView scrollContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageCover = imageCover;
        this.imageShare = imageShare;
        this.textBody = textBody;
        this.imageBack = imageBack;
        this.progressLoading = progressLoading;
        this.scrollContent = scrollContent;
    }
}
