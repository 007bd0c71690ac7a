/*
 * Abstract base for the PDF sheet that holds the views a subclass finds in its layout, among them
 * the PDF view, a progress bar, a toolbar and two text views, plus the title its setTitle stores.
 * The view fields are public and final, so callers reach the views directly once the binding is
 * built.
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.github.barteksc.pdfviewer.PDFView;

import ir.dalrario.gviews.progressbar.MaterialProgressBar;

public abstract class PdfViewBinding extends ViewDataBinding {
    @NonNull
    public final View rootView;
    @NonNull
    public final CoordinatorLayout rootLayout;
    @NonNull
    public final FrameLayout backButton;
    @NonNull
    public final FrameLayout pdfContainer;
    @NonNull
    public final PDFView pdfView;
    @NonNull
    public final MaterialProgressBar progressBar;
    @NonNull
    public final LinearLayout toolbar;
    @NonNull
    public final TextView pageCountView;
    @NonNull
    public final TextView messageView;
    /**
     * Read by the subclass's executeBindings to fill its title view.
     */
    @Nullable
    protected String title;

    /**
     * Assigns the views in the order given; the subclass's casts decide which layout view each
     * field holds.
     */
    protected PdfViewBinding(Object bindingComponent, View root, int localFieldCount
            , View rootView
            , CoordinatorLayout rootLayout
            , FrameLayout backButton
            , FrameLayout pdfContainer
            , PDFView pdfView
            , MaterialProgressBar progressBar
            , LinearLayout toolbar
            , TextView pageCountView
            , TextView messageView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.pdfContainer = pdfContainer;
        this.pdfView = pdfView;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
        this.pageCountView = pageCountView;
        this.messageView = messageView;
    }

    public abstract void setTitle(@Nullable String Title);
}
