/*
 * Abstract binding base for a suggestion list item. It holds final references to a circular image,
 * the container layout and a progress bar, plus the Suggestion the row shows. The subclass looks
 * the views up, passes them in, and implements setSuggestion to store the item and schedule a
 * rebind.
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import ir.dalrario.gviews.CircularImageView;
import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.selraren.cms.model.Suggestion;

public abstract class SuggestionItemBinding extends ViewDataBinding {
    // views
    public final CircularImageView image;
    public final LinearLayout container;
    public final MaterialProgressBar progress;

    // variables
    protected Suggestion suggestion;

    protected SuggestionItemBinding(Object bindingComponent, View root, int localFieldCount,
                                    CircularImageView image, LinearLayout container,
                                    MaterialProgressBar progress) {
        super(bindingComponent, root, localFieldCount);

        this.image = image;
        this.container = container;
        this.progress = progress;

    }

    public abstract void setSuggestion(Suggestion suggestion);
}
