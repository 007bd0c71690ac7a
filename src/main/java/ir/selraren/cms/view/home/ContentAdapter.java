/*
 * Adapts a list of Content items to a RecyclerView with four row kinds: an expandable "instant"
 * header card, a count row, ordinary content rows and a load-more footer. Each item's
 * getViewTypeInt picks the layout, and a single ContentViewHolder class keeps only the binding
 * matching that layout. The adapter-wide query and expanded flags are read each time an instant
 * row is bound. Clicks on rows, icons, metadata and packages go to the ContentAdapterListener.
 * Images go through BitmapLoader targets, and a holder detaches its old target before it starts a
 * new load.
 */
package ir.selraren.cms.view.home;

import android.graphics.Rect;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.databinding.ViewDataBinding;

import ir.dalrario.base.util.DisplayUtils;
import ir.dalrario.base.util.ResourceUtils;
import ir.dalrario.common.utils.ToastUtils;
import ir.selraren.R;
import ir.selraren.cms.binding.ContentBaseBinding;
import ir.selraren.cms.binding.ItemContentCountBinding;
import ir.selraren.cms.binding.ItemContentBinding;
import ir.selraren.cms.binding.PackageItemBinding;
import ir.selraren.cms.binding.ToggleStateBindingBase;
import ir.selraren.cms.data.media.BitmapLoader;
import ir.selraren.cms.data.media.PackageDownloadTask;
import ir.selraren.cms.data.web.ApiClient;
import ir.selraren.cms.download.DownloadProgressDialog;
import ir.selraren.cms.download.ImageLoadTarget;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.model.Metadata;
import ir.selraren.cms.model.Search;
import ir.selraren.cms.module.animation.HeightAnimation;
import ir.selraren.cms.utils.AppHelper;
import ir.selraren.cms.utils.ContentDiffCallback;
import ir.selraren.cms.view.LoadMoreAdapter;
import ir.selraren.cms.view.LoadMoreViewHolder;

public class ContentAdapter extends LoadMoreAdapter<Content, ContentAdapter.ContentViewHolder> {

    private static final String TAG = ContentAdapter.class.getSimpleName();

    /**
     * Used as the inflater context and dialog owner when the instant row builds metadata rows or
     * starts a download.
     */
    private ActivityMain activity;

    /**
     * Passed to the instant row as its search type; it picks the button title and the selected
     * state.
     */
    private String query;

    /**
     * Passed to bindInstant as its collapsed argument; the setter alone does not rebind, so
     * visible rows change only when they are next bound.
     */
    private boolean expanded;

    private ContentAdapterListener listener;

    /**
     * Pixel sizes are resolved once in the constructor and reused for every bind.
     */
    private int instantPicSize;
    private int picSize;
    private int textPadding;

    public interface ContentAdapterListener {
        void onMetadataClick(Metadata metadata);

        void onContentClick(Content content);

        void onHeaderClick();

        void onContentMoreClick(Content content);

        void onContentSelected(Content content, int position);
    }

    public ContentAdapter(ActivityMain activity, String query, ContentAdapterListener listener) {
        super(new ContentDiffCallback());
        this.activity = activity;
        this.query = query;
        this.listener = listener;

        instantPicSize = DisplayUtils.getPixelSize(new int[]{R.dimen.item_content_instant_pic_size});
        picSize = DisplayUtils.getPixelSize(new int[]{R.dimen.item_content_pic_size});
        textPadding = DisplayUtils.dpToPx(18);
    }

    @Override
    protected long getItemId(Content content) {
        // Stable ids come from the content id, so two items with the same id are treated as the
        // same row.
        return content.getId();
    }

    @Override
    protected int toItemPosition(int position) {
        // Adapter positions map one to one onto list positions; there is no header offset.
        return position;
    }

    @Override
    protected ContentViewHolder createHolder(ViewDataBinding binding) {
        return new ContentViewHolder(binding);
    }

