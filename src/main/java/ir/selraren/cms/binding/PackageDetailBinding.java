/*
 * Binds a package detail screen. It fills title, counts and description from a package model,
 * shows a progress view from the followed flag, sets a header title, and feeds three included
 * layouts. The views come from a 20-slot array built by mapBindings, where slots 10 to 12 hold the
 * bindings of the included layouts. A six-bit dirty mask records which inputs changed, and
 * executeBindings snapshots it and recomputes only the groups whose bits are set. It then runs the
 * pending bindings of each include in the same pass, so nested and parent changes settle together.
 */
package ir.selraren.cms.binding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.dalrario.gviews.scroll.HeaderScrollView;
import ir.selraren.R;
import ir.selraren.cms.model.AttachmentsCount;
import ir.selraren.cms.model.Publisher;
import ir.selraren.cms.view.ViewUtils;

public class PackageDetailBinding
        extends PackageBinding
{
    /**
     * Sized for the same 20 slots that mapBindings fills.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(20);
    private static final SparseIntArray sViewsWithIds;
    private final FrameLayout root;
    private final LinearLayout item1;
    private final TextView txtTitle;
    private final TextView txtAttachCount;
    private final TextView txtContentCount;
    private final TextView txtSubCount;
    private final LinearLayout item2;
    private final AttachmentsCountBaseBinding content1;
    private final TextView txtDesc;
    private final MaterialProgressBar progressPic;
    private final TextView txtHeader;
    private long mDirtyFlags = -1L;

    static {
        // The three layouts are included inside the view at slot 6, and their bindings are placed
        // at slots 10, 11 and 12 in the order of the names.
        sIncludes.setIncludes(6, new String[]{"inc_package_attach", "inc_package_publisher", "inc_package_subpackage"},
                new int[]{10, 11, 12},
                new int[]{R.layout.inc_package_attach, R.layout.inc_package_publisher, R.layout.inc_package_subpackage});
        // Views without binding expressions are found by id and placed at slots 13 to 19; slots 0
        // to 9 are read by position and have their tags cleared below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header, 13);
        sViewsWithIds.put(R.id.img_pic, 14);
        sViewsWithIds.put(R.id.progress_pic, 15);
        sViewsWithIds.put(R.id.scrollView, 16);
        sViewsWithIds.put(R.id.toolbar, 17);
        sViewsWithIds.put(R.id.img_back, 18);
        sViewsWithIds.put(R.id.toolbar_divider, 19);
    }

    public PackageDetailBinding(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, PackageDetailBinding.sIncludes, PackageDetailBinding.sViewsWithIds));
    }

    private PackageDetailBinding(final DataBindingComponent bindingComponent, final View view, final Object[] array) {
        // The 2 reserves two observed local fields, ids 0 and 1, which onFieldChange maps to the
        // subpackage and publisher include bindings.
        super(bindingComponent, view, 2, (FrameLayout)array[13], (ImageView)array[18], (ImageView)array[14], (MaterialProgressBar)array[15], (PublisherBaseBinding)array[11], (HeaderScrollView)array[16], (PackageListBaseBinding)array[12], (FrameLayout)array[17], (View)array[19]);
        this.root = (FrameLayout)array[0];
        this.root.setTag((Object)null);
        this.item1 = (LinearLayout)array[1];
        this.item1.setTag((Object)null);
        this.txtTitle = (TextView)array[2];
        this.txtTitle.setTag((Object)null);
        this.txtAttachCount = (TextView)array[3];
        this.txtAttachCount.setTag((Object)null);
        this.txtContentCount = (TextView)array[4];
        this.txtContentCount.setTag((Object)null);
        this.txtSubCount = (TextView)array[5];
        this.txtSubCount.setTag((Object)null);
        this.item2 = (LinearLayout)array[6];
        this.item2.setTag((Object)null);
        this.content1 = (AttachmentsCountBaseBinding)array[10];
        // Registering itself as the container makes a rebind requested by the attachments include
        // go through this binding instead of running on its own.
        this.setContainedBinding(this.content1);
        this.txtDesc = (TextView)array[7];
        this.txtDesc.setTag((Object)null);
        this.progressPic = (MaterialProgressBar)array[8];
        this.progressPic.setTag((Object)null);
        this.txtHeader = (TextView)array[9];
        this.txtHeader.setTag((Object)null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is the invalidate-all bit. Each mask in executeBindings (0x24, 0x28, 0x30)
            // includes it, so one full pass refreshes every view group.
            this.mDirtyFlags = 32L;
        }
        // The includes are invalidated as well, so a full refresh also redraws their own views.
        this.content1.invalidateAll();
        this.toolbarInclude.invalidateAll();
        this.bottomInclude.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending work in any of the three includes also counts, since executeBindings runs
            // them from here.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.content1.hasPendingBindings()) {
            return true;
        }
        if (this.toolbarInclude.hasPendingBindings()) {
            return true;
        }
        if (this.bottomInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        // Local field 1 is the publisher include and 0 the subpackage include; any other id is
        // ignored.
        switch (n) {
            default: {
                return false;
            }
            case 1: {
                return this.onChangePublisherBinding((PublisherBaseBinding)o, n2);
            }
            case 0: {
                return this.onChangeSubpackageBinding((PackageListBaseBinding)o, n2);
            }
        }
    }

    private boolean onChangeSubpackageBinding(final PackageListBaseBinding packageListBaseBinding, final int n) {
        // Only property id 0, a change of the whole included binding, is recorded; returning true
        // asks the library to schedule a rebind.
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
            return true;
        }
    }

    private boolean onChangePublisherBinding(final PublisherBaseBinding publisherBaseBinding, final int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        long mDirtyFlags = 0L;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final boolean followed = this.followed;
        final ir.selraren.cms.model.Package package1 = this.packageInfo;
        final String headerTitle = this.headerTitle;
        // The 0x24 mask pairs the followed bit 0x4 with invalidate-all. The 0x28 mask below pairs
        // the package bit 0x8 with it in the same way.
        final long n = mDirtyFlags & 0x24L;
        int contentsCount = 0;
        final long n2 = mDirtyFlags & 0x28L;
        String title = null;
        int attachmentsSize = 0;
        Publisher publisher = null;
        String attachCountText = null;
        String contentCountText = null;
        boolean hasPackage = false;
        String subCountText = null;
        boolean descVisible = false;
        boolean attachVisible = false;
        String desc = null;
        int subpackageCount = 0;
        boolean contentsVisible = false;
        boolean subVisible = false;
        AttachmentsCount attachmentsCount = null;
        // With a null package every count stays 0 and the strings stay null, so item1 and the
        // three count views are hidden and the counts are formatted as 0.
        if (n2 != 0L) {
            if (package1 != null) {
                descVisible = package1.hasDesc();
                attachmentsSize = package1.getAttachmentsSize();
                publisher = package1.getPublisher();
                contentsCount = package1.getContentsCount();
                desc = package1.getDesc();
                attachmentsCount = package1.getAttachmentsCount();
                title = package1.getTitle();
                subpackageCount = package1.getSubpackageCount();
            }
            hasPackage = (package1 != null);
            // Each count both fills its format string and decides visibility. With 3 attachments
            // the text is formatted with 3 and shown; with 0 it is formatted with 0 but hidden.
            attachVisible = (attachmentsSize != 0);
            final Resources resources = this.txtAttachCount.getResources();
            // The int is boxed into a one-element array that getString passes as its format
            // arguments.
            final Object[] array = { attachmentsSize };
            attachCountText = resources.getString(R.string.pack_attachment_count_format, array);
            contentsVisible = (contentsCount != 0);
            final Resources resources2 = this.txtContentCount.getResources();
            final Object[] array2 = { contentsCount };
            contentCountText = resources2.getString(R.string.pack_content_count_format, array2);
            final Resources resources3 = this.txtSubCount.getResources();
            final Object[] array3 = { subpackageCount };
            subCountText = resources3.getString(R.string.pack_subpackages_count_format, array3);
            subVisible = (subpackageCount != 0);
        }
        // 0x30 pairs the header-title bit 0x10 with invalidate-all.
        final long n3 = mDirtyFlags & 0x30L;
        if (n2 != 0L) {
            ViewUtils.setVisible(this.item1, hasPackage);
            TextViewBindingAdapter.setText(this.txtTitle, title);
            TextViewBindingAdapter.setText(this.txtAttachCount, attachCountText);
            ViewUtils.setVisible(this.txtAttachCount, attachVisible);
            TextViewBindingAdapter.setText(this.txtContentCount, contentCountText);
            ViewUtils.setVisible(this.txtContentCount, contentsVisible);
            TextViewBindingAdapter.setText(this.txtSubCount, subCountText);
            ViewUtils.setVisible(this.txtSubCount, subVisible);
            this.content1.setAttachmentsCount(attachmentsCount);
            TextViewBindingAdapter.setText(this.txtDesc, desc);
            ViewUtils.setVisible(this.txtDesc, descVisible);
            this.toolbarInclude.setPublisher(publisher);
            // The bottom include gets the package itself, so it receives null when no package is
            // set.
            this.bottomInclude.setPackage(package1);
        }
        if (n != 0L) {
            ViewUtils.setVisible(this.progressPic, followed);
        }
        if (n3 != 0L) {
            TextViewBindingAdapter.setText(this.txtHeader, headerTitle);
        }
        // The includes execute after their variables were set above, so they bind the new
        // publisher, package and attachment counts in this same pass.
        executeBindingsOn(this.content1);
        executeBindingsOn((ViewDataBinding)this.toolbarInclude);
        executeBindingsOn((ViewDataBinding)this.bottomInclude);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable of this layout has a setter here.
        return false;
    }
}
