/*
 * Renders a vertical list of package sets, each drawn as one of three row kinds chosen by its
 * flags: header, banner or regular section. Every row holds its own horizontal RecyclerView, and
 * each bind builds a fresh child adapter over the set's packages: PackageListAdapter for headers,
 * PackageCardAdapter for banners, PackageGridAdapter for sections. Package clicks inside any row
 * go to the package listener given at construction, while a tap on a section's root goes to the
 * set listener. Header and banner rows snap one item at a time; sections scroll freely.
 */
package ir.selraren.cms.view.packages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import ir.dalrario.base.util.DisplayUtils;
import ir.selraren.cms.binding.PackageSetBannerBinding;
import ir.selraren.cms.binding.PackageSetBinding;
import ir.selraren.cms.binding.PackageSetHeaderBinding;
import ir.selraren.cms.model.Package;
import ir.selraren.cms.model.PackageSet;
import ir.selraren.cms.module.ui.recycler.BaseBindingAdapter;
import ir.selraren.cms.module.ui.recycler.OnItemClickListener;
import ir.selraren.cms.module.ui.recycler.PageIndicatorDecoration;

import java.util.ArrayList;
import java.util.List;

public class PackageSetAdapter extends BaseBindingAdapter<PackageSet> {

    /**
     * One decoration instance shared by every header row.
     */
    private PageIndicatorDecoration spaceDecoration;

    /**
     * Screen width in pixels, passed to child adapters as the container width from which they size
     * their items.
     */
    private int spacing;

    /**
     * Grid adapters keyed by set id; binding the same set again replaces the earlier entry.
     */
    private LongSparseArray<PackageGridAdapter> pagedAdapters;

    private OnItemClickListener<Package> itemClickListener;

    public PackageSetAdapter(@Nullable List<PackageSet> items,
                             OnItemClickListener<PackageSet> listener,
                             OnItemClickListener<Package> itemClickListener) {
        super(items, listener);
        this.itemClickListener = itemClickListener;
        this.pagedAdapters = new LongSparseArray<>();
        this.spaceDecoration = new PageIndicatorDecoration();
        this.spacing = DisplayUtils.getScreenWidth();
    }

    @Override
    public ViewDataBinding inflateBinding(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // View type 0 inflates the header layout, 2 the banner layout, and any other value the
        // regular set layout, matching getItemViewType.
        return viewType == 0 ?
                PackageSetHeaderBinding.inflate(inflater, parent, false)
                : viewType == 2 ?
                PackageSetBannerBinding.inflate(inflater, parent, false)
                : PackageSetBinding.inflate(inflater, parent, false);
    }

    // 0: header row, 2: banner row, 1: regular package row
    @Override
    public int getItemViewType(int position) {
        PackageSet packageSet = getItem(position);
        // isHeader is checked first, so a set flagged as both header and banner renders as a
        // header.
        return packageSet.isHeader() ? 0 : packageSet.isBanner() ? 2 : 1;
    }

    @Override
    public void bindItem(BindingHolder holder,
                         @NonNull PackageSet item,
                         OnItemClickListener<PackageSet> listener) {
        // Dispatch goes by the inflated binding class; the final branch covers the header binding,
        // the only other class inflateBinding produces.
        if (holder.binding instanceof PackageSetBinding) {
            bindPackageSection((PackageSetBinding) holder.binding, item, spacing, listener);
        } else if (holder.binding instanceof PackageSetBannerBinding) {
            bindBannerRow((PackageSetBannerBinding) holder.binding, item, spacing);
        } else {
            bindPackageRow((PackageSetHeaderBinding) holder.binding, item);
        }
    }

    private void bindPackageRow(PackageSetHeaderBinding binding, PackageSet item) {
        // A null package list becomes an empty one, so the child adapter always receives a list.
        List<Package> list = item.getPackages() == null ? new ArrayList<>() : item.getPackages();

        setupSnappingRow(binding.recyclerView);
        PackageListAdapter adapter = new PackageListAdapter(list, itemClickListener);
        binding.recyclerView.setAdapter(adapter);
        // Removing first keeps a reused row from carrying the same decoration twice.
        binding.recyclerView.removeItemDecoration(spaceDecoration);
        binding.recyclerView.addItemDecoration(spaceDecoration);
    }

    private void bindBannerRow(PackageSetBannerBinding binding, PackageSet item, int spacing) {
        binding.setTitle(item.getTitle());
        List<Package> list = item.getPackages() == null ? new ArrayList<>() : item.getPackages();

        setupSnappingRow(binding.recyclerView);

        // The screen width is the container width, so each card is 70 percent of the screen.
        PackageCardAdapter adapter = new PackageCardAdapter(list, spacing, itemClickListener);
        binding.recyclerView.setAdapter(adapter);
    }

    private void bindPackageSection(PackageSetBinding binding, PackageSet item, int spacing, OnItemClickListener<PackageSet> listener) {
        binding.setTitle(item.getTitle());
        // A tap on the row itself reports the whole set rather than a single package.
        binding.getRoot().setOnClickListener(v -> listener.onClickItem(v, item));
        List<Package> list = item.getPackages() == null ? new ArrayList<>() : item.getPackages();

        setupHorizontalList(binding.recyclerView);

        PackageGridAdapter adapter = new PackageGridAdapter(list, spacing);
        adapter.setSelectedId(item.getId());
        pagedAdapters.put(item.getId(), adapter);

        // Package clicks in the grid go to the same listener as in the other row kinds.
        adapter.setListener(itemClickListener);
        binding.recyclerView.setAdapter(adapter);
        // Scheduled after the adapter is set, so the layout animation runs over the new items.
        binding.recyclerView.scheduleLayoutAnimation();

        binding.recyclerView.setAdapter(adapter);
    }

    private void setupSnappingRow(RecyclerView recyclerView) {
        Context context = recyclerView.getContext();

        // reverseLayout true places the first item at the far end of the row.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Lets the RecyclerView skip re-measuring itself when its adapter contents change.
        recyclerView.setHasFixedSize(true);

        // SnapHelper.attachToRecyclerView throws IllegalStateException if an OnFlingListener is
        // already set, so clearing it lets a reused row take a new snap helper.
        recyclerView.setOnFlingListener(null);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        // PagerSnapHelper settles scrolling and flings on a single item at a time.
        snapHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Same setup as the snapping row, without the fling listener reset and PagerSnapHelper.
     */
    private void setupHorizontalList(RecyclerView recyclerView) {
        Context context = recyclerView.getContext();

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
    }

}
