/*
 * Binds a Source to a list item row, showing its formatted title and a type icon. setSource stores
 * the source in the inherited mBindingSource field, sets dirty bit 0x1, announces property 7 and
 * asks for a rebind, while invalidateAll sets bit 0x2. executeBindings then reads both values from
 * the source, or uses null and 0 when there is none, and writes them to the title and icon views.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ir.selraren.R;
import ir.selraren.cms.model.Source;
import ir.selraren.cms.view.ViewUtils;

public class SourceItemBinding extends BindingBase {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Only the icon frame is found by id, in slot 3; slots 1 and 2 come from binding tags and
        // slot 0 is the root container.
        viewsWithIds.put(R.id.lyt_icon, 3);
    }

    private long dirtyFlags = -1;
    private final ConstraintLayout container;
    private final TextView title;
    private final AppCompatImageView icon;

    public SourceItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    private SourceItemBinding(DataBindingComponent bindingComponent, View root,
                              Object[] bindings) {
        // With zero observed fields the source is never registered for change notices, so later
        // changes inside it show only after setSource or invalidateAll.
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[3]
        );
        container = (ConstraintLayout) bindings[0];
        container.setTag(null);
        title = (TextView) bindings[1];
        title.setTag(null);
        icon = (AppCompatImageView) bindings[2];
        icon.setTag(null);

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
    public void setSource(Source source) {
        mBindingSource = source;


        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // property id of the bound source
        notifyPropertyChanged(7);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {

        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Source source = mBindingSource;
        int iconRes = 0;
        String titleText = null;

        // With no source the title becomes null and the icon resource 0; what a resource of 0 does
        // to the image is left to ViewUtils.setIconRes.
        if ((dirtyFlags & 0x3L) != 0) {
            boolean sourceIsNull = (source == null);
            titleText = (sourceIsNull) ? null : (source.getFormattedTitle());
            iconRes = (sourceIsNull) ? 0 : (source.getTypeIcon());
        }

        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.title, titleText);
            ViewUtils.setIconRes(this.icon, iconRes);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 7 matches the property id that setSource announces; other ids return false so the caller
        // knows the variable does not belong to this layout.
        if (7 == variableId) { // source
            setSource((Source) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
