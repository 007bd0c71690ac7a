/*
 * Binds the search screen layout. Five setters each store one value, OR one dirty bit (selecting
 * 0x1, refreshing 0x2, presenter 0x4, loading 0x8, searching 0x10) and request a rebind;
 * invalidateAll sets 0x20. executeBindings snapshots the bits, derives combined visibility
 * conditions, and shows or hides the empty image, progress bar, back and filter buttons, search
 * icon and visualizer. The two buttons get PositionClickListener instances built with this binding
 * as callback and ids 1 and 2. onItemClick switches on those ids to call the presenter it reads at
 * click time.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ir.dalrario.gviews.Visualizer;
import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.dalrario.gviews.scroll.AdvancedRecyclerView;
import ir.selraren.R;
import ir.selraren.cms.c.click.PositionClickListener;
import ir.selraren.cms.view.ViewUtils;
import ir.selraren.cms.view.search.SearchActionListener;

public class SearchBinding extends SearchBaseBinding implements PositionClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Id-only views at slots 7 to 9; the other seven slots come from binding tags.
        sViewsWithIds.put(R.id.recyclerView, 7);
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.edt_search, 9);
    }

    // views
    @NonNull
    private final FrameLayout container;

    /**
     * Slot 3; visible while searching.
     */
    @NonNull
    private final AppCompatImageView searchIcon;

    /**
     * Slot 6; visible while loading, the opposite of imageEmpty.
     */
    @NonNull
    private final MaterialProgressBar progressBar;

    // variables
    private long mDirtyFlags = -1;


    public SearchBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten binding slots, 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private SearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: no observable object is registered, so onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
                , (EditText) bindings[9]
                , (ImageView) bindings[5]
                , (AppCompatImageView) bindings[1]
                , (AppCompatImageView) bindings[2]
                , (AdvancedRecyclerView) bindings[7]
                , (FrameLayout) bindings[8]
                , (Visualizer) bindings[4]

        );
        this.imageEmpty.setTag(null);
        this.buttonBack.setTag(null);
        this.buttonFilter.setTag(null);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.searchIcon = (AppCompatImageView) bindings[3];
        this.searchIcon.setTag(null);
        this.progressBar = (MaterialProgressBar) bindings[6];
        this.progressBar.setTag(null);
        this.visualizer.setTag(null);
        setRootTag(root);
        // listeners
        closeClickListener = new PositionClickListener(this, 2);
        searchClickListener = new PositionClickListener(this, 1);
        // invalidate all
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x20 is full invalidation, and every mask in executeBindings includes it.
            mDirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setSelecting(boolean Selecting) {
        this.selecting = Selecting;
        synchronized(this) {
            mDirtyFlags |= 1;
        }
        // Each setter notifies with the id that setVariable maps to its variable.
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    public void setRefreshing(boolean Refreshing) {
        this.refreshing = Refreshing;
        synchronized(this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    public void setPresenter(SearchActionListener Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            // The click handling reads this.presenter at click time, so a new presenter takes
            // effect without rebinding any view.
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    @Override
    public void setLoading(boolean Loading) {
        this.loading = Loading;
        synchronized(this) {
            mDirtyFlags |= 8;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    public void setSearching(boolean Searching) {
        this.searching = Searching;
        synchronized(this) {
            mDirtyFlags |= 16;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean selecting = this.selecting;
        boolean refreshing = this.refreshing;
        SearchActionListener presenter = this.presenter;
        boolean loading = this.loading;
        boolean searching = this.searching;

        boolean RefreshingInverse = false;
        boolean LoadingInverse = false;

        if ((dirtyFlags & 0x33L) != 0) {
            // Refreshing being false is the shared gate: while refreshing is true, the filter
            // button and the visualizer are both hidden.
            RefreshingInverse = !refreshing;
            if ((dirtyFlags & 0x33L) != 0) {
                if (RefreshingInverse) {
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                if (RefreshingInverse) {
                    // 0x800 records that refreshing is false while refreshing, searching or full
                    // invalidation is dirty. Only then is SearchingInverse computed below; in the
                    // other cases refreshingAndSearchingInverse is false whatever SearchingInverse
                    // holds.
                    dirtyFlags |= 0x800;
                } else {
                    dirtyFlags |= 0x400;
                }
            }
        }
        if ((dirtyFlags & 0x28L) != 0) {
            // LoadingInverse drives imageEmpty, so in every pass that touches them the empty image
            // and the progress bar get opposite states.
            LoadingInverse = !loading;
        }
        boolean SearchingInverse = false;
        if ((dirtyFlags & (0x800)) != 0) {
            SearchingInverse = !searching;
        }
        boolean refreshingAndselecting = false;
        if ((dirtyFlags & 0x33L) != 0) {
            // True only when refreshing is false and selecting is true.
            refreshingAndselecting = RefreshingInverse ? selecting : false;
            if ((dirtyFlags & 0x33L) != 0) {
                if (refreshingAndselecting) {
                    dirtyFlags |= 0x200;
                }
                else {
                    dirtyFlags |= 0x100;
                }
            }
        }
        boolean refreshingAndSearchingInverse = false;
        if ((dirtyFlags & 0x32L) != 0) {
            // Filter button condition: not refreshing and not searching. Example: refreshing false
            // and searching false give true.
            refreshingAndSearchingInverse = RefreshingInverse ? SearchingInverse : false;
        }
        boolean SelectingAndSearchingInverse = false;
        if ((dirtyFlags & 0x33L) != 0) {
            // Visualizer condition: not refreshing, selecting, and not searching. Example:
            // refreshing false, selecting true and searching true make refreshingAndselecting true
            // but this false, so the visualizer hides while the search icon shows.
            SelectingAndSearchingInverse = refreshingAndselecting ? !searching : false;
        }
        if ((dirtyFlags & 0x28L) != 0) {
            ViewUtils. setVisible(this.imageEmpty, LoadingInverse);
            ViewUtils. setVisible(this.progressBar, loading);
        }
        // Listeners are attached only on full invalidation, which the constructor triggers.
        if ((dirtyFlags & 0x20L) != 0) {
            this.buttonBack.setOnClickListener(searchClickListener);
            this.buttonFilter.setOnClickListener(closeClickListener);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            // The back button shows exactly while refreshing, the opposite gate to the filter
            // button and the visualizer.
            ViewUtils. setVisible(this.buttonBack, refreshing);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            ViewUtils. setVisible(this.buttonFilter, refreshingAndSearchingInverse);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            ViewUtils. setVisible(this.searchIcon, searching);
        }
        if ((dirtyFlags & 0x33L) != 0) {
            ViewUtils. setVisible(this.visualizer, SelectingAndSearchingInverse);
        }
    }

    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // Id 2 is closeClickListener on buttonFilter and calls startVoiceSearch; id 1 is
        // searchClickListener on buttonBack and calls clearQuery. A null presenter makes the click
        // do nothing, and other ids are ignored.
        switch(sourceId) {
            case 2: {
                SearchActionListener presenter = this.presenter;
                boolean presenterJavaLangObjectNull = false;

                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.startVoiceSearch();
                }
                break;
            }
            case 1: {
                SearchActionListener presenter = this.presenter;
                boolean presenterJavaLangObjectNull = false;

                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.clearQuery();
                }
                break;
            }
        }
    }
    // listeners
    private final View.OnClickListener closeClickListener;
    private final View.OnClickListener searchClickListener;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Dispatches by variable id to the five setters, and unknown ids return false. The Boolean
        // casts unbox, so boolean variables must not be null.
        boolean variableSet = true;
        if (39 == variableId) { // selecting
            setSelecting((Boolean) variable);
        } else if (23 == variableId) { // refreshing
            setRefreshing((Boolean) variable);
        } else if (78 == variableId) { // presenter
            setPresenter((SearchActionListener) variable);
        } else if (32 == variableId) { // loading
            setLoading((Boolean) variable);
        } else if (81 == variableId) { // searching
            setSearching((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
