/*
 * Concrete binding for the details layout. Each setter stores a value, ORs a dirty bit into
 * mDirtyFlags under the instance lock, notifies observers and requests a rebind. executeBindings
 * later reads and clears all the bits at once and pushes only the dirty values into the six
 * included bindings and the two progress views. The Content object is also observed as local field
 * 0, so its own change notifications set the content bit through onFieldChange. hasPendingBindings
 * and invalidateAll cover this binding and every include. executeBindings finishes by running each
 * include's pending bindings in the same pass.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.dalrario.gviews.scroll.HeaderScrollView;
import ir.selraren.R;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.module.ui.chpater.ChapterPreview;
import ir.selraren.cms.module.ui.chpater.ChapterView;
import ir.selraren.cms.view.ViewUtils;
import ir.selraren.cms.view.content.ContentView;

/**
 * Dirty bits: 0x1 content, 0x2 to 0x40 whole-object changes of the six included bindings, 0x80
 * handler, 0x100 placeholderVisible, 0x200 loading, 0x800 full invalidation.
 */
public class DetailsFragmentBindingImpl extends DetailsFragmentBinding {

    /**
     * Twenty-four binding slots. Each setIncludes entry puts one included layout under a parent
     * container: slot 1 hosts inc_details_info at slot 9, slot 2 the keyword layout at 10, slot 3
     * attachments at 11, slot 4 event at 12, slot 5 source at 13 and slot 6 contents at 14.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views found by android:id rather than by binding tags, at slots 15 to 23.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(24);
        sIncludes.setIncludes(1, new String[] {"inc_details_info"}, new int[] {9}, new int[] {R.layout.inc_details_info});
        sIncludes.setIncludes(2, new String[] {"inc_details_keyword"}, new int[] {10}, new int[] {R.layout.inc_details_keyword});
        sIncludes.setIncludes(3, new String[] {"inc_details_attachments"}, new int[] {11}, new int[] {R.layout.inc_details_attachments});
        sIncludes.setIncludes(4, new String[] {"inc_details_event"}, new int[] {12}, new int[] {R.layout.inc_details_event});
        sIncludes.setIncludes(5, new String[] {"inc_details_source"}, new int[] {13}, new int[] {R.layout.inc_details_source});
        sIncludes.setIncludes(6, new String[] {"inc_details_contents"}, new int[] {14}, new int[] {R.layout.inc_details_contents});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.drawer_layout, 15);
        sViewsWithIds.put(R.id.refresh_layout, 16);
        sViewsWithIds.put(R.id.scrollView, 17);
        sViewsWithIds.put(R.id.chapterPreview, 18);
        sViewsWithIds.put(R.id.toolbarParent, 19);
        sViewsWithIds.put(R.id.toolbar, 20);
        sViewsWithIds.put(R.id.tab_pages, 21);
        sViewsWithIds.put(R.id.elevation, 22);
        sViewsWithIds.put(R.id.chapterView, 23);
    }

    /**
     * Root FrameLayout from slot 0; only its binding tag is cleared, and no binding expression
     * touches it.
     */
    private final FrameLayout rootContainer;
    /**
     * Slot 7; its visibility follows placeholderVisible, while the public progressBar at slot 8
     * follows loading.
     */
    private final MaterialProgressBar loadingIndicator;
    // variables
    private long mDirtyFlags = -1;

