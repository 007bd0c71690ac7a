/*
 * Fills the detail screen's views in DetailsFragmentBinding from one Content: the publisher image,
 * the audience and keyword tag groups, four adapter-backed lists, and a chapter outline. The list
 * binders change caller-owned lists in place and then notify the adapter. Chapter binding makes
 * two executor hops. It reads headings from the MarkdownRenderer singleton and line positions from
 * the body text's Layout, so the body must be rendered and laid out first. Chapter taps scroll the
 * scroll view and toggle the drawer that holds the chapter view.
 */
package ir.selraren.cms.utils;

import android.text.Layout;
import android.view.View;
import android.widget.ImageView;

import ir.dalrario.base.util.DisplayUtils;
import ir.dalrario.core.app.ContextProvider;
import ir.dalrario.tagview.Tag;
import ir.dalrario.tagview.TagGroup;
import ir.selraren.R;
import ir.selraren.cms.App;
import ir.selraren.cms.binding.DetailsFragmentBinding;
import ir.selraren.cms.data.media.BitmapLoader;
import ir.selraren.cms.download.ImageLoadTarget;
import ir.selraren.cms.model.Attachment;
import ir.selraren.cms.model.Audience;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.model.ContentChapter;
import ir.selraren.cms.model.Event;
import ir.selraren.cms.model.Keyword;
import ir.selraren.cms.model.Source;
import ir.selraren.cms.model.TextChapter;
import ir.selraren.cms.module.markdown.MarkdownRenderer;
import ir.selraren.cms.view.content.AttachmentAdapter;
import ir.selraren.cms.view.content.ContentAdapter;
import ir.selraren.cms.view.content.SourceAdapter;
import ir.selraren.cms.view.event.EventAdapter;
import ir.selraren.cms.view.home.ActivityMain;

import java.util.ArrayList;
import java.util.List;

public class ContentBinder {

    private static final String TAG = ContentBinder.class.getSimpleName();

    /**
     * Set once in the constructor; every method reaches its views through it.
     */
    private DetailsFragmentBinding binding;

    public ContentBinder(DetailsFragmentBinding binding) {

        this.binding = binding;
    }

    /**
     * When there is no content or no publisher image, the bitmap is cleared so an image from an
     * earlier content does not stay visible.
     */
    public void loadPublisherImage(Content content, ImageView imageView) {

        if (null != content && content.hasPublisherImage()) {
            // Converts the dimension resource to pixels so the bitmap is loaded at the size the
            // view shows.
            int size = DisplayUtils.getPixelSize(new int[]{R.dimen.item_content_publish_pic_size});
            ImageLoadTarget target = new ImageLoadTarget(imageView, null);
            BitmapLoader.loadWithSize(content.getPublisher().getImage(),
                    size,
                    target);
        } else
            imageView.setImageBitmap(null);
    }

    public void bindAudiences(Content content) {
        // Clearing first keeps repeated binds from stacking duplicate tags.
        binding.tagsBinding.audienceTagView.clearTags();

        // Returns early, so the cast tag is added only when there is at least one audience.
        if (null == content || null == content.getAudiences() || content.getAudiences().isEmpty()) {
            binding.tagsBinding.setHasAudience(false);
            return;
        }

        for (final Audience audience : content.getAudiences())
            binding.tagsBinding.audienceTagView.addTag(new Tag(audience, audience.title));

        // The cast text is wrapped in a Keyword with id 0L so it can sit in the same tag group as
        // the audiences.
        if (content.hasCast())
            binding.tagsBinding.audienceTagView.addTag(new Tag(new Keyword(0L, content.getCast()), content.getCast()));

        binding.tagsBinding.setHasAudience(true);
    }

    /**
     * Each bind replaces the click listener, so taps always use the activity passed most recently.
     */
    public void bindKeywords(final ActivityMain activity, Content content) {
        binding.tagsBinding.keywordTagView.clearTags();


        if (null == content || null == content.getKeywords() || content.getKeywords().isEmpty()) {
            binding.tagsBinding.setHasKeyword(false);
            return;
        }

        binding.tagsBinding.keywordTagView.setSoundEffectsEnabled(true);
        binding.tagsBinding.keywordTagView.setOnTagClickListener(new TagGroup.OnTagClickListener<Keyword>() {
            @Override
            public void onTagClick(int index, Tag<Keyword> tag) {
                // A tap runs a search of type "keyword" with the tapped keyword's title and id; a
                // long press does nothing.
                activity.searchByType(tag.getData().title, "keyword", tag.getData().id);
            }

            @Override
            public void onTagLongClick(int index, Tag<Keyword> tag) {

            }
        });
        for (final Keyword keyword : content.getKeywords())
            binding.tagsBinding.keywordTagView.addTag(new Tag(keyword, keyword.title));

        binding.tagsBinding.setHasKeyword(true);
    }

