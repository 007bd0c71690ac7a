/*
 * Binds a Content item's package details to a sheet layout: a title, two descriptions, a formatted
 * rate with a rating bar, and a price title. setContent stores the item, registers it for change
 * notices and sets dirty bit 0x1, while invalidateAll sets bit 0x2. Either bit makes
 * executeBindings read content.getPackageSimple() once, compute two visibility flags and push
 * every value to its view. onFieldChange turns whole-object change notices from the registered
 * content into the same dirty bit.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ir.selraren.R;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.model.PackageSimple;
import ir.selraren.cms.module.ui.VectorRatingBar;
import ir.selraren.cms.view.ViewUtils;

public class ContentDetailBindingImpl extends SheetAccessBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Only views with ids are listed here, in slots 7 to 10; slots 1 to 6 are the bound text and
     * rating views, which mapBindings finds through their binding tags, and slot 0 is the root.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.back_view, 7);
        viewsWithIds.put(R.id.layout_bottom_sheet, 8);
        viewsWithIds.put(R.id.round_view, 9);
        viewsWithIds.put(R.id.btn_download, 10);
    }

    /**
     * Bit 0x1 means the content variable changed and bit 0x2 means a full refresh was requested;
     * the initial -1 lasts only until the constructor's invalidateAll.
     */
    private long dirtyFlags = -1;
    private final TextView title;
    private final TextView desc1;
    private final TextView rateText;
    private final VectorRatingBar ratingBar;
    private final TextView priceTitle;
    private final TextView desc2;

    public ContentDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, viewsWithIds));
    }

    private ContentDetailBindingImpl(DataBindingComponent bindingComponent, View root,
                                     Object[] bindings) {
        // A local field count of 1 reserves the single observable slot that setContent registers
        // the content in.
        super(bindingComponent, root, 1
                , (View) bindings[7]
                , (TextView) bindings[10]
                , (CoordinatorLayout) bindings[0]
                , (FrameLayout) bindings[8]
                , (LinearLayout) bindings[9]
        );
        this.rootLayout.setTag(null);
        title = (TextView) bindings[1];
        // The tags only served to find these views in the layout, so each is cleared once its view
        // has been taken from the array.
        title.setTag(null);
        desc1 = (TextView) bindings[2];
        desc1.setTag(null);
        rateText = (TextView) bindings[3];
        rateText.setTag(null);
        ratingBar = (VectorRatingBar) bindings[4];
        ratingBar.setTag(null);
        priceTitle = (TextView) bindings[5];
        priceTitle.setTag(null);
        desc2 = (TextView) bindings[6];
        desc2.setTag(null);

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
    public void setContent(Content content) {
        // Swaps the observed object in slot 0, so notices from the previous content stop reaching
        // onFieldChange and notices from the new one start.
        updateRegistration(0, content);
        this.content = content;


        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // property id of the bound content
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onContentChanged((Content) object, fieldId);
        }
        return false;
    }

    /**
     * Any other field id, meaning a single property changed, is ignored and schedules no rebind;
     * returning true lets the base class request one.
     */
    private boolean onContentChanged(Content content, int fieldId) {
        // field id 0 stands for a change of all properties
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {

        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Content content = this.content;
        float packageSimpleRate = 0f;
        int packageSimplePrice = 0;
        String packageSimpleTitle = null;
        String packageSimpleDesc1 = null;
        String packageSimpleRateFormatted = null;
        String packageSimplePriceTitle = null;
        String packageSimpleDesc2 = null;
        PackageSimple packageSimple = null;
        boolean desc2Flag = false;
        boolean stockFlag = false;

        // Worked case: after the constructor and a later setContent the flags are 0x2 | 0x1 = 0x3,
        // so this block runs once, and the copy above has already reset the field to 0. With a
        // null content or a null packageSimple every value keeps its default: null texts, rate 0
        // and price 0.
        if ((dirtyFlags & 0x3L) != 0) {
            if (content != null) {
                // read content.packageSimple
                packageSimple = content.getPackageSimple();
            }

            if (packageSimple != null) {
                // read packageSimple.title
                packageSimpleTitle = packageSimple.getTitle();
                // read packageSimple.desc1
                packageSimpleDesc1 = packageSimple.getDesc1();
                // read packageSimple.desc2
                packageSimpleDesc2 = packageSimple.getDesc2();
                // read packageSimple.rate
                packageSimpleRate = packageSimple.getRate();
                // read packageSimple.priceTitle
                packageSimplePriceTitle = packageSimple.getPriceTitle();
                // read packageSimple.rateFormatted
                packageSimpleRateFormatted = packageSimple.getFormattedRate();
                // read packageSimple.price
                packageSimplePrice = packageSimple.getPrice();
            }
        }

        // desc2 gets a true flag only when it is non-null. The price flag is true when there is no
        // package, because the default price is 0, so only an explicit -1 turns it off.
        if ((dirtyFlags & 0x3L) != 0) {
            desc2Flag = (packageSimpleDesc2 != null);
            // a price of -1 hides the price title
            stockFlag = (packageSimplePrice) != (-1);
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // Every view is written on each pass, so null values also replace text left from an
            // earlier content.
            TextViewBindingAdapter.setText(this.title, packageSimpleTitle);
            TextViewBindingAdapter.setText(this.desc1, packageSimpleDesc1);
            TextViewBindingAdapter.setText(this.rateText, packageSimpleRateFormatted);
            this.ratingBar.setRating(packageSimpleRate);
            TextViewBindingAdapter.setText(this.priceTitle, packageSimplePriceTitle);
            ViewUtils.setVisible(this.priceTitle, stockFlag);
            TextViewBindingAdapter.setText(this.desc2, packageSimpleDesc2);
            ViewUtils.setVisible(this.desc2, desc2Flag);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 49 is the same property id that setContent announces; any other id is reported as not
        // handled.
        if (49 == variableId) { // content
            setContent((Content) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
