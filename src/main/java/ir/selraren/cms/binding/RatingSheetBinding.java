/*
 * Abstract base for the rating sheet that holds the views a subclass finds in its layout and the
 * four values its setters store. Subclasses implement the setters and apply the values in their
 * binding pass. readOnly is the only value with a public getter.
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.selraren.cms.module.ui.VectorRatingBar;

public abstract class RatingSheetBinding extends ViewDataBinding {
    @NonNull
    public final View backView;
    @NonNull
    public final AppCompatTextView ratingLabel;
    @NonNull
    public final CoordinatorLayout rootLayout;
    @NonNull
    public final FrameLayout bottomSheet;
    @NonNull
    public final MaterialProgressBar progressBar;
    @NonNull
    public final VectorRatingBar ratingBar;
    @NonNull
    public final NestedScrollView scrollView;
    /**
     * Written by setReadOnly; the subclass uses it to enable the rating bar and to show the
     * progress bar.
     */
    protected boolean readOnly;
    @Nullable
    protected String subtitle;
    @Nullable
    protected String title;
    protected boolean hasSubtitle;

    /**
     * Stores the views passed up by the subclass; the order of its casts decides which layout view
     * lands in each field.
     */
    protected RatingSheetBinding(Object bindingComponent, View root, int localFieldCount
            , View backView
            , AppCompatTextView ratingLabel
            , CoordinatorLayout rootLayout
            , FrameLayout bottomSheet
            , MaterialProgressBar progressBar
            , VectorRatingBar ratingBar
            , NestedScrollView scrollView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.backView = backView;
        this.ratingLabel = ratingLabel;
        this.rootLayout = rootLayout;
        this.bottomSheet = bottomSheet;
        this.progressBar = progressBar;
        this.ratingBar = ratingBar;
        this.scrollView = scrollView;
    }

    public abstract void setHasSubtitle(boolean HasSubtitle);

    /**
     * Returns the last stored value, which the views may not show yet while a rebind is pending.
     */
    public boolean isReadOnly() {
        return this.readOnly;
    }

    public abstract void setSubtitle(@Nullable String Subtitle);

    public abstract void setReadOnly(boolean ReadOnly);

    public abstract void setTitle(@Nullable String Title);
}
