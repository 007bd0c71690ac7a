/*
 * Abstract binding base for a subpackage list item. It holds final references to a rounded image,
 * the container layout and a progress bar, plus the Subpackage the row shows. The subclass
 * supplies the looked-up views and implements setSubpackage to store the item and refresh the row.
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.selraren.cms.model.Subpackage;

public abstract class SubpackageItemBinding extends ViewDataBinding {
    // views
    public final RoundedImageView image;
    public final LinearLayout container;
    public final MaterialProgressBar progress;

    // variables
    protected Subpackage subpackage;

    protected SubpackageItemBinding(Object bindingComponent, View root, int localFieldCount,
                                    RoundedImageView image, LinearLayout container,
                                    MaterialProgressBar progress) {
        super(bindingComponent, root, localFieldCount);

        this.image = image;
        this.container = container;
        this.progress = progress;

    }

    public abstract void setSubpackage(Subpackage subpackage);
}
