/*
 * Drives a tabbed content reader: it keeps up to ten open pages, tracks which content is selected,
 * and emits that content fully built for display. Page changes go through selectContent or
 * removePage to selectPage, which saves the list, writes the selected id to preferences and, after
 * a short delay, sets selectedPageId. That id feeds a chain of switchMaps: first the live database
 * content, filled from local text or the network when missing, then its live metadata, then a
 * background build of author, sources, keywords, attachments and related items. contentId and
 * title are changed both on the UI thread and in executor jobs, and network and loading states are
 * reported alongside.
 */
package ir.selraren.cms.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import ir.dalrario.core.app.ContextProvider;
import ir.selraren.cms.App;
import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.data.media.FetchContentTask;
import ir.selraren.cms.data.web.ApiClient;
import ir.selraren.cms.model.Account;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.model.ContentText;
import ir.selraren.cms.model.DetailPage;
import ir.selraren.cms.model.Metadata;
import ir.selraren.cms.model.NetworkState;
import ir.selraren.cms.model.UserActivity;
import ir.selraren.cms.storage.AppPreferences;
import ir.selraren.cms.utils.AppHelper;
import ir.selraren.cms.utils.MetadataMapper;
import ir.selraren.cms.utils.PlayerManager;

import java.util.ArrayList;
import java.util.List;

public class ContentDetailViewModel extends AndroidViewModel
{

    private static final   String                        TAG = ContentDetailViewModel.class.getSimpleName();
    private       final    LiveData<Content>             content;
    private       final    LiveData<Account>             account;
    private       final    MutableLiveData<NetworkState> networkState;
    private       final    MutableLiveData<Boolean>      loading;
    private       final    MutableLiveData<List<DetailPage>> pages;
    /**
     * Each value set here replaces the whole content chain below it; a value of 0 or less yields
     * null content.
     */
    private       final    MutableLiveData<Long>        selectedPageId;
    private                App                           app;
    private                String                        title;
    /**
     * Id of the selected content, or 0 when no page is selected; several methods skip their work
     * when it is 0.
     */
    private                long                          contentId;

    public ContentDetailViewModel(Application application, long contentId, String title)
    {
        super(application);
        app = (App) application;
        selectedPageId = new MutableLiveData<>();
        pages = new MutableLiveData<>();
        networkState = new MutableLiveData<>();
        loading = new MutableLiveData<>();
        this.title = title;
        // A zero or negative id falls back to the tab saved in preferences, so the reader starts
        // on the last selected tab.
        this.contentId = contentId <= 0
                         ? AppPreferences.getSelectedTab()
                         : contentId;
        // Queued on the executor, so the saved pages load while the rest of the constructor runs.
        // The selected id reaches selectedPageId only later, through the delayed post in
        // selectPage.
        initPages(title);
        account = DbRepo.get().getLiveAccount();
        content = buildContentLive();
    }

    public void observeContent(LifecycleOwner owner, Observer<Content> observer)
    {
        content.observe(owner, observer);
        // observed alongside, so that isGuest reads the stored account
        account.observe(owner, ignored -> { });
    }

    public void observeNetworkState(LifecycleOwner owner, Observer<NetworkState> observer)
    {
        networkState.observe(owner, observer);
    }

    public void observeLoading(LifecycleOwner owner, Observer<Boolean> observer)
    {
        loading.observe(owner, observer);
    }

    public void observePages(LifecycleOwner owner, Observer<List<DetailPage>> observer)
    {
        pages.observe(owner, observer);
    }

