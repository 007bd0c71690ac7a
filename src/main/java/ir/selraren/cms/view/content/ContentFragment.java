/*
 * Shows one content item in a scrolling detail view with collapsible sections, a strip of tabs for
 * open detail pages, and a side drawer. onCreateView reads the content id and title from the
 * arguments, wires the list adapters, then creates a ContentDetailViewModel and observes its
 * pages, content, network state and loading flag. Those observers drive the tab strip, section
 * binding, refresh indicator and placeholder. The local detailPages list mirrors the tabs and is
 * compared with each new page list to add, remove or relabel tabs. loadContent may run before the
 * view exists, in which case it only stores the arguments that onCreateView later reads.
 */
package ir.selraren.cms.view.content;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import ir.dalrario.base.util.DisplayUtils;
import ir.dalrario.base.util.ResourceUtils;
import ir.dalrario.base.utils.MessageUtils;
import ir.dalrario.common.utils.PermissionUtils;
import ir.dalrario.gviews.scroll.ScrollState;
import ir.dalrario.gviews.scroll.ScrollViewCallbacks;
import ir.selraren.R;
import ir.selraren.cms.App;
import ir.selraren.cms.binding.DetailsFragmentBinding;
import ir.selraren.cms.model.Attachment;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.model.ContentChapter;
import ir.selraren.cms.model.ContentViewChapter;
import ir.selraren.cms.model.DetailPage;
import ir.selraren.cms.model.Event;
import ir.selraren.cms.model.NetworkState;
import ir.selraren.cms.model.Source;
import ir.selraren.cms.module.markdown.MarkdownRenderer;
import ir.selraren.cms.storage.AppPreferences;
import ir.selraren.cms.storage.StoragePaths;
import ir.selraren.cms.utils.AppHelper;
import ir.selraren.cms.utils.AudioPlayer;
import ir.selraren.cms.utils.ContentBinder;
import ir.selraren.cms.view.ActivityPermission;
import ir.selraren.cms.view.PreferenceListenerFragment;
import ir.selraren.cms.view.auth.ActivityLogin;
import ir.selraren.cms.view.comment.SheetComment;
import ir.selraren.cms.view.event.EventAdapter;
import ir.selraren.cms.view.gallery.ActivityGallery;
import ir.selraren.cms.view.home.ActivityMain;
import ir.selraren.cms.view.packages.SheetPackageSelect;
import ir.selraren.cms.viewmodel.ContentDetailViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as the tab listener, the scroll callbacks, the attachment click listener and
 * the ContentView handler bound into the layout by setContentHandler.
 */
public class ContentFragment extends PreferenceListenerFragment implements TabLayout.OnTabSelectedListener, ScrollViewCallbacks, AttachmentAdapter.AttachmentClickListener, ContentView {

    private static final String tag = ContentFragment.class.getSimpleName();

    private DetailsFragmentBinding binding;
    private ActivityMain activity;

    /**
     * These list objects are passed both to the adapters built in onCreateView and to the matching
     * ContentBinder bind methods in onContentChanged.
     */
    private List<Source> sources = new ArrayList<>();
    private List<Attachment> attachments = new ArrayList<>();
    private List<Event> events = new ArrayList<>();
    private List<Content> contents = new ArrayList<>();
    /**
     * Local mirror of the tab strip: index i is expected to match tab i once posted tab changes
     * have run. Being empty is what makes updateDetailPages build all tabs from scratch instead of
     * applying a one-page change.
     */
    private List<DetailPage> detailPages = new ArrayList<>();
    /**
     * Passed to bindChapters only after layout, inside the one-shot listener in onContentChanged.
     */
    private List<ContentChapter> chapters = new ArrayList<>();

    private AttachmentAdapter attachmentAdapter;
    private EventAdapter eventAdapter;
    private SourceAdapter sourceAdapter;
    private ContentAdapter contentAdapter;

    private ContentDetailViewModel viewModel;
    private ContentBinder contentRenderer;

    /**
     * Records the intended visibility of the action button so show and hide animate only when it
     * actually changes.
     */
    private boolean actionVisible;
    /**
     * The header height in pixels. It is used as a scroll inset, as the header's hidden
     * translation, to place the refresh spinner, and as the threshold for the action button.
     */
    private int toolbarHeight;