    // view types: -1 instant, 0 count, 1 content, anything else the loading footer
    @Override
    protected int getLayoutRes(int type) {
        switch (type) {
            case -1:
                return R.layout.item_content_instant;
            case 0:
                return R.layout.item_content_count;
            case 1:
                return R.layout.item_content;
            default:
                return R.layout.item_loading;
        }
    }

    @Override
    public void bindItem(ContentViewHolder holder, int type, int position) {
        switch (type) {
            case -1:
                holder.bindInstant(activity, query, expanded, getItem(position), instantPicSize, listener);
                break;

            case 0:
                holder.bindCount(getItem(position));
                break;

            case 1:
                animateItem(holder.itemView, position);
                Content content = getItem(position);
                holder.bindContent(content, picSize, textPadding, listener);

                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer always gets type 2, which getLayoutRes maps to the loading layout by its
        // default case. Every other position asks its item for its type, so items must only report
        // -1, 0 or 1.
        return isFooterPosition(position) ? 2
                : getItem(position).getViewTypeInt();
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * One holder class serves every view type; only the binding field matching the inflated layout
     * is set, and the others stay null. Each bind method therefore works only on a holder created
     * for its own type.
     */
    public static class ContentViewHolder extends LoadMoreViewHolder {

        private ContentBaseBinding instantBinding;
        private ItemContentCountBinding countBinding;
        private ItemContentBinding contentBinding;
        private ToggleStateBindingBase loadingBinding;

        /**
         * Reused across binds as the output buffer for text measurement.
         */
        private Rect textBounds = new Rect();

        /**
         * Kept so a recycled holder can detach its previous load before starting a new one;
         * otherwise a late bitmap could land in a view now showing another item.
         */
        private ImageLoadTarget imageTarget;
        private ImageLoadTarget publisherImageTarget;

        public ContentViewHolder(ViewDataBinding binding) {
            super(binding);
            if (binding instanceof ContentBaseBinding)
                this.instantBinding = (ContentBaseBinding) binding;
            else if (binding instanceof ItemContentCountBinding)
                this.countBinding = (ItemContentCountBinding) binding;
            else if (binding instanceof ItemContentBinding)
                this.contentBinding = (ItemContentBinding) binding;
            else if (binding instanceof ToggleStateBindingBase)
                this.loadingBinding = (ToggleStateBindingBase) binding;
        }

        /**
         * The collapsed flag first drives the show and hide of extraLayout. A collapsed call stops
         * there and leaves the old content in place. An expanded call rebuilds the content only
         * when the item differs from the one already bound.
         */
        public void bindInstant(ActivityMain activity, String searchType,
                                boolean collapsed, Content content, int size, ContentAdapterListener listener) {
            // Stops any running frame animation before the lock state is changed again.
            instantBinding.contentFrame.clearAnimation();

            if (collapsed) {
                if (instantBinding.isLocked() != collapsed) {
                    // Animate only when the view is on screen; a detached view is snapped straight
                    // to the final state.
                    if (ViewCompat.isAttachedToWindow(instantBinding.contentFrame)) {
                        instantBinding.setLocked(true);
                        Animation animation = new HeightAnimation(instantBinding.extraLayout, false, null);
                        instantBinding.extraLayout.startAnimation(animation);
                    } else {
                        instantBinding.setLocked(true);
                        // Height 1 rather than 0, together with GONE, is the collapsed end state
                        // used without animation.
                        instantBinding.extraLayout.getLayoutParams().height = 1;
                        instantBinding.extraLayout.setVisibility(View.GONE);
                        instantBinding.extraLayout.requestLayout();
                    }
                }

                // Nothing else is rebound while collapsed, so content, images and listeners remain
                // from the last expanded bind.
                return;
            }

            if (instantBinding.isLocked() != collapsed) {
                if (ViewCompat.isAttachedToWindow(instantBinding.contentFrame)) {
                    instantBinding.setLocked(false);
                    Animation animation = new HeightAnimation(instantBinding.extraLayout, true, null);
                    instantBinding.extraLayout.startAnimation(animation);
                } else {
                    instantBinding.setLocked(false);
                    instantBinding.extraLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    instantBinding.extraLayout.setVisibility(View.VISIBLE);
                    instantBinding.extraLayout.requestLayout();
                }
            }

            // Skips the rest when the same content is bound again, so images and metadata rows are
            // not reloaded on every expanded rebind.
            if (AppHelper.areEqual(instantBinding.getContent(), content)) {
                return;
            }

            instantBinding.setContent(content);
            instantBinding.setText(Search.getSearchButtonTitle(searchType));
            // The selected state is on for any search type except "query" and "keyword", including
            // null.
            instantBinding.setSelected(!("query".equals(searchType) || "keyword".equals(searchType)));

            boolean isPublisher = "publisher".equals(content.getType());

            if (content.hasImage()) {
                // The previous header image target is detached only when a new image will be
                // loaded.
                if (imageTarget != null) BitmapLoader.removeListenerFromAll(imageTarget);
                instantBinding.picView.setImageDrawable(null);
                // Publisher images get a 24dp corner radius, as against 3dp for other types.
                int padding = isPublisher ? DisplayUtils.dpToPx(24) : DisplayUtils.dpToPx(3);
                instantBinding.clipView.setRadius(padding);
                imageTarget = new ImageLoadTarget(instantBinding.picView, instantBinding.progressBar);
                BitmapLoader.loadWithSize(content.getImage(), size, imageTarget);
            }

            instantBinding.headerTitle.setTextSize(isPublisher ? 15 : 18);
            instantBinding.selectionFrame.setOnClickListener((v) -> notifyHeaderClick(listener, v));

            // The avatar target is always detached, even when the new content has no publisher
            // image.
            if (publisherImageTarget != null) BitmapLoader.removeListenerFromAll(publisherImageTarget);

            if (content.hasPublisherImage()) {
                publisherImageTarget = new ImageLoadTarget(instantBinding.avatarView, null);
                BitmapLoader.loadWithSize(content.getPublisher().getImage(), size, publisherImageTarget);
            }

            // Downloaded content gets no click handler on the bottom frame; otherwise a tap runs
            // downloadContent.
            if (content.isDownloaded())
                instantBinding.bottomFrame.setOnClickListener(null);
            else
                instantBinding.bottomFrame.setOnClickListener((v) -> downloadContent(content, activity, v));

            // Old metadata rows are removed before the early return below, so content without
            // metadata leaves this layout empty.
            instantBinding.collapseLayout.removeAllViews();

            instantBinding.packagesLayout.setOnClickListener((v) -> notifyMoreClick(listener, content, v));

            if (!content.hasMetadata())
                return;

            int padding = DisplayUtils.dpToPx(24);
            int color = ResourceUtils.getColor(R.color.BlueGray);
            int packageImageSize = DisplayUtils.getPixelSize(new int[]{R.dimen.item_ppackage_count_pic_size});

            LayoutInflater inflater = LayoutInflater.from(activity);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Entries of type "package" become inflated package cards; every other type becomes a
            // plain text row, in list order.
            for (Metadata metadata : content.getMetadata()) {
                if ("package".equals(metadata.getType()))
                    addPackageMetadata(inflater, metadata, packageImageSize, listener);
                else
                    addMetadataText(metadata, params, padding, color, listener);
            }
        }

        /**
         * Contents needing purchase are ignored without feedback. With no network only a toast is
         * shown. Otherwise a new progress dialog is given to PackageDownloadTask.startOrAttach for this
         * content's id.
         */
        private static void downloadContent(Content content, ActivityMain activity, View v) {
            if ("need_purchase".equals(content.getAccess()))
                return;

            if (ApiClient.isNetworkAvailable()) {
                DownloadProgressDialog dialog = new DownloadProgressDialog(activity, content);

                PackageDownloadTask.startOrAttach(content.getId(), content.getType(), content.getTitle(), dialog);
            } else
                ToastUtils.show(R.string.error_internet_connection);
        }

        private static void notifyHeaderClick(ContentAdapterListener listener, View v) {
            if (listener != null)
                listener.onHeaderClick();
        }

        private static void notifyMoreClick(ContentAdapterListener listener, Content content, View v) {
            if (listener != null) listener.onContentMoreClick(content);
        }

        public void bindCount(Content content) {
            countBinding.setContent(content);
        }

        private static void notifyPackageClick(ContentAdapterListener listener, Metadata metadata, View v) {
            // Package cards and text rows both report through onMetadataClick.
            listener.onMetadataClick(metadata);
        }


        private static void notifyMetadataClick(ContentAdapterListener listener, Metadata metadata, View v) {
            listener.onMetadataClick(metadata);
        }


        private void addMetadataText(Metadata metadata, ViewGroup.LayoutParams params,
                                     int padding, int color, ContentAdapterListener listener) {
            TextView view = new TextView(instantBinding.getRoot().getContext());
            // Vertical padding is one sixth of the horizontal; if dpToPx(24) gives 48, the row
            // gets 48 on the sides and 8 above and below.
            int verticalPadding = padding / 6;
            view.setPadding(padding, verticalPadding, padding, verticalPadding);

            view.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            view.setTextSize(13);
            view.setTextColor(color);
            view.setBackgroundResource(R.drawable.bg_item_selector);
            view.setText(metadata.getTitle());

            view.setOnClickListener((v) -> notifyMetadataClick(listener, metadata, v));

            instantBinding.collapseLayout.addView(view, params);
        }

        private void addPackageMetadata(LayoutInflater inflater, Metadata metadata, int size,
                                        ContentAdapterListener listener) {
            // Inflated with attachToRoot false so it can be added explicitly below with its own
            // layout params.
            PackageItemBinding binding = PackageItemBinding.inflate(inflater,
                    instantBinding.collapseLayout, false);
            binding.setMetadata(metadata);

            if (metadata.hasImage()) {
                ImageLoadTarget target = new ImageLoadTarget(binding.coverView, binding.progressBar);
                BitmapLoader.loadWithSize(metadata.getImage(), size, target);
            } else
                binding.coverView.setImageDrawable(null);

            binding.getRoot().setOnClickListener((v) -> notifyPackageClick(listener, metadata, v));
            instantBinding.collapseLayout.addView(binding.getRoot());
        }

        /**
         * Binds a plain content row. When the item has both cast and brief, the brief is indented
         * by the measured cast width plus padding.
         */
        public void bindContent(Content content, int size, int padding, ContentAdapterListener listener) {
            contentBinding.setContent(content);
            contentBinding.rootLayout.setOnClickListener((v) -> notifyContentClick(listener, content, v));
            contentBinding.icon.setOnClickListener((v) -> notifyContentSelected(listener, content, v));

            if (content.hasCast() && content.hasBrief()) {
                // Measures the cast text with the subtitle's paint. For example, a width of 120
                // with padding 54 indents the brief by 174.
                contentBinding.subtitle.getPaint().getTextBounds(content.getCast(), 0, content.getCast().length(), textBounds);
                SpannableString ssb = AppHelper.createIndentedText(content.getBrief(), textBounds.width() + padding);
                contentBinding.title.setText(ssb);
            } else
                contentBinding.title.setText(content.getBrief());

            // Always detaches the old target, even when the new item has no image.
            if (imageTarget != null) BitmapLoader.removeListenerFromAll(imageTarget);

            if (content.hasImage()) {
                imageTarget = new ImageLoadTarget(contentBinding.picture, contentBinding.loader);
                BitmapLoader.loadWithSize(content.getImage(), size, imageTarget);
            }
        }

        private static void notifyContentClick(ContentAdapterListener listener, Content content, View v) {
            listener.onContentClick(content);
        }

        private void notifyContentSelected(ContentAdapterListener listener, Content content, View v) {
            // The position is read at click time, so it reflects moves since the bind.
            listener.onContentSelected(content, getAdapterPosition());
        }

        @Override
        public void bindFooter(boolean loading, boolean retryFailed, View.OnClickListener clickListener) {
            // Selected shows the loading state and active the retry-failed state; the container
            // forwards taps to the adapter's retry listener.
            loadingBinding.setSelected(loading);
            loadingBinding.setActive(retryFailed);
            loadingBinding.container.setOnClickListener(clickListener);
        }
    }

}
