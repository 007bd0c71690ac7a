/*
 * Main screen holding five bottom-bar tabs, each a fragment kept in a field and shown or hidden by
 * its tag. The first tab comes from the launching intent: a widget search action runs a search,
 * and an ACTION_VIEW uri opens a content or a search. onNewIntent repeats this for a running
 * activity. Searches also arrive through runSearch, both from the SearchReceiver broadcast
 * listener and from public helper methods. onTabSelected can refuse the search or view tab,
 * opening ActivitySearch and returning the bar to the last shown tab. Back presses walk a fixed
 * order before the exit confirmation.
 */
package ir.selraren.cms.view.home;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ir.dalrario.base.util.ResourceUtils;
import ir.dalrario.base.utils.MessageUtils;
import ir.dalrario.view.bottombar.BottomBarListener;
import ir.selraren.R;
import ir.selraren.cms.binding.AbstractBottomBarBinding;
import ir.selraren.cms.module.ui.dialog.ChangeLogDialog;
import ir.selraren.cms.utils.AppHelper;
import ir.selraren.cms.utils.PlayerManager;
import ir.selraren.cms.view.ExitConfirmActivity;
import ir.selraren.cms.view.NavigableFragment;
import ir.selraren.cms.view.content.ContentFragment;
import ir.selraren.cms.view.other.MoreFragment;
import ir.selraren.cms.view.packages.ConceptPackagesFragment;
import ir.selraren.cms.view.search.ActivitySearch;
import ir.selraren.cms.view.search.SearchReceiver;
import ir.selraren.cms.viewmodel.UserViewModel;

import java.util.List;

public class ActivityMain extends ExitConfirmActivity implements BottomBarListener, SearchReceiver.Listener
{
    private final static String TAG = ActivityMain.class.getSimpleName();

    private AbstractBottomBarBinding binding;
    private SearchReceiver searchReceiver;
    /**
     * The tab fragments are created once with the activity and reused on every switch, so their
     * state lasts while the activity lives.
     */
    private HomeFragment homeFragment = new HomeFragment();
    private SearchFragment searchFragment = new SearchFragment();
    private ContentFragment contentFragment = new ContentFragment();
    private ConceptPackagesFragment bookmarkFragment = new ConceptPackagesFragment();
    private MoreFragment otherFragment = new MoreFragment();
    /**
     * True while the observed page count is positive. It lets the view tab open even when the
     * content fragment's back check returns false.
     */
    private boolean hasBadge;

    private int defaultStatusBar;
    private int searchStatusBar;
    /**
     * Menu id of the last tab shown through showTab. It stays 0 until then, and scheduleTabSelect
     * treats 0 as the home tab.
     */
    private int pendingTabId;

