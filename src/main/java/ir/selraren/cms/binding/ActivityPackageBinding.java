/*
 * Binds a package detail layout: it maps the inflated views and four included layouts into fixed
 * slots, stores package, title and loading through setters that each set one dirty bit, and
 * executeBindings then copies into the views only the parts whose bits are set. The package drives
 * the description, publisher title, attachment counts, dividers and subpackage list visibility;
 * the title fills the title text; loading toggles the progress bar. Each pass also runs the
 * included child bindings, and invalidateAll and hasPendingBindings reach those children as well.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import ir.dalrario.gviews.CircularImageView;
import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.dalrario.gviews.scroll.HeaderScrollView;
import ir.selraren.R;
import ir.selraren.cms.model.AttachmentsCount;
import ir.selraren.cms.model.Package;
import ir.selraren.cms.model.Publisher;
import ir.selraren.cms.model.Subpackage;
import ir.selraren.cms.view.ViewUtils;

import java.util.List;

public class ActivityPackageBinding extends AbstractPackageDetailBinding {

    /**
     * Twenty binding slots: 0 to 7 are views tagged in the layout, 8 to 11 the included layouts,
     * and 12 to 19 views found by id through VIEW_ID_MAP.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(20);
    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        // The four includes sit inside the view at slot 3, which becomes attachmentsLayout, and
        // land in slots 8 to 11; three of them reuse the same divider layout.
        INCLUDES.setIncludes(3,
                new String[]{"inc_divider_h", "inc_package_attach", "inc_divider_h", "inc_divider_h"},
                new int[]{8, 9, 10, 11},
                new int[]{R.layout.inc_divider_h, R.layout.inc_package_attach, R.layout.inc_divider_h, R.layout.inc_divider_h}
        );

        // Maps resource ids to the slots the private constructor casts, so an index here has to
        // match the cast there.
        VIEW_ID_MAP.put(R.id.header, 12);
        VIEW_ID_MAP.put(R.id.img_pic, 13);
        VIEW_ID_MAP.put(R.id.progress_pic, 14);
        VIEW_ID_MAP.put(R.id.img_publisher, 15);
        VIEW_ID_MAP.put(R.id.scrollView, 16);
        VIEW_ID_MAP.put(R.id.toolbar, 17);
        VIEW_ID_MAP.put(R.id.img_back, 18);
        VIEW_ID_MAP.put(R.id.toolbar_divider, 19);
    }

    private final FrameLayout rootLayout4;
    private final LinearLayout descriptionLayout;
    private final TextView publisherTitle;
    private final LinearLayout attachmentsLayout;
    private final ToggleBaseBinding dividerHeader;
    private final AttachmentsCountBaseBinding attachmentsSection;
    private final ToggleBaseBinding dividerMiddle;
    private final ToggleBaseBinding dividerBottom;
    private final TextView descText;
    private final MaterialProgressBar progressBar;
    private final TextView titleText;

    // bit flags marking which bindings have to be executed again
    private long dirtyFlags = -1L;

    /**
     * Public entry point: mapBindings fills a 20-element array from the root view before the
     * private constructor runs.
     */
    public ActivityPackageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, INCLUDES, VIEW_ID_MAP));
    }

    private ActivityPackageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Hands the base class the views it exposes; slot 5 is the RecyclerView, the only slot
        // below 8 that goes to the base.
        super(bindingComponent, root, 0,
                (FrameLayout) bindings[12],
                (ImageView) bindings[18],
                (ImageView) bindings[13],
                (CircularImageView) bindings[15],
                (MaterialProgressBar) bindings[14],
                (RecyclerView) bindings[5],
                (HeaderScrollView) bindings[16],
                (FrameLayout) bindings[17],
                (View) bindings[19]);

        // The setTag(null) calls clear the tags that mapBindings used to find each view.
        this.rootLayout4 = (FrameLayout) bindings[0];
        this.rootLayout4.setTag(null);
        this.descriptionLayout = (LinearLayout) bindings[1];
        this.descriptionLayout.setTag(null);
        this.publisherTitle = (TextView) bindings[2];
        this.publisherTitle.setTag(null);
        this.attachmentsLayout = (LinearLayout) bindings[3];
        this.attachmentsLayout.setTag(null);
        this.dividerHeader = (ToggleBaseBinding) bindings[8];
        // Registers each included binding as a child of this one.
        setContainedBinding(dividerHeader);
        this.attachmentsSection = (AttachmentsCountBaseBinding) bindings[9];
        setContainedBinding(attachmentsSection);
        this.dividerMiddle = (ToggleBaseBinding) bindings[10];
        setContainedBinding(dividerMiddle);
        this.dividerBottom = (ToggleBaseBinding) bindings[11];
        setContainedBinding(dividerBottom);
        this.descText = (TextView) bindings[4];
        this.descText.setTag(null);
        this.progressBar = (MaterialProgressBar) bindings[6];
        this.progressBar.setTag(null);
        this.titleText = (TextView) bindings[7];
        this.titleText.setTag(null);
        this.recyclerView.setTag(null);
        // invalidateAll at the end marks everything dirty, so the first pass fills every view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the full-refresh bit; the masks 0x9, 0xc and 0xa in executeBindings all
            // contain it, so every view group is rebound.
            dirtyFlags = 0x8L;
        }
        // Children keep their own dirty state, so they are invalidated separately.
        dividerHeader.invalidateAll();
        attachmentsSection.invalidateAll();
        dividerMiddle.invalidateAll();
        dividerBottom.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (dividerHeader.hasPendingBindings()) {
            return true;
        }
        if (attachmentsSection.hasPendingBindings()) {
            return true;
        }
        if (dividerMiddle.hasPendingBindings()) {
            return true;
        }
        if (dividerBottom.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    // setters
    @Override
    public void setPackage(Package package_) {
        // Bit 0x1 marks the package; 30 is the property id that setVariable also maps to this
        // setter.
        this.packageModel = package_;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(30);
        super.requestRebind();

    }

    @Override
    public void setTitle(String title) {
        // Bit 0x2 with property id 47; only the title text depends on it (mask 0xa).
        this.title = title;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    public void setLoading(boolean Loading) {
        // Bit 0x4 with property id 32; only the progress bar depends on it (mask 0xc).
        this.loading = Loading;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String modelPackagePublisherTitle = null;
        String modelPackageDesc = null;
        Publisher modelPackagePublisher = null;
        AttachmentsCount modelPackageAttachmentsCount = null;
        List<Subpackage> modelPackageSubpackages = null;
        // Takes and clears the dirty bits under the lock, so a setter running during this pass
        // leaves a fresh bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Package modelPackage = this.packageModel;
        String title = this.title;
        boolean loading = this.loading;


        boolean modelPackageSubpackagesNotNull = false;
        boolean modelPackagePublisherNotNull = false;
        boolean modelPackageDescNotNull = false;
        boolean modelPackageAttachmentsCountNotNull = false;
        // 0x9 means the package changed or a full refresh; with a null package every derived value
        // stays null and every flag false, so false is passed to every visibility call and every
        // divider.
        if ((dirtyFlags & 0x9L) != 0) {
            if (modelPackage != null) {
                // read modelPackage.attachmentsCount
                modelPackageAttachmentsCount = modelPackage.getAttachmentsCount();
                // read modelPackage.subpackages
                modelPackageSubpackages = modelPackage.getSubpackages();
                // read modelPackage.publisher
                modelPackagePublisher = modelPackage.getPublisher();
                // read modelPackage.desc
                modelPackageDesc = modelPackage.getDesc();
            }
            modelPackageAttachmentsCountNotNull = (modelPackageAttachmentsCount) != (null);
            modelPackageSubpackagesNotNull = (modelPackageSubpackages) != (null);
            modelPackagePublisherNotNull = (modelPackagePublisher) != (null);
            modelPackageDescNotNull = (modelPackageDesc) != (null);
            // The publisher title is read only from a non-null publisher and stays null otherwise.
            if (modelPackagePublisher != null) {
                // read modelPackage.publisher.title
                modelPackagePublisherTitle = modelPackagePublisher.getTitle();
            }
        }

        if ((dirtyFlags & 0x9L) != 0) {
            // The description layout follows whether a publisher exists, not the description; e.g.
            // a package with a publisher but no desc gives descriptionLayout true, dividerMiddle
            // unchecked and descText false.
            ViewUtils.setVisible(this.descriptionLayout, modelPackagePublisherNotNull);
            TextViewBindingAdapter.setText(this.publisherTitle, modelPackagePublisherTitle);
            // Each divider's checked state pairs with one section: dividerHeader with the
            // attachments count, dividerMiddle with desc, dividerBottom with the subpackages.
            this.dividerHeader.setChecked(modelPackageAttachmentsCountNotNull);
            this.attachmentsSection.setAttachmentsCount(modelPackageAttachmentsCount);
            this.dividerMiddle.setChecked(modelPackageDescNotNull);
            this.dividerBottom.setChecked(modelPackageSubpackagesNotNull);
            TextViewBindingAdapter.setText(this.descText, modelPackageDesc);
            ViewUtils.setVisible(this.descText, modelPackageDescNotNull);
            ViewUtils.setVisible(this.recyclerView, modelPackageSubpackagesNotNull);
        }
        // Masks 0xc and 0xa combine a single setter bit with the full-refresh bit 0x8, so a title
        // change alone never touches the package views.
        if ((dirtyFlags & 0xcL) != 0) {
            ViewUtils.setVisible(this.progressBar, loading);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.titleText, title);
        }
        // Child bindings run in the same pass, so the attachment count and divider states set
        // above reach their views now.
        executeBindingsOn(this.dividerHeader);
        executeBindingsOn(this.attachmentsSection);
        executeBindingsOn(this.dividerMiddle);
        executeBindingsOn(this.dividerBottom);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so there are no field changes
        // to react to.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for an unknown id so the caller can tell the variable is not part of this
        // layout; a null passed for loading fails when the Boolean is unboxed.
        boolean variableSet = true;
        if (30 == variableId) { // package
            setPackage((Package) variable);
        } else if (47 == variableId) { // title
            setTitle((String) variable);
        } else if (32 == variableId) { // loading
            setLoading((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
