/*
 * Binds a Suggestion to its list row: the title and description texts, the description's
 * visibility, and either an image container or a tinted icon. setSuggestion stores the item and
 * sets dirty bit 0x1, while invalidateAll sets 0x2. Either bit makes executeBindings read all
 * values once, falling back to defaults when the suggestion is null, and write them to the views.
 * The suggestion is never registered for change notices, so edits to it show only after the next
 * setSuggestion or invalidateAll.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ir.dalrario.gviews.CircularImageView;
import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.selraren.R;
import ir.selraren.cms.model.Suggestion;
import ir.selraren.cms.view.ViewUtils;

public class SuggestionItemBindingImpl extends SuggestionItemBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * The image and the progress bar are found by id in slots 5 and 6; slots 1 to 4 are the tagged
     * title, description, icon and image container, and slot 0 is the root container.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.img_pic, 5);
        viewsWithIds.put(R.id.progress, 6);
    }

    /**
     * Bit 0x1 marks a new suggestion and bit 0x2 a full refresh; the initial -1 is replaced by the
     * constructor's invalidateAll.
     */
    private long dirtyFlags = -1;
    private final TextView titleText;
    private final TextView descText;
    private final AppCompatImageView icon;
    private final FrameLayout imageContainer;

    public SuggestionItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }

    private SuggestionItemBindingImpl(DataBindingComponent bindingComponent, View root,
                                      Object[] bindings) {
        super(bindingComponent, root, 0
                , (CircularImageView) bindings[5]
                , (LinearLayout) bindings[0]
                , (MaterialProgressBar) bindings[6]
        );
        container.setTag(null);
        titleText = (TextView) bindings[1];
        titleText.setTag(null);
        descText = (TextView) bindings[2];
        descText.setTag(null);
        icon = (AppCompatImageView) bindings[3];
        icon.setTag(null);
        imageContainer = (FrameLayout) bindings[4];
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
    public void setSuggestion(Suggestion suggestion) {
        this.suggestion = suggestion;


        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // property id of the bound suggestion
        notifyPropertyChanged(67);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {

        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Suggestion suggestion = this.suggestion;

        boolean showIcon = false;
        boolean hasImageFlag = false;
        int iconTint = 0;
        boolean hasDescFlag = false;
        String suggestionTitle = null;
        String suggestionDesc = null;
        int iconRes = 0;

        // When the suggestion is null every value keeps its default: the texts are null, both
        // visibility flags are false, the icon resource and tint are 0, and showIcon becomes true.
        if ((dirtyFlags & 0x3L) != 0) {
            if (suggestion != null) {
                iconTint = suggestion.getColor();
                iconRes = suggestion.getIcon();
                suggestionDesc = suggestion.getDesc();
                suggestionTitle = suggestion.getTitle();
                hasImageFlag = suggestion.hasImage();
                hasDescFlag = suggestion.hasDesc();
            }
            // the icon is shown only when there is no image
            showIcon = !hasImageFlag;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, suggestionTitle);
            TextViewBindingAdapter.setText(this.descText, suggestionDesc);
            ViewUtils.setVisible(this.descText, hasDescFlag);
            // icon and imageContainer always get opposite visibility flags: a suggestion with an
            // image gives showIcon false and hasImageFlag true, and one without an image gives the
            // reverse. The icon resource and tint are still applied when the icon is hidden.
            ViewUtils.setVisible(this.icon, showIcon);
            ViewUtils.setImageRes(this.icon, iconRes);
            ViewUtils.setImageTint(this.icon, iconTint);
            ViewUtils.setVisible(this.imageContainer, hasImageFlag);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 67 matches the property id that setSuggestion announces; other ids return false.
        if (67 == variableId) { // suggestion
            setSuggestion((Suggestion) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
