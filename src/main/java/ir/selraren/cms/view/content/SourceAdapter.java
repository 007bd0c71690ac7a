/*
 * Binds Source items into item_source rows. A tap on a linkable source opens its config.address
 * with an ACTION_VIEW intent, and a tap on any other source goes to OnSourceClickListener.
 */
package ir.selraren.cms.view.content;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ir.selraren.R;
import ir.selraren.cms.binding.BindingBase;
import ir.selraren.cms.model.Source;
import ir.selraren.cms.module.ui.recycler.BindingListAdapter;
import ir.selraren.cms.module.ui.recycler.OnItemClickListener;

import java.util.List;

public class SourceAdapter extends BindingListAdapter<BindingBase, Source> {
    private static final String TAG = SourceAdapter.class.getSimpleName();
    /**
     * May be null; notifySourceClicked checks before calling.
     */
    private SourceAdapter.OnSourceClickListener listener2;

    public interface OnSourceClickListener {
        void onClickedSource(Source source);
    }

    public SourceAdapter(List<Source> sources, SourceAdapter.OnSourceClickListener listener) {
        super(sources, R.layout.item_source);
        this.listener2 = listener;
    }

    @Override
    public void bindItem(ItemBindingHolder<BindingBase> holder, Source source, OnItemClickListener<Source> itemClickListener) {
        holder.binding.setSource(source);

        // A new click handler is set on every bind, which replaces whichever one the reused row
        // had for its previous source.
        if (source.isLinkable())
            holder.binding.getRoot().setOnClickListener(view -> openSourceLink(source, view));
        else
            holder.binding.getRoot().setOnClickListener(view -> notifySourceClicked(source, view));
    }

    private static void openSourceLink(Source source, View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(source.config.address));

        // resolveActivity returns null when no installed app handles the address; then the tap
        // does nothing instead of throwing ActivityNotFoundException.
        if (intent.resolveActivity(view.getContext().getPackageManager()) != null)
            view.getContext().startActivity(intent);
    }

    private void notifySourceClicked(Source source, View view) {
        if (listener2 != null)
            listener2.onClickedSource(source);
    }
}