    public long getContentId()
    {
        return contentId;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getTitle()
    {
        return title;
    }

    public Content getContent()
    {
        return content.getValue();
    }

    /**
     * Writes the scroll position into the shown content and calls updateContent. When contentId is
     * 0 the stored position is forced to 0; for example, saveScrollY(480) then stores 0.
     */
    public void saveScrollY(int currentY)
    {
        Content newItem = content.getValue();

        if (newItem == null)
            return;

        newItem.setLastScrollY(contentId == 0 ? 0 : currentY);
        DbRepo.get().updateContent(newItem);
    }

    public void onScrolled(final int currentScrollY)
    {
        if (contentId == 0)
            return;

        app.runOnPrimaryExecutor(()->
        {
            persistScrollY(currentScrollY);
        });
    }

    private void persistScrollY(int currentScrollY)
    {
        saveScrollY(currentScrollY);
    }

    /**
     * Counts as a guest whenever the account LiveData holds null, including before it has
     * delivered its first value.
     */
    public boolean isGuest()
    {
        return account.getValue() == null;
    }

    /**
     * Marks the page whose id is contentId as selected and clears the flag on every other page. An
     * id not yet in the list is appended as a new selected page and logged as a visit. If that
     * makes 11 pages, the first (oldest) page is dropped from the list and from the database, so
     * at most 10 are kept.
     */
    private void selectPage(long contentId, String title, List<DetailPage> pages)
    {
        boolean isNewPage = true;

        for (DetailPage page : pages)
        {
            if (page.id == contentId)
            {
                page.isSelected = true;
                isNewPage = false;
            }
            else
            {
                page.isSelected = false;
            }
        }

        if (isNewPage)
        {
            pages.add(new DetailPage(contentId, title, true));

            if (pages.size() > 10)
            {
                long oldestId = pages.get(0).id;
                pages.remove(0);
                DbRepo.get().deleteContentPage(oldestId);
            }
            DbRepo.get().storeUserActivity(new UserActivity("content", contentId, "visit"));
        }

        // The selected tab is saved so that a later instance created with contentId 0 or less
        // opens it again.
        AppPreferences.setSelectedTab(contentId);
        this.pages.postValue(pages);

        // The id is set 250 ms later through the shared handler, after the page list has been
        // posted; setting it switches the content chain to the new id.
        ContextProvider.getHandler().postDelayed(() ->
        {
            postSelectedId(contentId);
        }, 250);
    }

    /**
     * Uses setValue, which LiveData allows only on the main thread.
     */
    private void postSelectedId(long selected)
    {
        selectedPageId.setValue(selected);
    }

    /**
     * Selecting the id already shown does nothing. contentId and title change at once on the
     * caller's thread, while the page list update runs on the primary executor.
     */
    public void selectContent(long selectedId, String title)
    {
        if (selectedId == contentId)
            return;

        contentId = selectedId;
        this.title = title;

        app.runOnPrimaryExecutor(() ->
        {
            loadPages(selectedId, title);
        });
    }

    private void loadPages(long selectedId, String title)
    {
        // Falls back to an empty list when no pages have been loaded, so the first selection
        // creates the first page.
        List<DetailPage> items = pages.getValue();
        if (items == null)
            items = new ArrayList<>();

        selectPage(selectedId, title, items);
    }

    public void selectPageAt(int index)
    {
        DetailPage page;
        page = pages.getValue().get(index);
        if (page != null)
        {
            selectContent(page.id, page.title);
        }
    }

    public void removePage(DetailPage page, int position)
    {
        app.runOnPrimaryExecutor(() ->
        {
            deletePage(page);
        });
    }

    /**
     * When the selected page is closed, contentId is reset to 0 before saveScrollY, so the shown
     * content's stored scroll becomes 0, and the page before it (the first, when it was first) is
     * selected instead, as the tab layout does.
     * Removing the last page also clears the selection and the saved tab to 0, which makes the
     * content emit null.
     */
    private void deletePage(DetailPage page)
    {
        List<DetailPage> items = pages.getValue();

        // The index is taken before removal so the neighbour to select can be found. For pages [A,
        // B, C] with B selected, index 1 gives A; with A selected, index 0 gives the new first
        // page, B.
        int index = items.indexOf(page);
        items.remove(page);

        DbRepo.get().deleteContentPage(page.id);

        boolean wasSelected = page.id == contentId;
        if (wasSelected)
        {
            contentId = 0;
            saveScrollY(0);
        }

        if (items.isEmpty())
        {
            pages.postValue(items);
            selectedPageId.postValue(0L);
            AppPreferences.setSelectedTab(0L);
        }
        else if (wasSelected)
        {
            DetailPage next = items.get(Math.max(0, index - 1));
            contentId = next.id;
            this.title = next.title;
            // The page is already in the list, so selectPage only resets the selection flags,
            // posts the list and sets the delayed id; no visit is logged.
            selectPage(next.id, next.title, items);
        }
        else
        {
            pages.postValue(items);
        }
    }

    public boolean isContentSelected()
    {
        return contentId != 0;
    }

    private void initPages(String title)
    {
        app.runOnPrimaryExecutor(()->
        {
            loadPagesFromDb(title);
        });
    }

    /**
     * With no saved pages and no selected id there is nothing to show, so selectedPageId stays
     * unset and the content chain never runs. Otherwise the current id is selected, which adds it
     * as a page if it is new.
     */
    private void loadPagesFromDb(String title)
    {
        List<DetailPage> items = DbRepo.get().getContentPages();

        if (items == null)
            items = new ArrayList<>();

        if (items.isEmpty() && contentId == 0)
            return;

        selectPage(contentId, title, items);
    }

    private LiveData<Content> buildContentLive()
    {
        return Transformations.switchMap(selectedPageId, this::loadContent);
    }

    /**
     * Playback is stopped on every switch, including a switch to no content. An id of 0 or less
     * gives a LiveData holding null. Otherwise a mediator watches the live database row and
     * decides what to emit.
     */
    private LiveData<Content> loadContent(final Long id)
    {
        PlayerManager.getInstance().stopPlayback();
        if (id <= 0)
        {
            MutableLiveData<Content> empty = new MutableLiveData<>();
            empty.setValue(null);
            return empty;
        }
        final MediatorLiveData<Content> mediator = new MediatorLiveData<>();

        mediator.addSource(DbRepo.get().getLiveContent(id), new Observer<Content>()
        {
            private Content lastContent  = null;
            private boolean firstLoad = true;

            @Override
            public void onChanged(Content o)
            {
                handleContent(o);
            }

            public void handleContent(Content newContent)
            {
                // A missing row starts a network fetch. A row without text first tries the
                // separate text table on the primary executor, and falls back to the network if
                // that fails. Neither path emits a content here; only a failed fetch posts null.
                if (newContent == null)
                {
                    fetchContentInBackground(id, mediator);
                }
                else if (TextUtils.isEmpty(newContent.getText()))
                {
                    app.runOnPrimaryExecutor(() ->
                    {
                        loadContentText(id, mediator);
                    });
                }
                else if (firstLoad || !AppHelper.areEqual(lastContent, newContent))
                {
                    firstLoad = false;

                    // Only the activities changed: update the bookmark flag without emitting again
                    if (lastContent != null && lastContent.getId() == newContent.getId() && !AppHelper.areEqual(lastContent.getActivities(), newContent.getActivities()))
                    {
                        Content shown = mediator.getValue();
                        if (shown != null)
                        {
                            shown.setIsBookmarked(newContent.isBookmark()
                                                  ? 1 : 0);
                        }
                        lastContent = newContent;
                    }
                    else
                    {
                        lastContent = newContent;
                        mediator.setValue(lastContent);
                    }
                }
            }

            private void loadContentText(Long id, MediatorLiveData<Content> mediator)
            {
                ContentText contentText = DbRepo.get().getContentText(id);

                if (contentText == null)
                {
                    fetchContentInBackground(id, mediator);
                }
                else
                {
                    DbRepo.get().updateContentText(contentText.getText(), id);
                }
            }
        });
        return switchContent(mediator);
    }

    private void fetchContentInBackground(final long id, final MutableLiveData<Content> newContent)
    {
        app.runOnSecondaryExecutor(() ->
        {
            fetchContentFromNetwork(id, newContent);
        });
    }

    /**
     * On failure the state becomes FAILED and null is posted to the mediator. On success only the
     * state changes, and the mediator is left untouched.
     */
    private void fetchContentFromNetwork(long id, MutableLiveData<Content> newContent)
    {
        networkState.postValue(NetworkState.LOADING);

        FetchContentTask task = new FetchContentTask(id);
        Content temp = task.execute();

        if (temp == null)
        {
            networkState.postValue(NetworkState.FAILED);
            newContent.postValue(null);
        }
        else
        {
            networkState.postValue(NetworkState.SUCCESS);
        }
    }

    private LiveData<Content> switchContent(LiveData<Content> item)
    {
        return Transformations.switchMap(item, this::loadContentMetadata);
    }

    /**
     * Null content passes straight through. Otherwise the content's live metadata goes through a
     * mediator that drops lists equal to the last one, and each distinct list triggers
     * startDetailBuild.
     */
    private LiveData<Content> loadContentMetadata(Content content)
    {
        final MutableLiveData<Content> temp = new MutableLiveData<>();

        if (content == null)
        {
            temp.setValue(content);
        }
        else
        {
            final MediatorLiveData<List<Metadata>> metadata = new MediatorLiveData<>();
            metadata.addSource(DbRepo.get().getLiveMetadataGeneral(content.getId()), new Observer<List<Metadata>>()
            {
                private List lastMetadata = null;

                @Override
                public void onChanged(List<Metadata> o)
                {
                    handleMetadata(o);
                }

                public void handleMetadata(List<Metadata> newMetadata)
                {
                    if (!AppHelper.areEqual(newMetadata, lastMetadata))
                    {
                        lastMetadata = newMetadata;
                        metadata.setValue(lastMetadata);
                    }
                }
            });
            return Transformations.switchMap(metadata, (list) ->
            {
                return startDetailBuild(content, temp, list);
            });
        }
        return temp;
    }

    /**
     * Missing or empty metadata counts as a failure: loading stops, the state becomes FAILED and
     * null is emitted. Otherwise the fields are filled on a new thread, and temp later receives
     * the same content object.
     */
    private LiveData<Content> startDetailBuild(Content content, MutableLiveData<Content> temp, List<Metadata> metadata)
    {
        if (metadata == null || metadata.isEmpty())
        {
            loading.setValue(false);
            networkState.setValue(NetworkState.FAILED);
            temp.setValue(null);
        }
        else
        {
            loading.setValue(true);

            new Thread(() ->
            {
                fillContentFields(content, metadata, temp);
            }).start();
        }
        return temp;
    }

    /**
     * Mutates the content instance in place on the worker thread. It clears loading and posts
     * SUCCESS before posting the content.
     */
    private void fillContentFields(Content content, List<Metadata> metadata, MutableLiveData<Content> temp)
    {
        MetadataMapper helper = new MetadataMapper();
        content.setAuthor(helper.findAuthor(metadata));
        content.setSources(helper.extractReferences(metadata));
        content.setAudiences(helper.extractAudiences(metadata));
        content.setKeywords(helper.extractKeywords(metadata));
        content.setAttachments(helper.extractAttachments(metadata));
        content.setEvents(helper.extractEvents(metadata));
        content.setRelatedContents(helper.extractContents(metadata));

        loading.postValue(false);

        networkState.postValue(NetworkState.SUCCESS);
        temp.postValue(content);
    }

    /**
     * LOADING is set with setValue, so refresh must be called on the main thread; the fetch itself
     * runs on the secondary executor.
     */
    public void refresh()
    {
        networkState.setValue(NetworkState.LOADING);

        app.runOnSecondaryExecutor(() ->
        {
            fetchRemoteContent();
        });
    }

    private void fetchRemoteContent()
    {
        // Without a network the state becomes NO_CONNECTION and no fetch is made. The fetched
        // content is not emitted here; only the network state reports whether it came back.
        if (!ApiClient.isNetworkAvailable())
        {
            networkState.postValue(NetworkState.NO_CONNECTION);
            return;
        }

        Content temp = new FetchContentTask(contentId).execute();

        networkState.postValue(temp == null
                               ? NetworkState.FAILED
                               : NetworkState.SUCCESS);
    }

    /**
     * Scoped to the fragment. The provider reuses an existing instance, so contentId and title
     * apply only when it is first created.
     */
    public static ContentDetailViewModel create(androidx.fragment.app.Fragment fragment, long contentId, String title)
    {
        Application application = fragment
                .getActivity()
                .getApplication();
        return new ViewModelProvider(fragment, new ContentDetailFactory(application, contentId, title))
                       .get(ContentDetailViewModel.class);
    }

    private static class ContentDetailFactory extends ViewModelProvider.NewInstanceFactory
    {

        private final Application application;
        private final String      title;
        private final long        contentId;

        ContentDetailFactory(Application application, long contentId, String title)
        {
            this.application = application;
            this.contentId = contentId;
            this.title = title;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass)
        {
            return modelClass.cast(new ContentDetailViewModel(application, contentId, title));
        }
    }
}