    //for data of model
    @Override
    public void setContent(@Nullable Content Details) {
        // Registers the Content under local field id 0, replacing any earlier registration, so
        // changes the object reports reach onChangeContent.
        updateRegistration(0, Details);
        this.content = Details;
        synchronized(this) {
            // Several setters called before the next frame OR their bits together, so one
            // executeBindings pass applies all of them.
            mDirtyFlags |= 0x1L;
        }
        // 49 is the id that setVariable maps to content.
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    //for handler
    @Override
    public void setContentHandler(@Nullable ContentView contentView) {
        // The handler is stored without a registration, so only another call to this setter
        // rebinds it.
        this.contentHandler = contentView;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    @Override
    public void setTabsVisible(boolean b) {
        // Stores the flag only: it sets no dirty bit, requests no rebind, and executeBindings
        // never reads it; isTabsVisible returns it.
        this.tabsVisible = b;
    }

    @Override
    public void setPlaceholderVisible(boolean b) {
        this.placeholderVisible = b;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    public void setLoading(boolean b) {
        this.loading = b;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    @Override
    public void setExpanded(boolean b) {
        // Stores the flag only, with no dirty bit and no rebind.
        this.expanded = b;
    }

    public DetailsFragmentBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills 24 slots from binding tags, sIncludes
        // and sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }

    private DetailsFragmentBindingImpl(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Local field count 7 matches ids 0 to 6 in onFieldChange. By sIncludes, each container
        // argument hosts one include: slot 1 (sourceContainer) info, 2 (contentsContainer)
        // keyword, 3 (keywordContainer) attachments, 4 (eventContainer) event, 5
        // (chapterContainer) source, 6 (attachmentContainer) contents.
        super(bindingComponent, root, 7
                , (ContentBinding) bindings[11]
                , (FrameLayout) bindings[3]
                , (FrameLayout) bindings[6]
                , (FrameLayout) bindings[4]
                , (FrameLayout) bindings[1]
                , (FrameLayout) bindings[2]
                , (ChapterPreview) bindings[18]
                , (FrameLayout) bindings[5]
                , (ChapterView) bindings[23]
                , (DrawerLayout) bindings[15]
                , (View) bindings[22]
                , (ChapterBindingBase) bindings[12]
                , (ContentItemBindingBase) bindings[9]
                , (ContentTagsBindingBase) bindings[10]
                , (MaterialProgressBar) bindings[8]
                , (SwipeRefreshLayout) bindings[16]
                , (ContentListBinding) bindings[14]
                , (HeaderScrollView) bindings[17]
                , (IncDetailsSourceBinding) bindings[13]
                , (TabLayout) bindings[21]
                , (LinearLayout) bindings[20]
                , (LinearLayout) bindings[19]
        );
        // Clears the binding tags that mapBindings read to locate these views.
        this.keywordContainer.setTag(null);
        this.attachmentContainer.setTag(null);
        this.eventContainer.setTag(null);
        this.sourceContainer.setTag(null);
        this.contentsContainer.setTag(null);
        this.chapterContainer.setTag(null);
        this.rootContainer = (FrameLayout) bindings[0];
        this.rootContainer.setTag(null);
        this.loadingIndicator = (MaterialProgressBar) bindings[7];
        this.loadingIndicator.setTag(null);
        this.progressBar.setTag(null);
        // Tags the root so that DataBindingUtil.getBinding can find this binding from the view.
        setRootTag(root);
        // Marks everything dirty so the first pass binds all values, including the defaults of
        // fields no setter has touched.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, because every block in executeBindings tests 0x800 and
            // older bits would change nothing.
            mDirtyFlags = 0x800L;
        }
        // The includes are invalidated too, so their own views rebind in the same pass.
        infoSection.invalidateAll();
        keywordSection.invalidateAll();
        attachmentSection.invalidateAll();
        eventSection.invalidateAll();
        sourceSection.invalidateAll();
        relatedSection.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checked under the same lock the setters use; then each include is asked in turn, and the
        // first one with pending work ends the search.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (infoSection.hasPendingBindings()) {
            return true;
        }
        if (keywordSection.hasPendingBindings()) {
            return true;
        }
        if (attachmentSection.hasPendingBindings()) {
            return true;
        }
        if (eventSection.hasPendingBindings()) {
            return true;
        }
        if (sourceSection.hasPendingBindings()) {
            return true;
        }
        if (relatedSection.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each local field id maps to one handler, and ids 1 to 6 take the included binding types.
        // Every handler reacts only to field id 0, a whole-object change, and returns false for
        // single properties.
        switch (localFieldId) {
            case 0 :
                return onChangeContent((Content) object, fieldId);
            case 1 :
                return onChangeAttachments((ContentItemBindingBase) object, fieldId);
            case 2 :
                return onChangeKeyword((ChapterBindingBase) object, fieldId);
            case 3 :
                return onChangeSource((ContentListBinding) object, fieldId);
            case 4 :
                return onChangeContents((IncDetailsSourceBinding) object, fieldId);
            case 5 :
                return onChangeInfo((ContentBinding) object, fieldId);
            case 6 :
                return onChangeEvent((ContentTagsBindingBase) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContent(Content Details, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAttachments(ContentItemBindingBase Attachments, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeKeyword(ChapterBindingBase Keyword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSource(ContentListBinding Source, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContents(IncDetailsSourceBinding Contents, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInfo(ContentBinding Info, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEvent(ContentTagsBindingBase Event, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so a bit that another thread sets mid-pass
            // survives for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Content details = this.content;
        ContentView handler = this.contentHandler;
        // Despite its name, this local holds placeholderVisible and feeds loadingIndicator.
        boolean tabVisible = this.placeholderVisible;
        boolean loadingValue = this.loading;

        // Handler bit or full invalidation. keywordSection receives the handler here but never the
        // content.
        if ((dirtyFlags & 0x880L) != 0) {
            this.attachmentSection.setListener(handler);
            this.eventSection.setListener(handler);
            this.infoSection.setListener(handler);
            this.keywordSection.setHandler(handler);
            this.relatedSection.setListener(handler);
            this.sourceSection.setHandler(handler);
        }
        // Content bit or full invalidation. Example: after only setContent, dirtyFlags is 0x1, so
        // 0x801 matches while 0x880, 0x900 and 0xa00 do not, and only the five setContent calls
        // run.
        if ((dirtyFlags & 0x801L) != 0) {
            this.attachmentSection.setContent(details);
            this.eventSection.setContent(details);
            this.infoSection.setContent(details);
            this.relatedSection.setContent(details);
            this.sourceSection.setContent(details);
        }
        if ((dirtyFlags & 0x900L) != 0) {
            // placeholderVisible bit or full invalidation.
            ViewUtils.setVisible(this.loadingIndicator, tabVisible);
        }
        // Loading bit 0x200 or full invalidation; progressBar is shown while loading is true.
        if ((dirtyFlags & 0xa00L) != 0) {
            ViewUtils. setVisible(this.progressBar, loadingValue);
        }
        // Runs each include's pending bindings now, so the listeners and content pushed above
        // reach their views in this same pass.
        executeBindingsOn(infoSection);
        executeBindingsOn(keywordSection);
        executeBindingsOn(attachmentSection);
        executeBindingsOn(eventSection);
        executeBindingsOn(sourceSection);
        executeBindingsOn(relatedSection);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Dispatches by data binding variable id, and unknown ids return false. Boolean values are
        // unboxed, so they must not be null.
        boolean variableSet = true;
        if (49 == variableId) { // content
            setContent((Content) variable);
        } else if (78 == variableId) { // contentHandler
            setContentHandler((ContentView) variable);
        } else if (32 == variableId) { // placeholderVisible
            setPlaceholderVisible((Boolean) variable);
        } else if (43 == variableId) { // loading
            setLoading((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
