/*
 * Binds a Subpackage to its list row: the title text, a count text built from the number of
 * contents through a string resource, and the visibility of the image container. setSubpackage
 * stores the item and sets dirty bit 0x1, while invalidateAll sets 0x2; either bit makes
 * executeBindings read the three values and write them to the views. The item is not registered
 * for change notices, so onFieldChange never asks for a rebind.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.makeramen.roundedimageview.RoundedImageView;

import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.selraren.R;
import ir.selraren.cms.model.Subpackage;
import ir.selraren.cms.view.ViewUtils;

public class SubpackageItemBindingImpl extends SubpackageItemBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * The image and the progress bar are found by id in slots 4 and 5; slots 1 to 3 are the tagged
     * count, title and image container, and slot 0 is the root container.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.img_pic, 4);
        viewsWithIds.put(R.id.progress, 5);
    }

    private long dirtyFlags = -1;
    private final TextView countText;
    private final TextView titleText;
    private final FrameLayout imageContainer;

    public SubpackageItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    private SubpackageItemBindingImpl(DataBindingComponent bindingComponent, View root,
                                      Object[] bindings) {
        super(bindingComponent, root, 0
                , (RoundedImageView) bindings[4]
                , (LinearLayout) bindings[0]
                , (MaterialProgressBar) bindings[5]
        );
        // container is set by the parent constructor from slot 0, so its tag is cleared here
        // instead of next to an assignment.
        container.setTag(null);
        countText = (TextView) bindings[1];
        countText.setTag(null);
        titleText = (TextView) bindings[2];
        titleText.setTag(null);
        imageContainer = (FrameLayout) bindings[3];
        imageContainer.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void setSubpackage(Subpackage subpackage) {
        this.subpackage = subpackage;


        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // property id of the bound subpackage
        notifyPropertyChanged(57);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {

        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Subpackage subpackage = this.subpackage;
        boolean hasImage = false;
        String titleText = null;
        String countString = null;
        int contentsCount = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            if (subpackage != null) {
                // read subpackage.hasImage
                hasImage = subpackage.hasImage();
                // read subpackage.title
                titleText = subpackage.getTitle();
                // read subpackage.contentsCount
                contentsCount = subpackage.getContentsCount();
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // The count is formatted even when there is no subpackage: contentsCount then stays 0,
            // so R.string.format_string receives 0. The count view's own resources are used
            // because the binding holds no Context.
            countString = countText.getResources().getString(R.string.format_string, contentsCount);
        }

        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.countText, countString);
            TextViewBindingAdapter.setText(this.titleText, titleText);
            // hasImage defaults to false, so with no subpackage the image container gets a false
            // visibility flag.
            ViewUtils.setVisible(this.imageContainer, hasImage);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 57 matches the property id that setSubpackage announces; any other id returns false.
        if (57 == variableId) { // subpackage
            setSubpackage((Subpackage) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
