/*
 * Binds a compact content row: a title, an optional package line, cast text and Markdown subtitle
 * from one Content, plus one package tap routed to a ContentView handler. setContent and
 * setHandler mark dirty bits and request a rebind, and executeBindings reads and clears the bits
 * and refreshes the row. Only a whole-object change of the observed Content (fieldId 0) redraws;
 * the handler is read only when the package row is tapped. textCast and textSubtitle are owned by
 * the base class.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ir.selraren.cms.c.click.PositionClickListener;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.model.PackageSimple;
import ir.selraren.cms.view.ViewUtils;
import ir.selraren.cms.view.content.ContentView;

public class ContentItemBinding extends IncDetailsInfoPreviewBinding implements PositionClickListener.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bits: 1 content replaced or changed as a whole, 2 handler, 4 full rebind; the -1 start value
     * is replaced by 4 in the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout layoutContent;
    @NonNull
    private final TextView textTitle;
    @NonNull
    private final LinearLayout layoutPackage;
    @NonNull
    private final TextView textPackage;
    /**
     * Created once with source id 1 and attached to layoutPackage only during a full rebind.
     */
    private final View.OnClickListener mPackageClickListener;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ContentItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills six slots from the tagged views under root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ContentItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 becomes the base class textCast and slot 5 textSubtitle, in the order the base
        // constructor takes them; one observable slot is reserved for content.
        super(bindingComponent, root, 1, (TextView) bindings[1], (TextView) bindings[5]);
        this.layoutContent = (LinearLayout) bindings[0];
        this.layoutContent.setTag(null);
        this.textTitle = (TextView) bindings[2];
        this.textTitle.setTag(null);
        this.layoutPackage = (LinearLayout) bindings[3];
        this.layoutPackage.setTag(null);
        this.textPackage = (TextView) bindings[4];
        this.textPackage.setTag(null);
        this.textCast.setTag(null);
        this.textSubtitle.setTag(null);
        setRootTag(root);
        // Single source id; onItemClick ignores sourceId, so adding a second listener
        // would need a switch there.
        this.mPackageClickListener = new PositionClickListener(this, 1);
        // Must come after the listener is created, since the full-rebind pass attaches it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 alone is enough for a complete refresh because both masks tested in
            // executeBindings (5 and 4) include it.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void setContent(@Nullable Content content) {
        // Registers the new Content in slot 0 so its change notifications reach onFieldChange;
        // null stops observation of the old one.
        updateRegistration(0, content);
        this.content = content;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    public void setHandler(@Nullable ContentView eventHandler) {
        this.eventHandler = eventHandler;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onContentFieldChanged((Content) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only fieldId 0 sets bit 1 and returns true; any other property notification returns false,
     * so a single-property change on the Content does not refresh this row.
     */
    private boolean onContentFieldChanged(Content content, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Content content = this.content;
        ContentView handler = this.eventHandler;
        String contentTitle = null;
        String contentPackageTitle = null;
        String contentCast = null;
        String contentText = null;
        boolean contentNotNull = false;
        boolean contentHasPackage = false;
        boolean contentHasCast = false;
        boolean contentTextNotNull = false;
        // 5 is 4|1: full rebind or content changed. With content null, every text stays null and
        // every flag false, so layoutContent, layoutPackage, textCast and textSubtitle end up
        // hidden or empty.
        if ((dirtyFlags & 5) != 0) {
            PackageSimple contentPackageSimple = null;
            if (content != null) {
                contentHasPackage = content.hasPackage();
                contentCast = content.getCast();
                contentPackageSimple = content.getPackageSimple();
                contentTitle = content.getTitle();
                contentText = content.getText();
                contentHasCast = content.hasCast();
            }
            contentNotNull = content != null;
            if (contentPackageSimple != null) {
                contentPackageTitle = contentPackageSimple.getTitle();
            }
            contentTextNotNull = contentText != null;
        }
        // Same mask as the read step, so values are written only when they were just computed and
        // never from the null defaults alone.
        if ((dirtyFlags & 5) != 0) {
            ViewUtils.setVisible(this.layoutContent, contentNotNull);
            TextViewBindingAdapter.setText(this.textTitle, contentTitle);
            ViewUtils.setVisible(this.layoutPackage, contentHasPackage);
            TextViewBindingAdapter.setText(this.textPackage, contentPackageTitle);
            TextViewBindingAdapter.setText(this.textCast, contentCast);
            ViewUtils.setVisible(this.textCast, contentHasCast);
            ViewUtils.setMarkdownText(this.textSubtitle, contentText);
            ViewUtils.setVisible(this.textSubtitle, contentTextNotNull);
        }
        // Only a full rebind attaches the package click listener.
        if ((dirtyFlags & 4) != 0) {
            this.layoutPackage.setOnClickListener(this.mPackageClickListener);
        }
    }

    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        Content packageClickCallbackContent = this.content;
        ContentView packageClickCallbackListener = this.eventHandler;
        boolean packageClickCallbackListenerNull;
        boolean packageClickCallbackContentNull;
        if (packageClickCallbackListener != null) {
            packageClickCallbackListenerNull = true;
        } else {
            packageClickCallbackListenerNull = false;
        }
        if (packageClickCallbackContent != null) {
            packageClickCallbackContentNull = true;
        } else {
            packageClickCallbackContentNull = false;
        }
        if (packageClickCallbackListenerNull && packageClickCallbackContentNull) {
            boolean packageClickCallbackPackageSimpleNull;
            PackageSimple packageClickCallbackPackageSimple = packageClickCallbackContent.getPackageSimple();
            if (packageClickCallbackPackageSimple != null) {
                packageClickCallbackPackageSimpleNull = true;
            } else {
                packageClickCallbackPackageSimpleNull = false;
            }
            if (packageClickCallbackPackageSimpleNull) {
                packageClickCallbackListener.showChapterInfo(packageClickCallbackPackageSimple.getId(), packageClickCallbackPackageSimple.getTitle());
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (49 == variableId) { // content
            setContent((Content) variable);
        } else if (78 == variableId) { // handler
            setHandler((ContentView) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
