/*
 * Abstract binding base for an image list screen: it exposes the back button and the RecyclerView,
 * and holds the loading flag and title that ImageListBinding applies to a progress bar and a title
 * view.
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ImageListBase extends ViewDataBinding {

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final RecyclerView recyclerView;

    protected boolean loading;

    protected String title;

    protected ImageListBase(Object bindingComponent, View root, int localFieldCount
            , ImageView backButton, RecyclerView recyclerView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.backButton = backButton;
        this.recyclerView = recyclerView;
    }

}
