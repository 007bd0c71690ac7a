/*
 * Turns eight boolean screen flags into view visibility for the search screen and runs the
 * included content binding. Each setter records its value, sets its bit in dirtyFlags and requests
 * a rebind. executeBindings takes and clears the bits under the lock, computes derived flags, then
 * updates only the views whose inputs changed. Several views depend on two or three flags; for
 * example the result count needs showResults on and hasFilter off, so a change to either input
 * recomputes it. invalidateAll marks everything, the included binding too.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.tabs.TabLayout;

import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.dalrario.gviews.scroll.HeaderRecyclerView;
import ir.selraren.R;
import ir.selraren.cms.module.ui.FilterParent;
import ir.selraren.cms.module.ui.FilterSpinnerLayout;
import ir.selraren.cms.module.ui.SuggestionLayout;
import ir.selraren.cms.view.ViewUtils;

public class SearchFragmentBindingImpl extends SearchFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The table has 24 slots; view 1, the results container, includes
        // item_content_instant_compat, whose binding is placed at slot 17.
        sIncludes = new ViewDataBinding.IncludedLayouts(24);
        sIncludes.setIncludes(1, new String[]{"item_content_instant_compat"}, new int[]{17}, new int[]{R.layout.item_content_instant_compat});
        // Views with an id but no binding expression take slots 18 to 23.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 18);
        sViewsWithIds.put(R.id.filter_bar, 19);
        sViewsWithIds.put(R.id.toolbar_parent, 20);
        sViewsWithIds.put(R.id.toolbar_divider, 21);
        sViewsWithIds.put(R.id.toolbar, 22);
        sViewsWithIds.put(R.id.img_setting, 23);
    }

    private final AppCompatImageView backIcon;
    private final View emptyStateDivider;
    private final TextView emptyMessage;
    private final View filterDivider;
    private final LinearLayout resultsLayout;
    private final MaterialProgressBar progressBar;
    private final View suggestionDivider;
    private final FrameLayout rootLayout;
    // bit 0x1 tracks the included layout, 0x2 to 0x100 the variables, 0x200 a full rebind
    private long dirtyFlags = -1L;

    public SearchFragmentBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Slot 0 is the root frame, 1 to 16 the views with binding expressions, 17 the included
        // binding and 18 to 23 the id-only views.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 24, sIncludes, sViewsWithIds));
    }

    private SearchFragmentBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The index order in this call must match the slot numbers set by the static tables, since
        // each cast expects the view type found at that slot.
        super(bindingComponent, view, 1, (EditText) bindings[14], (FilterParent) bindings[19], (ImageView) bindings[15], (AppCompatImageView) bindings[10], (AppCompatImageView) bindings[23], (ContentImageBaseBinding) bindings[17], (FrameLayout) bindings[1], (HeaderRecyclerView) bindings[18], (TextView) bindings[12], (TextView) bindings[13], (TabLayout) bindings[3], (FilterSpinnerLayout) bindings[5], (SuggestionLayout) bindings[6], (LinearLayout) bindings[22], (FrameLayout) bindings[21], (FrameLayout) bindings[20]);
        searchInput.setTag(null);
        clearButton.setTag(null);
        sortButton.setTag(null);
        resultsContainer.setTag(null);
        rootLayout = (FrameLayout) bindings[0];
        rootLayout.setTag(null);
        backIcon = (AppCompatImageView) bindings[11];
        backIcon.setTag(null);
        progressBar = (MaterialProgressBar) bindings[16];
        progressBar.setTag(null);
        resultsLayout = (LinearLayout) bindings[2];
        resultsLayout.setTag(null);
        this.filterDivider = (View) bindings[4];
        this.filterDivider.setTag(null);
        suggestionDivider = (View) bindings[7];
        suggestionDivider.setTag(null);
        emptyStateDivider = (View) bindings[8];
        emptyStateDivider.setTag(null);
        emptyMessage = (TextView) bindings[9];
        emptyMessage.setTag(null);
        resultCount.setTag(null);
        subtitleText.setTag(null);
        tabLayout.setTag(null);
        filterSpinner.setTag(null);
        suggestionLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x200 lies in every mask that guards a view update in executeBindings, so a full
            // pass rewrites all views and discarding the other bits loses nothing.
            dirtyFlags = 0x200L;
        }
        // Invalidating the include as well keeps its views in step with a full rebind of this
        // screen.
        contentInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts too, since executeBindings runs it at the
        // end.
        if (contentInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setShowProgress(boolean ShowProgress) {
        this.showProgress = ShowProgress;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        // Each setter notifies the id that setVariable maps to its flag and sets one bit: 0x8
        // showProgress, 0x80 showTabs, 0x40 filterVisible, 0x20 suggestionVisible, 0x4
        // showEmptyMessage, 0x10 offline, 0x100 showResults, 0x2 hasFilter.
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    public void setShowTabs(boolean ShowTabs) {
        this.showTabs = ShowTabs;
        synchronized (this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    public void setFilterVisible(boolean FilterVisible) {
        this.filterVisible = FilterVisible;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setSuggestionVisible(boolean SuggestionVisible) {
        this.suggestionVisible = SuggestionVisible;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setShowEmptyMessage(boolean ShowEmptyMessage) {
        this.showEmptyMessage = ShowEmptyMessage;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public void setOffline(boolean Offline) {
        this.offline = Offline;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    public void setShowResults(boolean ShowResults) {
        this.showResults = ShowResults;
        synchronized (this) {
            dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    @Override
    public void setHasFilter(boolean HasFilter) {
        this.hasFilter = HasFilter;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeContentInclude((ContentImageBaseBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeContentInclude(ContentImageBaseBinding ContentInclude, int fieldId) {
        // Only field id 0, the all-properties id, counts; the 0x1 bit it sets guards no view here
        // and leads only to the closing executeBindingsOn call.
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
        boolean hasFilter = this.hasFilter;
        boolean showEmptyMessage = this.showEmptyMessage;
        boolean showProgress = this.showProgress;
        boolean offline = this.offline;
        boolean suggestionVisible = this.suggestionVisible;
        boolean filterVisible = this.filterVisible;
        boolean showTabs = this.showTabs;
        boolean showResults = this.showResults;
        boolean filterDividerDefault = false;
        // The clear button is the inverse of the progress bar: it shows exactly when showProgress
        // is false.
        boolean clearButtonVisible = (dirtyFlags & 0x208L) != 0L ? !showProgress : false;
        long offlineDirty = dirtyFlags & 0x210L;
        String stringEmptyMessageRes;
        if (offlineDirty != 0L) {
            if (offlineDirty != 0L) {
                dirtyFlags |= offline ? 32768L : 16384L;
            }
            // offline picks the offline wording; the string is read only when offline changes or a
            // full rebind is pending.
            stringEmptyMessageRes = emptyMessage.getResources()
                    .getString(offline ? R.string.search_empty_message_offline : R.string.search_empty_message);
        } else {
            stringEmptyMessageRes = null;
        }
        boolean notFilterVisible;
        if ((dirtyFlags & 0x260L) != 0L) {
            if ((dirtyFlags & 0x800260L) != 0L) {
                if (filterVisible) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            // notFilterVisible feeds the empty-state divider; bit 0x2000 marks it true, so the
            // suggestion check below runs only while the filter is hidden.
            notFilterVisible = !filterVisible;
            if ((dirtyFlags & 0x260L) != 0L) {
                if (notFilterVisible) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
        } else {
            notFilterVisible = false;
        }
        // When tabs are shown, bit 0x800000 forces the suggestion-divider value below to be
        // computed, because the filter divider reuses it even when only showTabs changed.
        long tabsDirty = dirtyFlags & 0x2e0L;
        if (tabsDirty != 0L && tabsDirty != 0L) {
            if (showTabs) {
                dirtyFlags |= 0x800000L;
            } else {
                dirtyFlags |= 0x400000L;
            }
        }
        long resultsDirty = dirtyFlags & 0x302L;
        boolean notShowResults;
        if (resultsDirty != 0L) {
            if (resultsDirty != 0L) {
                long flagsWithResults;
                long resultsFlag;
                // Bit 0x20000 records showResults true; the result-count check below reads it.
                if (showResults) {
                    flagsWithResults = dirtyFlags | 0x20000L;
                    resultsFlag = 524288L;
                } else {
                    flagsWithResults = dirtyFlags | 0x10000L;
                    resultsFlag = 262144L;
                }
                dirtyFlags = flagsWithResults | resultsFlag;
            }
            // notShowResults is computed under mask 0x302, which contains 0x300, so the
            // sort-button block below always gets a current value.
            notShowResults = !showResults;
            if ((dirtyFlags & 0x302L) != 0L) {
                dirtyFlags |= notShowResults ? 2097152L : 1048576L;
            }
        } else {
            notShowResults = false;
        }
        // The result count shows only with results on and no filter: showResults true with
        // hasFilter false gives visible, while hasFilter true hides it.
        boolean resultCountVisible = (dirtyFlags & 0x2a0000L) != 0L && (dirtyFlags & 0x20000L) != 0L ? !hasFilter : false;
        // True only when the filter is hidden (bit 0x2000) and suggestions are hidden.
        boolean notSuggestionVisible = (dirtyFlags & 0x2000L) != 0L ? !suggestionVisible : false;
        if ((dirtyFlags & 0x800000L) != 0L && (dirtyFlags & 0x800260L) != 0L) {
            if (filterVisible) {
                dirtyFlags |= 0x800L;
            } else {
                dirtyFlags |= 0x400L;
            }
        }
        long filterDirty = 0x260L & dirtyFlags;
        boolean emptyStateDividerVisible;
        if (filterDirty != 0L) {
            // Empty-state divider: filterVisible false and suggestionVisible false give visible;
            // either one true hides it.
            emptyStateDividerVisible = !notFilterVisible ? false : notSuggestionVisible;
        } else {
            emptyStateDividerVisible = false;
        }
        long resultsDirtyAfter = dirtyFlags & 0x302L;
        boolean searchInputVisible;
        boolean subtitleVisible;
        // A hasFilter or showResults change recomputes all three header views together, because
        // each of them reads both flags.
        if (resultsDirtyAfter != 0L) {
            if (!showResults) {
                resultCountVisible = false;
            }
            if (showResults) {
                // The search input shows only when results are on and a filter is set; the
                // subtitle takes the other results case, so showResults false with hasFilter true
                // shows it.
                searchInputVisible = hasFilter;
            } else {
                searchInputVisible = false;
            }
            subtitleVisible = !notShowResults ? false : hasFilter;
        } else {
            searchInputVisible = false;
            resultCountVisible = false;
            subtitleVisible = false;
        }
        boolean suggestionDividerVisible;
        if ((dirtyFlags & 0x800260L) != 0L) {
            // The suggestion divider shows when the filter or the suggestion list is visible.
            suggestionDividerVisible = filterVisible ? true : suggestionVisible;
        } else {
            suggestionDividerVisible = false;
        }
        long tabsDirtyAfter = dirtyFlags & 0x2e0L;
        boolean filterDividerVisible;
        if (tabsDirtyAfter != 0L) {
            // Example: showTabs true with filterVisible true shows the filter divider; showTabs
            // false hides it whatever the other flags are.
            filterDividerVisible = showTabs ? suggestionDividerVisible : filterDividerDefault;
        } else {
            filterDividerVisible = false;
        }
        // Each block below reapplies a view only when one of its inputs is dirty, so views whose
        // inputs did not change are left alone.
        if (resultsDirtyAfter != 0L) {
            ViewUtils.setVisible(this.searchInput, searchInputVisible);
            ViewUtils.setVisible(this.resultCount, resultCountVisible);
            ViewUtils.setVisible(this.subtitleText, subtitleVisible);
        }
        if ((dirtyFlags & 0x208L) != 0L) {
            ViewUtils.setVisible(this.clearButton, clearButtonVisible);
            ViewUtils.setVisible(this.progressBar, showProgress);
        }
        if ((0x300L & dirtyFlags) != 0L) {
            // Sort button and results swap: showing results hides the sort button, and hiding them
            // shows it.
            ViewUtils.setVisible(this.sortButton, notShowResults);
            ViewUtils.setVisible(this.resultsContainer, showResults);
            // Only the results layout fades; the container and the sort button switch with plain
            // setVisible.
            ViewUtils.fadeInVisible(this.resultsLayout, showResults);
        }
        if ((dirtyFlags & 0x210L) != 0L) {
            // The back icon follows offline directly, and the empty-message text is refreshed with
            // it.
            ViewUtils.setVisible(this.backIcon, offline);
            TextViewBindingAdapter.setText(this.emptyMessage, stringEmptyMessageRes);
        }
        if (tabsDirtyAfter != 0L) {
            ViewUtils.setVisible(this.filterDivider, filterDividerVisible);
        }
        // Both dividers depend on filterVisible and suggestionVisible only, so a change to
        // showTabs alone leaves them as they are.
        if (filterDirty != 0L) {
            ViewUtils.setVisible(this.suggestionDivider, suggestionDividerVisible);
            ViewUtils.setVisible(this.emptyStateDivider, emptyStateDividerVisible);
        }
        if ((0x204L & dirtyFlags) != 0L) {
            // Whether the empty message shows comes from showEmptyMessage; its wording comes from
            // offline above.
            ViewUtils.setVisible(this.emptyMessage, showEmptyMessage);
        }
        if ((0x280L & dirtyFlags) != 0L) {
            ViewUtils.setVisible(this.tabLayout, showTabs);
        }
        if ((0x240L & dirtyFlags) != 0L) {
            ViewUtils.setVisible(this.filterSpinner, filterVisible);
        }
        if ((dirtyFlags & 0x220L) != 0L) {
            ViewUtils.setVisible(this.suggestionLayout, suggestionVisible);
        }
        // The included binding's pending work runs last, after this layout's views are set; this
        // is the only step a change marked by bit 0x1 leads to.
        executeBindingsOn(this.contentInclude);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // An unknown id returns false; a null value for any flag throws when the Boolean is
        // unboxed for the setter.
        boolean variableSet = true;
        if (32 == variableId) { // showProgress
            setShowProgress((Boolean) variable);
        } else if (34 == variableId) { // showTabs
            setShowTabs((Boolean) variable);
        } else if (20 == variableId) { // filterVisible
            setFilterVisible((Boolean) variable);
        } else if (4 == variableId) { // suggestionVisible
            setSuggestionVisible((Boolean) variable);
        } else if (21 == variableId) { // showEmptyMessage
            setShowEmptyMessage((Boolean) variable);
        } else if (81 == variableId) { // offline
            setOffline((Boolean) variable);
        } else if (63 == variableId) { // showResults
            setShowResults((Boolean) variable);
        } else if (9 == variableId) { // hasFilter
            setHasFilter((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