    /**
     * Only the value "audio" lets autoPlayAudio act; any other value, or null, disables it.
     */
    private String mediaType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast means this fragment can only be hosted by ActivityMain; any other host throws
        // ClassCastException here.
        activity = (ActivityMain) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With no arguments the view model is created with id 0 and a null title.
        long contentId = 0;
        String contentTitle = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            contentId = getArguments().getLong("arg_CONTENT_ID", 0);
            contentTitle = getArguments().getString("arg_CONTENT_TITLE");
        }

        // The binder keeps this binding, so it is created only after inflation.
        binding = DetailsFragmentBinding.inflate(inflater, container, false);
        contentRenderer = new ContentBinder(binding);

        toolbarHeight = DisplayUtils.dpToPx(64);

        // The view's own saved state is switched off, so after recreation the position comes only
        // from the content's lastScrollY in onContentChanged.
        binding.scrollView.setSaveEnabled(false);
        // The scroll view reports scrolls and touches back to onScrollChanged, onScrollOffset and
        // the motion-event callbacks below.
        binding.scrollView.setScrollViewCallbacks(this);
        // toolbarHeight is passed as one of the scroll view's content insets, matching the header
        // height used elsewhere.
        binding.scrollView.setContentInsets(0, toolbarHeight, 0);

        // Both text settings are applied here and again whenever the preference changes in
        // onSharedPreferenceChanged.
        applyFontSize();
        applyLineSpacing();

        // Each list sits inside the outer scroll view, so setupRecycler turns off its own nested
        // scrolling.
        setupRecycler(binding.attachmentSection.list);
        setupRecycler(binding.eventSection.list);
        setupRecycler(binding.sourceSection.list);
        setupRecycler(binding.relatedSection.list);

        attachmentAdapter = new AttachmentAdapter(attachments, this);
        binding.attachmentSection.list.setAdapter(attachmentAdapter);

        eventAdapter = new EventAdapter(events, (view, event) -> openEvent(event));
        binding.eventSection.list.setAdapter(eventAdapter);

        sourceAdapter = new SourceAdapter(sources, this::openSource);
        binding.sourceSection.list.setAdapter(sourceAdapter);

        contentAdapter = new ContentAdapter(contents, createContentClickListener());
        binding.relatedSection.list.setAdapter(contentAdapter);

        // Observers are registered only after the adapters exist, because onContentChanged binds
        // data into them.
        viewModel = ContentDetailViewModel.create(this, contentId, contentTitle);
        viewModel.observePages(this, this::updateDetailPages);
        viewModel.observeContent(this, this::onContentChanged);
        viewModel.observeNetworkState(this, this::handleNetworkState);
        viewModel.observeLoading(this, this::updateLoading);

        setupSwipeRefresh(binding.swipeRefresh);

        setupLayoutTransition(binding.infoSection.getRoot());
        setupLayoutTransition(binding.attachmentSection.getRoot());
        setupLayoutTransition(binding.eventSection.getRoot());
        setupLayoutTransition(binding.keywordSection.getRoot());
        setupLayoutTransition(binding.sourceSection.getRoot());
        setupLayoutTransition(binding.relatedSection.getRoot());

        // A very faint black scrim, so the content stays visible behind an open drawer.
        binding.drawerLayout.setScrimColor(0x10000000);
        // The drawer starts locked closed, so the user cannot swipe it open. The listener unlocks
        // it while it is open and locks it again on close, also collapsing the expanded state.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        binding.drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View v) {
                binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View v) {
                binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                binding.setExpanded(false);
            }
        });

        // Makes this fragment the target of the layout's click bindings, which call the
        // ContentView methods below.
        binding.setContentHandler(this);

        return binding.getRoot();
    }

    private void setupRecycler(RecyclerView recycler) {
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        recycler.setPreserveFocusAfterLayout(false);
        // The outer scroll view does all the scrolling; the lists are laid out at full height
        // inside it.
        recycler.setNestedScrollingEnabled(false);
    }

    private void setupSwipeRefresh(SwipeRefreshLayout swipe) {
        swipe.setColorSchemeColors(ResourceUtils.getColor(R.color.colorPrimary));
        // The spinner settles at twice the header height, below the header.
        swipe.setProgressViewOffset(false, 0, (int) (toolbarHeight * 2f));
        swipe.setOnRefreshListener(this::refreshContent);
    }

    private void refreshContent() {
        viewModel.refresh();
    }

    /**
     * Only LinearLayout roots that already have a LayoutTransition are changed. Disappearing views
     * start after 5 ms and fade in 10 ms; neighbours shift in 50 ms.
     */
    private void setupLayoutTransition(View root) {
        if (!(root instanceof LinearLayout))
            return;
        LayoutTransition transition = ((LinearLayout) root).getLayoutTransition();
        if (transition == null)
            return;
        transition.setStartDelay(LayoutTransition.DISAPPEARING, 5);
        transition.setDuration(LayoutTransition.DISAPPEARING, 10);
        transition.setDuration(LayoutTransition.CHANGE_DISAPPEARING, 50);
        transition.setDuration(LayoutTransition.CHANGE_APPEARING, 50);
    }

    /**
     * Compares the held pages with the new list. With nothing held, it builds every tab or
     * collapses. An empty or null new list clears everything. Otherwise the size difference
     * chooses the action: holding 2 pages and receiving 3 adds a tab, receiving 1 removes one, and
     * receiving 2 relabels or reselects.
     */
    private void updateDetailPages(List<DetailPage> addedPages) {

        if (detailPages.isEmpty()) {

            binding.tabLayout.removeAllTabs();
            // The listener is detached before rebuilding so new tabs do not trigger onTabSelected;
            // setupTabs attaches it again after layout.
            binding.tabLayout.removeOnTabSelectedListener(this);

            if (addedPages == null || addedPages.isEmpty()) {
                binding.setExpanded(false);
            } else {
                detailPages.addAll(addedPages);
                setupTabs();
            }

            return;
        }

        // Tabs and the local list are cleared together, so the next non-empty list goes through
        // the fresh-build branch above.
        if (addedPages == null || addedPages.isEmpty()) {
            detailPages.clear();
            binding.tabLayout.removeAllTabs();
            binding.tabLayout.removeOnTabSelectedListener(this);
            binding.setExpanded(false);
        } else if (detailPages.size() < addedPages.size()) {
            scheduleTabAdd(addedPages);
        } else if (detailPages.size() > addedPages.size()) {
            scheduleTabRemove(addedPages);
        } else {
            scheduleTabUpdate(addedPages);
        }

    }

    /**
     * Called for every content emission, including null. It resets the sections, binds all data,
     * and restores the saved scroll position after layout.
     */
    private void onContentChanged(Content viewContent) {

        // A title is copied from the content only when the view model has none, and then the
        // selected tab's label is refreshed.
        if (viewContent != null && TextUtils.isEmpty(viewModel.getTitle())) {
            viewModel.setTitle(viewContent.getTitle());
            updateTabTitle();
        }

        // Each new content starts with only the info section open and every other section
        // collapsed.
        binding.infoSection.setExpanded(true);
        binding.attachmentSection.setExpanded(false);
        binding.eventSection.setExpanded(false);
        binding.keywordSection.setExpanded(false);
        binding.sourceSection.setExpanded(false);
        binding.relatedSection.setExpanded(false);

        binding.setContent(viewContent);

        contentRenderer.loadPublisherImage(viewContent, binding.infoSection.publisherImage);

        contentRenderer.bindAudiences(viewContent);
        contentRenderer.bindKeywords(activity, viewContent);
        contentRenderer.bindAttachments(viewContent, attachmentAdapter, attachments);
        contentRenderer.bindEvents(viewContent, eventAdapter, events);
        contentRenderer.bindSources(viewContent, sourceAdapter, sources);
        contentRenderer.bindRelatedContents(viewContent, contentAdapter, contents);

        autoPlayAudio(viewContent);

        // Null content restores the scroll position to the top.
        int scrollY = viewContent != null ? viewContent.getLastScrollY() : 0;
        // Restoring the scroll position needs measured children, so this waits for the next
        // layout. The listener removes itself first so it runs only once.
        binding.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                binding.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                binding.scrollView.setCurrentScrollY(scrollY);
                binding.scrollView.scrollToY(scrollY);
                binding.scrollView.invalidateScroll();

                // Chapters are bound only after layout.
                contentRenderer.bindChapters(viewContent, chapters);

                // Footnote taps report an offset inside the text; scrollToOffset adds the text
                // view's top to it.
                MarkdownRenderer.getInstance().addFootnote(offset -> scrollToOffset(offset));
            }
        });

        // Brings back the scroll view that prepareForLoad faded to alpha 0.
        ViewCompat.animate(binding.scrollView).alpha(1f).setDuration(200L);

    }

    /**
     * Reopens the player's current attachment only when mediaType is "audio", content is present,
     * and the audio player's current item has this content's id. onItemClicked then routes it by
     * view type.
     */
    private void autoPlayAudio(Content viewContent) {
        if (!"audio".equals(mediaType) || viewContent == null)
            return;

        if (!AudioPlayer.getInstance().isCurrent(viewContent.getId()))
            return;

        Attachment attachment = AudioPlayer.getInstance().getCurrentAttachment();
        if (attachment != null)
            onItemClicked(attachment);
    }

    private void handleNetworkState(NetworkState state) {

        // LOADING hides the content. SUCCESS and FINISHED restore the controls. NO_CONNECTION and
        // FAILED stop the spinner and show the message.
        switch (state.status) {
            case LOADING: {
                // During a pull-to-refresh the swipe layout stays enabled so its spinner keeps
                // showing. Otherwise it is disabled and the full loading state is shown instead.
                if (!binding.swipeRefresh.isRefreshing())
                    binding.swipeRefresh.setEnabled(false);
                binding.tabLayout.setEnabled(false);
                prepareForLoad();
                binding.setLoading(!binding.swipeRefresh.isRefreshing());
                break;
            }
            case FINISHED:
            case SUCCESS:
                binding.swipeRefresh.setEnabled(true);
                binding.swipeRefresh.setRefreshing(false);
                binding.tabLayout.setEnabled(true);
                binding.setLoading(false);
                break;

            // Tab enabling and the loading flag are left as LOADING set them. Only the scroll view
            // is made visible again.
            case NO_CONNECTION:
                binding.swipeRefresh.setEnabled(true);
                binding.swipeRefresh.setRefreshing(false);
                ViewCompat.animate(binding.scrollView).alpha(1f).start();
                MessageUtils.show(activity, state.message);
                break;

            case FAILED:
                binding.swipeRefresh.setEnabled(true);
                binding.swipeRefresh.setRefreshing(false);
                binding.tabLayout.setEnabled(true);
                binding.setLoading(false);
                // A failure without a message ends loading silently.
                if (!TextUtils.isEmpty(state.message))
                    MessageUtils.show(activity, state.message);
                break;
        }

    }

    private void updateLoading(boolean isLoading) {
        // Runs on every change of the loading flag, including false, so the scroll view stays
        // hidden until onContentChanged fades it in.
        prepareForLoad();
        // The placeholder shows only on a first load: no tabs visible, no pull-to-refresh running,
        // and loading true.
        binding.setPlaceholderVisible(!binding.isTabsVisible() && !binding.swipeRefresh.isRefreshing() && isLoading);
    }

    private void openEvent(Event event) {
        // Opens a search on the host activity using the type string "event" and the event id.
        activity.searchByType(event.title, "event", event.id);
    }

    /**
     * Returns true at once when both storage permissions are held. Otherwise it starts the
     * permission screen and returns false, so the caller drops the action and the user must tap
     * again after granting.
     */
    private boolean checkStoragePermission() {

        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        if (PermissionUtils.hasPermissions(permissions))
            return true;

        // Gson turns the array into a JSON array string for the permission screen.
        String json = new com.google.gson.Gson().toJson(permissions);

        ActivityPermission.start(activity,
                json,
                activity.getString(R.string.permission_storage_message),
                true);

        return false;

    }

    private void applyFontSize() {
        int fontSize = AppPreferences.getContentFontSize();
        // The stored size is read as scaled pixels, so it follows the system font scale.
        binding.infoSection.contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
    }

    private void applyLineSpacing() {
        float lineSpacing = AppPreferences.getContentLineSpace();
        // No added spacing; the preference is the multiplier, so 1.5 gives one and a half times
        // the normal line height.
        binding.infoSection.contentText.setLineSpacing(0, lineSpacing);
    }

    public void setMediaType(String type) {
        mediaType = type;
    }

    /**
     * Before onCreateView (viewModel still null) the id and title are stored as arguments. The
     * same id only rechecks audio autoplay. A different id hides the view and asks the view model
     * to load it.
     */
    public void loadContent(long contentId, String title) {
        if (viewModel == null) {
            Bundle arguments = new Bundle();
            arguments.putLong("arg_CONTENT_ID", contentId);
            arguments.putString("arg_CONTENT_TITLE", title);
            setArguments(arguments);
        } else if (viewModel.getContentId() == contentId) {
            autoPlayAudio(viewModel.getContent());
        } else {
            prepareForLoad();
            viewModel.selectContent(contentId, title);
        }
    }

    /**
     * Closes the drawer, collapses the expanded state and makes the scroll view fully transparent;
     * onContentChanged and the NO_CONNECTION case fade it back in.
     */
    private void prepareForLoad() {
        binding.drawerLayout.closeDrawer(binding.drawer);
        binding.setExpanded(false);
        binding.scrollView.setAlpha(0);
    }

    public boolean handleBackPress() {
        // True when arguments were set or the view model reports a selected content.
        return (getArguments() != null || (viewModel != null && viewModel.isContentSelected()));
    }

    private void scrollToOffset(int yOffset) {
        // The offset is measured from the top of the content text, so the text view's top is added
        // to get a scroll position.
        binding.scrollView.scrollToY(yOffset + binding.infoSection.contentText.getTop());
        binding.scrollView.invalidateScroll();
    }

    // CallBacks

    @Override
    public void onScrollChanged(int i, ScrollState state) {
        // In the UP state the button shows only past the header height; otherwise any positive
        // scroll shows it. With a 128 px header and scroll 100, UP hides the button while any
        // other state shows it.
        if (state == ScrollState.UP) {
            if (i <= toolbarHeight) {
                hideActionButton();
            } else {
                showActionButton();
            }
        } else {
            if (i <= 0) {
                hideActionButton();
            } else {
                showActionButton();
            }
        }
    }

    @Override
    public void onScrollOffset(int i) {
        // The header moves up by the same amount the scroll view reports.
        binding.header.setTranslationY(-i);
    }

    @Override
    public void onDownMotionEvent() {
        // On touch down the button shows if the view is scrolled, and the header slides back fully
        // into view over 150 ms.
        if (binding.scrollView.getCurrentScrollY() > 0)
            showActionButton();
        // Cancelling first stops an unfinished slide-up from fighting the new animation.
        ViewCompat.animate(binding.header).cancel();

        ViewCompat.animate(binding.header)
                .setDuration(150L)
                .setInterpolator(new DecelerateInterpolator())
                .translationY(0.0F)
                .start();
    }

    @Override
    public void onUpOrCancelMotionEvent() {
        ViewCompat.animate(binding.header).cancel();
        // On release or cancel the header slides up by its own height, hiding it.
        ViewCompat.animate(binding.header)
                .setDuration(150L)
                .setInterpolator(new DecelerateInterpolator())
                .translationY(-toolbarHeight)
                .start();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The current scroll position is stored with the view model before it switches to the page
        // at the tab's index.
        binding.drawerLayout.closeDrawer(binding.drawer);
        viewModel.onScrolled(binding.scrollView.getCurrentScrollY());
        viewModel.selectPageAt(tab.getPosition());
    }

    @Override
    public void showContent(Content viewContent) {
        // Opens the package selection sheet for this content's id.
        SheetPackageSelect.start(activity, viewContent.getId());
    }

    @Override
    public void showContentInfo(Content viewContent) {
        // Guests get a message whose action opens login; signed-in users get the rating sheet with
        // request code 12.
        if (viewModel.isGuest()) {
            MessageUtils.show(activity, R.string.rate_need_to_login_message, R.string.login_label, this::openLogin);
        } else if (viewContent != null) {
            SheetRate.startForResultFromFragment(this, viewContent.getId(), 12);
        }

    }

    private void openLogin() {
        ActivityLogin.start(activity);
    }

    @Override
    public void showContentDetails(Content viewContent) {
        // Opens the comment sheet with request code 13; onActivityResult takes that result without
        // acting on it.
        SheetComment.start(this, viewContent.getId(), 13);
    }

    @Override
    public void showChapter(long chapterId, String chapterTitle) {
        // Searches with the type "publisher"; showChapterInfo uses "package" in the same way.
        activity.searchByType(chapterTitle, "publisher", chapterId);
    }

    @Override
    public void showChapterInfo(long chapterId, String chapterTitle) {
        activity.searchByType(chapterTitle, "package", chapterId);
    }

    public boolean isDrawerOpen() {
        return binding.drawerLayout.isDrawerOpen(binding.drawer);
    }

    public void closeDrawer() {
        binding.drawerLayout.closeDrawer(binding.drawer);
    }

    private void openSource(Source source) {
        activity.searchByType(source.getFormattedTitle(), "reference", source.id);
    }

    private ContentAdapter.OnContentClickListener createContentClickListener() {
        return new ContentAdapter.OnContentClickListener() {
            @Override
            public void onContentClicked(Content content) {
                // Opens the preview sheet with request code 14, which onActivityResult also takes
                // without action.
                SheetContentPreview.startForResult(ContentFragment.this, content.getId(), 14);
            }
        };
    }

    @Override
    public void showChapterContent(ContentViewChapter relatedChapter) {

        // A null chapter is ignored.
        if (relatedChapter == null)
            return;

        switch (relatedChapter) {
            case INFO:
                // The info section only toggles. Every other section also scrolls toward itself
                // when it has just been expanded.
                binding.infoSection.setExpanded(!binding.infoSection.isExpanded());
                break;
            case SOURCE:
                binding.sourceSection.setExpanded(!binding.sourceSection.isExpanded());
                if (binding.sourceSection.isExpanded())
                    scrollToView(binding.sourceArea, binding.sourceSection.header);
                break;
            case KEYWORD:
                binding.keywordSection.setExpanded(!binding.keywordSection.isExpanded());
                if (binding.keywordSection.isExpanded())
                    scrollToView(binding.keywordArea, binding.keywordSection.header);
                break;
            case ATTACHMENT:
                binding.attachmentSection.setExpanded(!binding.attachmentSection.isExpanded());
                if (binding.attachmentSection.isExpanded())
                    scrollToView(binding.attachmentArea, binding.attachmentSection.header);
                break;
            case EVENT:
                binding.eventSection.setExpanded(!binding.eventSection.isExpanded());
                if (binding.eventSection.isExpanded())
                    scrollToView(binding.eventArea, binding.eventSection.header);
                break;
            case CONTENT:
                binding.relatedSection.setExpanded(!binding.relatedSection.isExpanded());
                if (binding.relatedSection.isExpanded())
                    scrollToView(binding.relatedArea, binding.relatedSection.header);
                break;
        }

    }

    /**
     * Scrolls only when the header height plus the area's bottom reaches the root's height. With a
     * 48 px header, an area bottom of 1500 and a root of 1800, 1548 fits and nothing happens. With
     * a 1400 root it scrolls by 96 px after 100 ms, once the expanded section has been laid out.
     */
    private void scrollToView(View area, View title) {

        int rootBottom = title.getHeight() + area.getBottom();

        if (rootBottom < binding.getRoot().getHeight())
            return;

        area.postDelayed(() -> scrollToTab(title), 100);

    }

    private void scrollToTab(View view) {
        // Scrolls by twice the header's height, not to an exact position.
        binding.scrollView.smoothScrollByOffset(0, 2 * view.getHeight());
    }

    @Override
    public void onDestroyView() {
        // Clearing detailPages makes the next view build all tabs again through setupTabs.
        binding.tabLayout.removeOnTabSelectedListener(this);
        detailPages.clear();
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        // Stores the scroll position with the view model when the fragment stops.
        viewModel.onScrolled(binding.scrollView.getCurrentScrollY());
        super.onStop();
    }

    private void showActionButton() {
        // Makes the button visible, then fades it to 30% opacity.
        if (actionVisible)
            return;
        actionVisible = true;
        binding.actionButton.setVisibility(View.VISIBLE);
        ViewCompat.animate(binding.actionButton).alpha(.3f).setDuration(100L);
    }

    private void hideActionButton() {
        if (!actionVisible)
            return;
        actionVisible = false;
        // Fades the button out and only then sets it to GONE, so it stays clickable during the 100
        // ms fade.
        ViewCompat.animate(binding.actionButton).alpha(0.0F).setDuration(100L).withEndAction(this::hideActionView);
    }

    private void hideActionView() {
        binding.actionButton.setVisibility(View.GONE);
    }

    //<editor-fold desc="Tab Controller">

    private void scheduleTabUpdate(List<DetailPage> addedPages) {
        // Lists of the same size are applied right away.
        updateTabs(addedPages);
    }

    /**
     * Runs on the main thread and is reached only when the old and new page lists have the
     * same size. Tab changes are posted back to the tab layout rather than made here.
     */
    private void updateTabs(List<DetailPage> addedPages) {

        int position = -1;

        // Both lists are non-empty here, as updateDetailPages ensures. Only the first ids are
        // compared: if they differ, the whole list is replaced and every tab relabelled; otherwise
        // only the selection is checked.
        if (detailPages.get(0).id != addedPages.get(0).id) {

            detailPages.clear();
            detailPages.addAll(addedPages);

            for (int i = 0; i < addedPages.size(); i++) {
                DetailPage page = addedPages.get(i);
                if (page.isSelected)
                    position = i;

                final int index = i;

                // Relies on a tab existing at each index, that is, on the tab count matching the
                // list size.
                TabLayout.Tab tab = binding.tabLayout.getTabAt(index);
                View tabView = tab.getCustomView();
                TextView title = tabView.findViewById(R.id.txt_title);
                FrameLayout btnClose = tabView.findViewById(R.id.btn_close);

                // The tab and its views are looked up now; the text and the close handler are set
                // when the post runs.
                binding.tabLayout.post(() -> bindTabView(title, page, btnClose, tab));

            }

        } else {

            // Just check selected page
            for (int i = 0; i < addedPages.size(); i++) {
                DetailPage page = addedPages.get(i);
                if (page.isSelected)
                    position = i;
            }

        }

        if (position == -1)
            return;

        // Skipping an already selected tab avoids a fresh onTabSelected, which would call
        // selectPageAt again.
        if (position == binding.tabLayout.getSelectedTabPosition())
            return;

        final int index = position;
        binding.tabLayout.post(() -> selectTab(index));

    }

    private void bindTabView(TextView title, DetailPage page, FrameLayout btnClose, TabLayout.Tab tab) {
        title.setText(page.title);
        // The close handler is replaced so it captures the page this tab now shows.
        btnClose.setOnClickListener(view -> onTabCloseClick(page, tab, view));
    }

    private void selectTab(int position) {
        try {
            // getTabAt returns null for an index that no longer exists, and the resulting
            // exception is swallowed.
            binding.tabLayout.getTabAt(position).select();
        } catch (Exception e) {
            // the tab may no longer exist
        }
    }

    private void onTabCloseClick(DetailPage page, TabLayout.Tab tab, View view) {
        // Uses the tab's position at click time, so earlier removals are taken into account.
        viewModel.removePage(page, tab.getPosition());
    }

    private void scheduleTabAdd(List<DetailPage> addedPages) {
        addTabs(addedPages);
    }

    /**
     * Adds only the first incoming page whose id is not held. With held ids [1,2] and incoming
     * [1,2,5,7], only 5 is added, leaving 3 held against 4 incoming.
     */
    private void addTabs(List<DetailPage> addedPages) {

        DetailPage firstAddedPage = null;
        for (DetailPage addedPage : addedPages) {
            boolean containsSiblingPage = false;
            for (DetailPage detailPage : detailPages) {
                if (detailPage.id == addedPage.id)
                    containsSiblingPage = true;
            }
            if (!containsSiblingPage) {
                firstAddedPage = addedPage;
                break;
            }
        }

        if (firstAddedPage != null) {
            // Clears the held pages' selection flags, since the new tab is selected on insertion.
            for (DetailPage detailPage : detailPages)
                detailPage.isSelected = false;
            detailPages.add(firstAddedPage);
            DetailPage finalFirstAddedPage = firstAddedPage;
            binding.tabLayout.post(() -> insertTab(finalFirstAddedPage, addedPages));
        }

    }

    private void insertTab(DetailPage page, List<DetailPage> addedPages) {

        LayoutInflater inflater = LayoutInflater.from(getContext());

        TabLayout.Tab tab = createTabView(inflater, page);
        // Once setupTabs has attached the listener, selecting the new tab reaches onTabSelected
        // and the view model's page selection.
        binding.tabLayout.addTab(tab, true);

        // This selects the tab that was just added.
        tab.select();

    }

    private void scheduleTabRemove(List<DetailPage> addedPages) {
        removeTabs(addedPages);
    }

    /**
     * Finds the first held page whose id is missing from the incoming list. With held [1,2,5] and
     * incoming [1,5], index 1 is dropped from the list at once, and the tab removal is posted.
     */
    private void removeTabs(List<DetailPage> addedPages) {
        int index = -1;
        for (int i = 0; i < detailPages.size(); i++) {
            DetailPage detailPage = detailPages.get(i);
            boolean containsSiblingPage = false;
            for (DetailPage addedPage : addedPages) {
                if (addedPage.id == detailPage.id)
                    containsSiblingPage = true;
            }
            if (!containsSiblingPage) {
                index = i;
                break;
            }
        }

        // If every held id is still present, nothing is removed.
        if (index == -1)
            return;

        detailPages.remove(index);
        final int fIndex = index;
        binding.tabLayout.post(() -> removeTabAt(fIndex));
    }

    private void removeTabAt(int index) {
        binding.tabLayout.removeTabAt(index);
    }

    /**
     * Adds one tab per page, selecting those flagged as selected, then finishes after layout.
     * Attaching the listener only at the end keeps these initial selections away from
     * onTabSelected.
     */
    private void setupTabs() {

        binding.setExpanded(true);
        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (int i = 0; i < detailPages.size(); i++) {
            DetailPage page = detailPages.get(i);
            final TabLayout.Tab tab = createTabView(inflater, page);
            binding.tabLayout.addTab(tab, page.isSelected);
        }

        binding.tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int index = binding.tabLayout.getSelectedTabPosition();
                // With no selected tab, page 0 is flagged; the list is non-empty because setupTabs
                // runs only after a non-empty addAll.
                if (index == -1) {
                    index = 0;
                    detailPages.get(0).isSelected = true;
                }
                // Moves the indicator and strip to the selected index without animation.
                binding.tabLayout.setScrollPosition(index, 0.0F, false);
                binding.tabLayout.addOnTabSelectedListener(ContentFragment.this);
            }
        });

    }

    private TabLayout.Tab createTabView(LayoutInflater inflater, DetailPage page) {

        final TabLayout.Tab tab = binding.tabLayout.newTab();
        // The tab layout must contain txt_title and btn_close, which updateTabs and updateTabTitle
        // also look up.
        View tabView = inflater.inflate(R.layout.tab_item, binding.tabLayout, false);
        TextView title = tabView.findViewById(R.id.txt_title);
        FrameLayout btnClose = tabView.findViewById(R.id.btn_close);

        title.setText(page.title);
        btnClose.setOnClickListener(view -> onTabCloseClick(page, tab, view));
        tab.setCustomView(tabView);

        return tab;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    private void updateTabTitle() {
        try {
            // Relabels the selected tab with the view model's title. With no selection the
            // position is -1, getTabAt returns null, and the exception is caught.
            View tabView = binding.tabLayout.getTabAt(binding.tabLayout.getSelectedTabPosition()).getCustomView();
            TextView txtTitle = tabView.findViewById(R.id.txt_title);
            txtTitle.setText(viewModel.getTitle());
        } catch (Exception e) {
            // no tab is selected yet
        }
    }

    //</editor-fold>

    // AttachmentAdapter.AttachmentClickListener Interface

    @Override
    public void onItemClicked(Attachment attachment) {

        // Null is ignored. Type 1 opens the gallery; 2, 4 and 5 first need storage permission; 3
        // opens the video sheet without it; other types do nothing.
        if (attachment == null)
            return;

        switch (attachment.getViewType()) {
            case 2: {
                if (!checkStoragePermission())
                    return;
                // Request code 8; a successful result refreshes the attachment list in
                // onActivityResult.
                SheetAudioPlayer.start(this, viewModel.getContentId(), attachment.id, 8);
                break;
            }

            case 3: {
                SheetVideoPlayer.open(activity, attachment);
                break;
            }


            case 1:
                ActivityGallery.start(activity, viewModel.getContentId(), attachment.id);
                break;

            case 4:
                if (!checkStoragePermission())
                    return;
                SheetPDFViewer.open(activity, attachment);
                break;

            case 5: {
                if (!checkStoragePermission())
                    return;
                // The local path is built from the MIME type and attachment id, the same way
                // onDownloadClicked builds it.
                String filePath = StoragePaths.getFilePath(attachment.mimeType, attachment.id);
                AppHelper.openFile(activity, filePath, attachment.mimeType, attachment.title);
                break;
            }
        }
    }

    @Override
    public void onDownloadClicked(Attachment attachment) {
        if (!checkStoragePermission())
            return;
        String filePath = StoragePaths.getFilePath(attachment.mimeType, attachment.id);
        // Shares the local file at that path rather than opening it.
        AppHelper.shareFile(activity, filePath, attachment.mimeType, attachment.title);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case 14:
            case 13:
            case 12:
                break;

            case 8:
                // -1 is Activity.RESULT_OK, the only result that refreshes the attachments.
                if (resultCode == -1) {
                    attachmentAdapter.notifyDataSetChanged();
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Only these two keys are handled; each reapplies its setting to the content text.
        if ("content_font_size".equals(key)) {
            applyFontSize();
        } else if ("content_line_space".equals(key)) {
            applyLineSpacing();
        }
    }
}
