/*
 * Holds the views and display flags of the search screen and inflates its fragment_search layout.
 * The search input, toolbar, filter, tab, suggestion and results views are public fields. Eight
 * boolean flags are kept for a subclass to turn into visibility changes. Callers get an instance
 * from inflate, then drive the screen through the abstract setters; only showResults has a getter
 * here.
 */
package ir.selraren.cms.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

import ir.dalrario.gviews.scroll.HeaderRecyclerView;
import ir.selraren.R;
import ir.selraren.cms.module.ui.FilterParent;
import ir.selraren.cms.module.ui.FilterSpinnerLayout;
import ir.selraren.cms.module.ui.SuggestionLayout;

public abstract class SearchFragmentBinding extends ViewDataBinding {
    /**
     * Display flags written by a subclass's setters; the subclass combines several of them to
     * decide which dividers and result views show.
     */
    protected boolean showProgress;
    protected boolean showTabs;
    protected boolean filterVisible;
    protected boolean suggestionVisible;
    protected boolean showEmptyMessage;
    protected boolean offline;
    protected boolean showResults;
    /**
     * Binding of the layout included inside the results container, registered as contained in the
     * constructor.
     */
    public final ContentImageBaseBinding contentInclude;
    public final EditText searchInput;
    public final FilterParent filterParent;
    public final ImageView clearButton;
    public final AppCompatImageView sortButton;
    public final AppCompatImageView settingButton;
    public final FrameLayout resultsContainer;
    public final HeaderRecyclerView recyclerView;
    public final TextView resultCount;
    public final TextView subtitleText;
    public final TabLayout tabLayout;
    public final FilterSpinnerLayout filterSpinner;
    public final SuggestionLayout suggestionLayout;
    public final LinearLayout toolbar;
    public final FrameLayout toolbarDivider;
    public final FrameLayout toolbarParent;
    protected boolean hasFilter;

    protected SearchFragmentBinding(Object bindingComponent, View root, int localFieldCount, EditText searchInput, FilterParent filterParent, ImageView clearButton, AppCompatImageView sortButton, AppCompatImageView settingButton, ContentImageBaseBinding contentInclude, FrameLayout resultsContainer, HeaderRecyclerView recyclerView, TextView resultCount, TextView subtitleText, TabLayout tabLayout, FilterSpinnerLayout filterSpinner, SuggestionLayout suggestionLayout, LinearLayout toolbar, FrameLayout toolbarDivider, FrameLayout toolbarParent) {
        super(bindingComponent, root, localFieldCount);
        this.searchInput = searchInput;
        this.filterParent = filterParent;
        this.clearButton = clearButton;
        this.sortButton = sortButton;
        this.settingButton = settingButton;
        this.contentInclude = contentInclude;
        // Links the included binding to this one as its parent, so a rebind it requests goes
        // through this binding and it is executed from here.
        setContainedBinding(this.contentInclude);
        this.resultsContainer = resultsContainer;
        this.recyclerView = recyclerView;
        this.resultCount = resultCount;
        this.subtitleText = subtitleText;
        this.tabLayout = tabLayout;
        this.filterSpinner = filterSpinner;
        this.suggestionLayout = suggestionLayout;
        this.toolbar = toolbar;
        this.toolbarDivider = toolbarDivider;
        this.toolbarParent = toolbarParent;
    }

    public static SearchFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the application-wide default binding component from DataBindingUtil; the
        // four-argument form takes an explicit one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SearchFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // inflateInternal inflates fragment_search and returns its binding; the cast holds only if
        // that layout binds to this class.
        return (SearchFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search, root, attachToRoot, bindingComponent);
    }

    public boolean isShowResults() {
        return showResults;
    }

    /**
     * In SearchFragmentBindingImpl each setter stores its flag, sets its own dirty bit, notifies
     * its property id and requests a rebind, so several calls before the next frame fold into one
     * view update.
     */
    public abstract void setShowProgress(boolean showProgress);

    public abstract void setShowTabs(boolean showTabs);

    public abstract void setFilterVisible(boolean filterVisible);

    public abstract void setSuggestionVisible(boolean suggestionVisible);

    public abstract void setShowEmptyMessage(boolean showEmptyMessage);

    public abstract void setOffline(boolean offline);

    public abstract void setShowResults(boolean showResults);

    public abstract void setHasFilter(boolean hasFilter);
}
