/*
 * Declares the binding contract for the details fragment layout: public final references to its
 * views and six included sub-bindings, plus protected state fields that subclass setters write.
 * Subclasses supply every view to one constructor. It stores each view once, attaches the included
 * bindings with setContainedBinding, and then fills a second set of alias fields that point at the
 * same objects under other names. The static inflate methods inflate R.layout.fragment_details
 * through ViewDataBinding.inflateInternal and cast the result, so callers get the concrete
 * subclass data binding creates for that layout. Content, handler and the four flags reach views
 * only through the abstract setters.
 */
package ir.selraren.cms.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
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
import ir.selraren.cms.view.content.ContentView;

public abstract class DetailsFragmentBinding extends ViewDataBinding {

    //views
    @NonNull
    public final ContentBinding attachmentSection;

    @NonNull
    public final FrameLayout keywordContainer;

    @NonNull
    public final FrameLayout attachmentContainer;

    @NonNull
    public final FrameLayout eventContainer;

    @NonNull
    public final FrameLayout sourceContainer;

    @NonNull
    public final FrameLayout contentsContainer;

    @NonNull
    public final ChapterPreview chapterPreview;

    @NonNull
    public final FrameLayout chapterContainer;

    @NonNull
    public final ChapterView chapterView;

    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final View elevation;

    /**
     * Included binding for the info section; the alias attachmentsBinding refers to this same
     * object.
     */
    @NonNull
    public final ContentItemBindingBase infoSection;

    @NonNull
    public final ChapterBindingBase eventSection;

    /**
     * Included binding for the keyword section; the alias tagsBinding refers to this same object.
     */
    @NonNull
    public final ContentTagsBindingBase keywordSection;

    @NonNull
    public final MaterialProgressBar progressBar;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final ContentListBinding relatedSection;

    @NonNull
    public final HeaderScrollView scrollView;

    @NonNull
    public final IncDetailsSourceBinding sourceSection;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final LinearLayout toolbarParent;

    @NonNull
    public final LinearLayout toolbar;

    // the same views and includes under the names that ContentFragment and ContentBinder use
    @NonNull
    public final ContentItemBindingBase attachmentsBinding;

    @NonNull
    public final ContentTagsBindingBase tagsBinding;

    /**
     * Holds the toolbar LinearLayout, typed only as View.
     */
    @NonNull
    public final View header;

    /**
     * Both drawer and drawerMenu hold chapterView, so either name reaches the same view.
     */
    @NonNull
    public final View drawer;

    @NonNull
    public final ChapterView drawerMenu;

    /**
     * Holds chapterPreview, typed only as View.
     */
    @NonNull
    public final View actionButton;

    /**
     * Each Area field aliases one container: keywordArea is contentsContainer, attachmentArea is
     * keywordContainer, eventArea is eventContainer, sourceArea is chapterContainer and
     * relatedArea is attachmentContainer.
     */
    @NonNull
    public final FrameLayout keywordArea;

    @NonNull
    public final FrameLayout attachmentArea;

    @NonNull
    public final FrameLayout eventArea;

    @NonNull
    public final FrameLayout sourceArea;

    @NonNull
    public final FrameLayout relatedArea;

    //variables
    protected boolean expanded;
    protected boolean loading;
    protected boolean tabsVisible;
    protected boolean placeholderVisible;

    /**
     * Last value passed to setContent; may be null, since DetailsFragmentBindingImpl accepts null
     * there.
     */
    protected Content content;

    /**
     * Last handler passed to setContentHandler; the implementation forwards it to every included
     * binding as its listener or handler.
     */
    protected ContentView contentHandler;


    /**
     * Returns the flag last stored by setTabsVisible, false until that is called.
     */
    public boolean isTabsVisible() {
        return tabsVisible;
    }

    /**
     * eventSection comes before infoSection in this parameter list, unlike the field
     * order, so subclasses must pass arguments in this order.
     */
    protected DetailsFragmentBinding(Object bindingComponent, View root, int localFieldCount
            , ContentBinding attachmentSection, FrameLayout keywordContainer, FrameLayout attachmentContainer, FrameLayout eventContainer
            , FrameLayout sourceContainer, FrameLayout contentsContainer, ChapterPreview chapterPreview, FrameLayout chapterContainer
            , ChapterView chapterView, DrawerLayout drawerLayout, View elevation, ChapterBindingBase eventSection, ContentItemBindingBase infoSection, ContentTagsBindingBase keywordSection
            , MaterialProgressBar progressBar, SwipeRefreshLayout swipeRefresh, ContentListBinding relatedSection, HeaderScrollView scrollView, IncDetailsSourceBinding sourceSection, TabLayout tabLayout
            , LinearLayout toolbarParent, LinearLayout toolbar
    ) {
        // setContainedBinding marks each of the six included bindings as contained by this one;
        // the plain views and containers need no such call.
        super(bindingComponent, root, localFieldCount);
        this.attachmentSection = attachmentSection;
        setContainedBinding(this.attachmentSection);
        this.keywordContainer = keywordContainer;
        this.attachmentContainer = attachmentContainer;
        this.eventContainer = eventContainer;
        this.sourceContainer = sourceContainer;
        this.contentsContainer = contentsContainer;
        this.chapterPreview = chapterPreview;
        this.chapterContainer = chapterContainer;
        this.chapterView = chapterView;
        this.drawerLayout = drawerLayout;
        this.elevation = elevation;
        this.eventSection = eventSection;
        setContainedBinding(this.eventSection);
        this.infoSection = infoSection;
        setContainedBinding(this.infoSection);
        this.keywordSection = keywordSection;
        setContainedBinding(this.keywordSection);
        this.progressBar = progressBar;
        this.swipeRefresh = swipeRefresh;
        this.relatedSection = relatedSection;
        setContainedBinding(this.relatedSection);
        this.scrollView = scrollView;
        this.sourceSection = sourceSection;
        setContainedBinding(this.sourceSection);
        this.tabLayout = tabLayout;
        this.toolbarParent = toolbarParent;
        this.toolbar = toolbar;
        // Aliases are filled from the parameters, so each holds exactly the object of its
        // counterpart: attachmentsBinding is infoSection rather than attachmentSection, and
        // tagsBinding is keywordSection.
        this.attachmentsBinding = infoSection;
        this.tagsBinding = keywordSection;
        this.header = toolbar;
        this.drawer = chapterView;
        this.drawerMenu = chapterView;
        this.actionButton = chapterPreview;
        this.keywordArea = contentsContainer;
        this.attachmentArea = keywordContainer;
        this.eventArea = eventContainer;
        this.sourceArea = chapterContainer;
        this.relatedArea = attachmentContainer;
    }

    /**
     * Uses the default binding component registered on DataBindingUtil.
     */
    @NonNull
    public static DetailsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DetailsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates R.layout.fragment_details and returns the binding data binding
        // creates for it; the cast narrows that binding to this type.
        return (DetailsFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_details, root, attachToRoot, bindingComponent);
    }

    //for data of model
    public abstract void setContent(Content vmDetails);
    //for handler
    public abstract void setContentHandler(ContentView contentView);

    /**
     * In DetailsFragmentBindingImpl this only stores the flag and schedules no rebind.
     */
    public abstract void setTabsVisible(boolean b);

    public abstract void setPlaceholderVisible(boolean b);

    /**
     * In DetailsFragmentBindingImpl this drives progressBar visibility on the next binding pass.
     */
    public abstract void setLoading(boolean b);

    /**
     * As with setTabsVisible, the implementation only stores this flag.
     */
    public abstract void setExpanded(boolean b);

}