    public UserViewModel notifier;


    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);

        int defaultValue = ResourceUtils.getColor(R.color.iconColorGreenDark);

        // The API 23 check matches setStatusBarColor, which only applies colors from API 23 on:
        // white for normal tabs and bgInstant for search.
        this.defaultStatusBar = Build.VERSION.SDK_INT < Build.VERSION_CODES.M? defaultValue : Color.WHITE;
        this.searchStatusBar = Build.VERSION.SDK_INT < Build.VERSION_CODES.M? defaultValue : ResourceUtils.getColor(R.color.bgInstant);

        int defaultTabId = R.id.tab_home;

        // A widget search runs on the search fragment before the bar has a listener, and the
        // search tab becomes the default.
        if ("selraren.cms.action.WIDGET_SEARCH".equals(getIntent().getAction()))
        {
            String title = getIntent().getStringExtra("extra.search.TITLE");
            String type = getIntent().getStringExtra("extra.search.TYPE");
            long serverId = getIntent().getLongExtra("extra.search.SERVER_ID", 0);
            String query = getIntent().getStringExtra("extra.search.QUERY");

            searchFragment.performSearch(title, type, 0, serverId, query, false, false);
            defaultTabId = R.id.tab_search;
        }
        else if (Intent.ACTION_VIEW.equals(getIntent().getAction()))
            defaultTabId = handleViewIntent(getIntent());


        binding.bottomBar.setDefaultTab(defaultTabId);
        // The second argument is true only on a fresh start without saved state.
        binding.bottomBar.setOnTabSelectListener(this, savedInstanceState == null);
        notifier = UserViewModel.create(this);
        notifier.observePageCount(this, count -> this.onBadgeCountChanged((int) count));

        // Registered here for the whole activity life; onDestroy unregisters it.
        registerSearchReceiver();
    }


    /**
     * Handles intent with ACTION_VIEW and opens the appropriate section.
     * The path is expected as {media type}/{type}/{id}.
     * @return menu id
     */
    private int handleViewIntent(Intent viewIntent)
    {
        // For example, a path /video/content/15 gives the segments video, content and 15, so
        // openContent(video, 15) runs. A path /video/tag/7 runs openSearch(tag, 7). Fewer than
        // three segments, or no data at all, falls back to home.
        Uri data = viewIntent.getData();

        if (data == null)
            return R.id.tab_home;


        String scheme = data.getScheme();
        String host = data.getHost();
        List<String> params = data.getPathSegments();

        if (params == null || params.size() < 3)
            return R.id.tab_home;


        String type = params.get(1);

        for (String param : params)
        {

        }


        if ("content".equals(type) == true)
            return openContent(params.get(0), params.get(2));
        else
            return openSearch(type, params.get(2));
    }


    /**
     * This part of code will get called also if activity is active
     * and intent send again
     */
    @Override protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // The returned tab id is not needed here, because openContent and openSearch select the
        // tab themselves.
        if (Intent.ACTION_VIEW.equals(intent.getAction()) == true)
            handleViewIntent(intent);
        else if ("selraren.cms.action.WIDGET_SEARCH".equals(intent.getAction()))
            runSearch(intent.getStringExtra("extra.search.TITLE"), intent.getStringExtra("extra.search.TYPE"), 0,
                    intent.getLongExtra("extra.search.SERVER_ID", 0), intent.getStringExtra("extra.search.QUERY"), false);
    }


    /**
     * Try to show content with given id in content fragment and return appropriate menu id.
     * In case of failure return default menu id.
     * @return menu id
     */
    private int openContent(String type, String serverId)
    {
        // Long.valueOf throws NumberFormatException for a non-numeric id such as abc, and the
        // catch then returns the home tab.
        try
        {
            contentFragment.setMediaType(type);
            contentFragment.loadContent(Long.valueOf(serverId), "");
            binding.bottomBar.selectTab(R.id.tab_view);
            return R.id.tab_view;
        }
        catch (Exception e)
        {
            return R.id.tab_home;
        }
    }


    /**
     * Try to show search result fragment by given data and return appropriate menu id.
     * In case of failure return default menu id.
     * @return menu id
     */
    private int openSearch(String type, String serverId)
    {
        try
        {
            searchFragment.performSearch(null, type, 0, Long.valueOf(serverId), null, false, false);
            binding.bottomBar.selectTab(R.id.tab_search);
            return R.id.tab_search;
        }
        catch (Exception e)
        {
            return R.id.tab_home;
        }
    }


    private void onBadgeCountChanged(int count)
    {
        hasBadge = count > 0;
    }


    @Override protected void onPostCreate(@Nullable Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);

        // The change log dialog shows whenever AppHelper reports that this is not the current
        // version.
        if (AppHelper.isCurrentVersion() == false)
            ChangeLogDialog.show(this, getString(R.string.change_log));
    }


    @Override public void onTabSelected(int menuId)
    {
        // Each tag passed to showTab must stay unique, since showTab finds fragments by tag;
        // BOOKMARk is matched exactly as written.
        switch(menuId)
        {
            case R.id.tab_bookmark:
                showTab(bookmarkFragment, "BOOKMARk", menuId);
                setStatusBarColor(defaultStatusBar);
                break;

            case R.id.tab_home:
                showTab(homeFragment, "HOME", menuId);
                setStatusBarColor(defaultStatusBar);
                break;

            case R.id.tab_other:
                showTab(otherFragment, "OTHER", menuId);
                setStatusBarColor(defaultStatusBar);
                break;

            case R.id.tab_search:
                // With no search type the search tab is refused: resetExitPending opens
                // ActivitySearch, and after 600 ms the bar goes back to the pending tab.
                if (searchFragment.hasSearchType() == true)
                {
                    showTab(searchFragment, "SEARCH", menuId);
                    setStatusBarColor(searchStatusBar);
                }
                else
                {
                    resetExitPending();
                    scheduleTabSelect();
                }
                break;

            case R.id.tab_view:
                // The view tab is refused in the same way, but only when there is no badge and the
                // content fragment's handleBackPress returns false.
                if (hasBadge == false && contentFragment.handleBackPress() == false)
                {
                    resetExitPending();
                    scheduleTabSelect();
                }
                else
                {
                    showTab(contentFragment, "CONTENT", menuId);
                    setStatusBarColor(defaultStatusBar);
                }
                break;
        }
    }


    private void setStatusBarColor(int color)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            getWindow().setStatusBarColor(color);
    }


    /**
     * When no tab has been shown yet, pendingTabId is 0 and home is selected once the 600 ms post
     * on the bottom bar runs.
     */
    private void scheduleTabSelect()
    {
        if (pendingTabId == 0)
            pendingTabId = R.id.tab_home;

        binding.bottomBar.postDelayed(() -> selectPendingTab(), 600);
    }


    private void selectPendingTab()
    {
        binding.bottomBar.selectTab(pendingTabId);
    }


    /**
     * Only starts ActivitySearch from this activity; called when a tab is refused.
     */
    public void resetExitPending()
    {
        ActivitySearch.start(this);
    }


    /**
     * Records menuId so a refused tab returns here later. The first show adds the fragment. When
     * it is not added the container is replaced. Otherwise every fragment is hidden except the one
     * tagged tabTag.
     */
    private void showTab(Fragment tabFragment, String tabTag, int menuId)
    {
        this.pendingTabId = menuId;
        FragmentManager fragmentManager = getSupportFragmentManager();

        // A tag the manager has never seen is added. A tag it holds, paired with a different
        // instance that is not added, replaces the container; this happens after recreation from
        // saved state, when the fields hold new fragments. Otherwise only visibility changes.
        if (fragmentManager.findFragmentByTag(tabTag) == null)
            addTab(tabFragment, tabTag);
        else if (tabFragment.isAdded() == false)
            replaceTab(tabFragment, tabTag);
        else
        {
            List<Fragment> fragments = fragmentManager.getFragments();

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            for (Fragment fragment : fragments)
            {
                String fragmentTag = fragment.getTag();

                if (tabTag.equals(fragmentTag))
                    fragmentTransaction.show(fragment);
                else
                    fragmentTransaction.hide(fragment);
            }

            // commitAllowingStateLoss lets the switch run after state is saved, at the cost of the
            // change not being restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }


    /**
     * Hides every fragment already present, then adds the new one to R.id.content under its tag,
     * so earlier tabs stay added with their views.
     */
    private void addTab(Fragment tabFragment, String tabTag)
    {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        for (Fragment fragment : getSupportFragmentManager().getFragments())
            fragmentTransaction.hide(fragment);

        fragmentTransaction.add(R.id.content, tabFragment, tabTag).commitAllowingStateLoss();
    }


    private void replaceTab(Fragment tabFragment, String tabTag)
    {
        // replace removes every fragment in R.id.content before adding this one.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, tabFragment, tabTag).commitAllowingStateLoss();
    }


    @Override public void onContentSelected(long contentId, String fragmentTag)
    {
        // The media type is cleared before loading by id, whereas deep links through openContent
        // set it from the uri.
        contentFragment.setMediaType((String) null);
        contentFragment.loadContent(contentId, fragmentTag);

        if (binding.bottomBar.getCurrentTabId() != R.id.tab_view)
            binding.bottomBar.selectTab(R.id.tab_view);
    }


    @Override public void onBackPressed()
    {
        // An open message takes the back press and is only dismissed.
        if (MessageUtils.isShowing() == true)
        {
            MessageUtils.dismiss();
            return;
        }


        // Back order: content chapter drawer, return to search, restore an earlier search, nested back
        // stacks, the home tab, then the exit confirmation.
        int selectedTab = binding.bottomBar.getCurrentTabId();

        if (selectedTab == R.id.tab_view &&
            contentFragment.isDrawerOpen() == true)
        {
            contentFragment.closeDrawer();
        }
        else if (selectedTab == R.id.tab_view &&
            searchFragment.hasSearchType() == true)
        {
            binding.bottomBar.selectTab(R.id.tab_search);
        }
        else if (selectedTab == R.id.tab_search &&
            searchFragment.hasMultipleResults() == true)
        {
            searchFragment.restoreSearch();
        }
        else
        {
            for (Fragment fragment : getSupportFragmentManager().getFragments())
            {
                // Only a visible NavigableFragment is asked. The first one with a
                // back stack pops and ends the handling.
                if (fragment instanceof NavigableFragment && fragment.isVisible())
                {
                    NavigableFragment navigable = (NavigableFragment) fragment;

                    if (navigable.hasBackStack() == true)
                    {
                        navigable.popBackStack();
                        return;
                    }
                }
            }

            // When no fragment popped, any tab other than home goes back to home, and home calls
            // handleExit.
            if (binding.bottomBar.getCurrentTabId() != R.id.tab_home)
                binding.bottomBar.selectTab(R.id.tab_home);
            else
                handleExit();
        }
    }


    @Override protected void onUserLeaveHint()
    {
        // Pauses the player before the activity leaves. onDestroy stops playback.
        PlayerManager.getInstance().pauseForCall();
        super.onUserLeaveHint();
    }


    @Override protected void onResume()
    {
        super.onResume();
    }


    @Override public void onSearchRequested(String tag, String type, long conceptId, long typeId, String query, boolean forPackage)
    {
        runSearch(tag, type, conceptId, typeId, query, forPackage);
    }


    public void runSearch(String tag, String type, long conceptId, long typeId, String query, boolean forPackage)
    {
        // For example, runSearch(tag, null, 0, 0, null, false) returns at once; tag and forPackage
        // are not checked.
        if (type == null && conceptId == 0 && typeId == 0 && query == null)
            return;


        this.searchFragment.performSearch(tag, type, conceptId, typeId, query, forPackage, false);

        if (binding.bottomBar.getCurrentTabId() != R.id.tab_search)
            binding.bottomBar.selectTab(R.id.tab_search);
    }


    public void searchByServerId(String tag, String type, long typeId, String query)
    {
        runSearch(tag, type, 0, typeId, query, false);
    }


    public void searchByType(String tag, String type, long typeId)
    {
        runSearch(tag, type, 0, typeId, null, false);
    }


    /**
     * The query is passed as the tag and the package id fills the conceptId slot. forPackage is
     * true, and the query argument itself is null.
     */
    public void searchPackageById(long packageId, long typeId, String query)
    {
        runSearch(query, "package", packageId, typeId, null, true);
    }


    @Override protected void onStart()
    {
        super.onStart();
    }


    @Override protected void onDestroy()
    {
        // Playback stops before the receiver is released and the activity is torn down.
        PlayerManager.getInstance().stopPlayback();
        unregisterSearchReceiver();
        super.onDestroy();
    }


    private void registerSearchReceiver()
    {
        // Unregistering first keeps a second call from leaving an earlier receiver registered.
        unregisterSearchReceiver();

        searchReceiver = new SearchReceiver(this);

        IntentFilter filter = new IntentFilter();
        // SheetAccess.openPackage broadcasts the SEARCH action handled here.
        filter.addAction("selraren.cms.action.SEARCH");
        filter.addAction("selraren.cms.action.CONTENT");

        registerReceiver(searchReceiver, filter);
    }


    private void unregisterSearchReceiver()
    {
        if (searchReceiver != null)
        {
            unregisterReceiver(searchReceiver);
            searchReceiver = null;
        }
    }
}