    /**
     * The list is changed in place and the adapter is told with notifyDataSetChanged, so the
     * adapter must read this same list for the change to show.
     */
    public void bindSources(Content content, SourceAdapter adapter, List<Source> sources) {
        if (null == content || null == content.getSources() || content.getSources().isEmpty()) {
            sources.clear();
            adapter.notifyDataSetChanged();
            return;
        }

        // When AppHelper.areListsEqual reports the lists equal, nothing changes and the adapter is
        // not notified.
        if (!AppHelper.areListsEqual(sources, content.getSources())) {
            sources.clear();
            sources.addAll(content.getSources());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same pattern as bindSources, with emptiness decided by hasRelatedContents.
     */
    public void bindRelatedContents(Content content, ContentAdapter adapter, List<Content> relatedContents) {
        if (null == content || !content.hasRelatedContents()) {
            relatedContents.clear();
            adapter.notifyDataSetChanged();
            return;
        }

        if (!AppHelper.areListsEqual(relatedContents, content.getRelatedContents())) {
            relatedContents.clear();
            relatedContents.addAll(content.getRelatedContents());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same pattern as bindSources, applied to attachments.
     */
    public void bindAttachments(Content content, AttachmentAdapter adapter, List<Attachment> attachments) {
        if (null == content || null == content.getAttachments() || content.getAttachments().isEmpty()) {
            attachments.clear();
            adapter.notifyDataSetChanged();
            return;
        }

        if (!AppHelper.areListsEqual(attachments, content.getAttachments())) {
            attachments.clear();
            attachments.addAll(content.getAttachments());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same pattern as bindSources, applied to events.
     */
    public void bindEvents(Content content, EventAdapter adapter, List<Event> events) {
        if (null == content || null == content.getEvents() || content.getEvents().isEmpty()) {
            events.clear();
            adapter.notifyDataSetChanged();
            return;
        }

        if (!AppHelper.areListsEqual(events, content.getEvents())) {
            events.clear();
            events.addAll(content.getEvents());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The list is emptied at once. Chapters are collected into a new list on the secondary
     * executor; through the tertiary executor the list takes them and the new list is shown.
     */
    public void bindChapters(Content content, List<ContentChapter> contentChapters) {
        contentChapters.clear();

        if (null == content) {
            binding.chapterPreview.setChapters(null);
            return;
        }

        // The application context is cast to App because the two executors used below live there.
        App context = (App) binding.getRoot().getContext().getApplicationContext();
        context.runOnSecondaryExecutor(() -> collectChapters(content, contentChapters, context));

    }

    /**
     * Builds the top-level outline: first an entry for the content title at offset 0, with the
     * heading tree beneath it, then one entry for each section the content has, placed at the top
     * of a container view. The result goes back to showChapters through the tertiary executor.
     */
    private void collectChapters(Content content, List shownChapters, App context) {
        List contentChapters = new ArrayList();
        // These headings belong to whatever the renderer rendered last, so they match this content
        // only after its body has been rendered.
        List<TextChapter> textChapters = MarkdownRenderer.getInstance().getChapters();

        // The body text's top is added to each heading's line top, turning text positions into
        // offsets in the scroll view.
        final int paddingTop = binding.attachmentsBinding.bodyText.getTop();

        // The first heading's level sets the top level. If it is 2, every heading at level 2 or
        // lower becomes a direct child of the title entry.
        int rootLevel = textChapters.isEmpty() ? 0 : textChapters.get(0).getLevel();

        ContentChapter chapter = new ContentChapter(content.getTitle(), 0);
        // getLayout is null before the text is laid out; buildSubChapters then returns and the
        // title entry gets no headings.
        buildSubChapters(chapter, textChapters, binding.attachmentsBinding.bodyText.getLayout(), rootLevel, paddingTop);
        contentChapters.add(chapter);

        if (content.getKeywords() != null && !content.getKeywords().isEmpty())
            contentChapters.add(new ContentChapter(ContextProvider.getString(R.string.content_tag_label), binding.contentsContainer.getTop()));

        if (content.hasAttachment())
            contentChapters.add(new ContentChapter(ContextProvider.getString(R.string.content_attachment_label), binding.keywordContainer.getTop()));

        if (content.hasEvent())
            contentChapters.add(new ContentChapter(ContextProvider.getString(R.string.content_event_label), binding.eventContainer.getTop()));

        if (content.hasSource())
            contentChapters.add(new ContentChapter(ContextProvider.getString(R.string.content_source_label), binding.chapterContainer.getTop()));

        if (content.hasRelatedContents())
            contentChapters.add(new ContentChapter(ContextProvider.getString(R.string.content_related_label), binding.attachmentContainer.getTop()));


        context.runOnTertiaryExecutor(() -> showChapters(shownChapters, contentChapters));
    }

    /**
     * The same new list goes to the caller's list, the preview bar and the drawer view, so all
     * three show one outline.
     */
    private void showChapters(List shownChapters, List contentChapters) {
        shownChapters.clear();
        shownChapters.addAll(contentChapters);
        binding.chapterPreview.setChapters(contentChapters);
        binding.chapterPreview.showWithDelay(300);
        binding.chapterPreview.setOnClickListener(this::onChapterBarClick);

        binding.chapterView.setChapters(contentChapters);
        binding.chapterView.setOnChapterClickListener(this::onChapterSelected);
    }

    /**
     * Hides the floating preview and opens the drawer that holds the full chapter list.
     */
    private void onChapterBarClick(View v) {
        binding.chapterPreview.hide();
        binding.drawerLayout.openDrawer(binding.chapterView);
    }

    /**
     * Scrolls to the chapter's stored offset, stops any fling, closes the drawer and brings the
     * preview back.
     */
    private void onChapterSelected(ContentChapter chapter) {
        binding.scrollView.scrollToOffset(chapter.position);
        binding.scrollView.finishScroll();
        binding.drawerLayout.closeDrawer(binding.chapterView);
        binding.chapterPreview.show();
    }

    /**
     * Groups a flat heading list into a tree, one level per recursion. For levels [2,3,3,2,3] with
     * rootLevel 2, two entries are made. The first gets [3,3] as children at rootLevel 3, and the
     * second gets [3].
     */
    private void buildSubChapters(ContentChapter parent, List<TextChapter> textChapters, Layout layout, int rootLevel, int paddingTop) {
        // With a null layout or no headings it returns before setting parent.subChapters, so the
        // parent keeps the value its constructor gave it.
        if (null == layout || null == textChapters || textChapters.isEmpty())
            return;

        List<ContentChapter> contentChapters = new ArrayList<>();
        ContentChapter contentChapter = null;
        List<TextChapter> subChapters = null;

        for (TextChapter textChapter : textChapters)
            if (textChapter.getLevel() <= rootLevel) {
                if (null != contentChapter) {
                    buildSubChapters(contentChapter, subChapters, layout, rootLevel + 1, paddingTop);
                    contentChapters.add(contentChapter);
                }

                // Offset example: a heading at character 120 that falls on a line whose top is
                // 200, with a body top of 48, is placed at 248.
                int position = layout.getLineTop(layout.getLineForOffset(textChapter.getIndex())) + paddingTop;
                contentChapter = new ContentChapter(textChapter.getText().toString(), position);
                subChapters = new ArrayList<>();
            } else {
                // Deeper headings that come before any rootLevel heading are gathered here, then
                // dropped when the first entry resets subChapters. For levels [4,3] at rootLevel
                // 3, the 4 is not kept.
                if (null == subChapters)
                    subChapters = new ArrayList<>();
                subChapters.add(textChapter);
            }

        // The loop closes entries only when the next one starts, so the last entry is recursed and
        // stored here.
        if (null != contentChapter) {
            buildSubChapters(contentChapter, subChapters, layout, rootLevel + 1, paddingTop);
            contentChapters.add(contentChapter);
        }

        parent.subChapters = contentChapters;
    }
}
