/*
 * Abstract binding base for a table with a progress overlay. It exposes the container, progress
 * bar and TableLayout, each set once in the constructor, and holds the visible flag that
 * ProgressTableBinding turns into progress bar visibility.
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import ir.dalrario.gviews.progressbar.MaterialProgressBar;

public abstract class ProgressTableBase extends ViewDataBinding {

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final MaterialProgressBar progressBar;

    @NonNull
    public final TableLayout table;

    protected boolean visible;

    protected ProgressTableBase(Object bindingComponent, View root, int localFieldCount
            , FrameLayout container, MaterialProgressBar progressBar, TableLayout table
    ) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.progressBar = progressBar;
        this.table = table;
    }

}
