/*
 * Base binding for a card with a thumbnail image and a progress bar. All three views are held as
 * final non-null fields, set once by the subclass constructor, which passes them in the order
 * thumbnail, card, progress.
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import ir.dalrario.gviews.progressbar.MaterialProgressBar;

public abstract class CardProgressBinding extends ViewDataBinding {
    @NonNull
    public final ImageView thumbnail;
    @NonNull
    public final CardView card;
    @NonNull
    public final MaterialProgressBar progress;

    protected CardProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  ImageView thumbnail, CardView card, MaterialProgressBar progress) {
        super(_bindingComponent, _root, _localFieldCount);
        this.thumbnail = thumbnail;
        this.card = card;
        this.progress = progress;
    }
}
