/*
 * Builds the entries of the "more" menu and handles their clicks. The list is recomputed whenever
 * the account LiveData emits: switchMap hands each account to buildMenuItemsLive, which builds the
 * items on a new background thread and posts them into a fresh LiveData. Download, settings, help
 * and about clicks are forwarded to the MoreListener set by the UI. Share and logout are handled
 * here: logout first asks for confirmation, then deletes the account on the app's primary
 * executor.
 */
package ir.selraren.cms.viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import ir.dalrario.base.util.ResourceUtils;
import ir.dalrario.gviews.dialog.AlertDialogBuilder;
import ir.selraren.R;
import ir.selraren.cms.App;
import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.model.Account;
import ir.selraren.cms.model.MoreMenuItem;
import ir.selraren.cms.view.packages.SheetPackagesMy;

import java.util.ArrayList;
import java.util.List;

public class MoreViewModel extends androidx.lifecycle.AndroidViewModel {

    private static final String logTag = MoreViewModel.class.getSimpleName();

    /**
     * Callbacks for the four entries whose action belongs to the UI; each receives the clicked
     * view.
     */
    public interface MoreListener {

        void onDownloadClick(View view);

        void onSettingsClick(View view);

        void onHelpClick(View view);

        void onAboutClick(View view);
    }

    /**
     * May be null; the forwarding click handlers check for null, so clicks that arrive before
     * setListener is called are ignored.
     */
    private MoreListener listener;

    private final App app;
    private final LiveData<Account> accountLiveData;
    private final LiveData<List<MoreMenuItem>> menuItems;

    public MoreViewModel(Application application) {
        super(application);

        app = (App) application;
        accountLiveData = DbRepo.get().getLiveAccount();
        // Must run after accountLiveData is assigned, since loadMenuItems subscribes to it.
        menuItems = loadMenuItems();
    }

    public static MoreViewModel getInstance(androidx.fragment.app.Fragment activity) {
        Application application = activity.getActivity().getApplication();
        // Scoped to the fragment, so each fragment gets its own instance. getActivity() is
        // dereferenced, so the fragment must be attached.
        return ViewModelProviders.of(activity, new ReflectiveViewModelFactory(application))
                .get(MoreViewModel.class);
    }

    public void observeMenuItems(LifecycleOwner owner, Observer<List<MoreMenuItem>> observer) {
        menuItems.observe(owner, observer);
    }

    private LiveData<List<MoreMenuItem>> loadMenuItems() {
        // Each account emission, null included, produces a new list, and the previous inner
        // LiveData is dropped.
        return Transformations.switchMap(accountLiveData, account -> {
            return buildMenuItemsLive(account);
        });
    }

    private LiveData buildMenuItemsLive(Account account) {
        MutableLiveData result = new MutableLiveData<>();
        // A new thread is started for each emission. It must use postValue, because setValue is
        // allowed only on the main thread. The returned LiveData holds no value until that thread
        // posts.
        new Thread(() -> {
            postMenuItems(result, account);
        }).start();
        return result;
    }

    private void postMenuItems(MutableLiveData result, Account account) {
        result.postValue(buildMenuItems(account));
    }

    public void setListener(MoreListener listener) {
        this.listener = listener;
    }

    /**
     * The entry order is fixed: download, settings, help, about, share, then logout. Logout is
     * added only when an account is present, so a null account gives five entries and a signed-in
     * account gives six.
     */
    private List<MoreMenuItem> buildMenuItems(Account account) {
        List<MoreMenuItem> list = new ArrayList<>();

        MoreMenuItem bookmark;
        MoreMenuItem help;
        MoreMenuItem share;
        MoreMenuItem about;
        MoreMenuItem download;
        MoreMenuItem settings;
        MoreMenuItem logout = null;

        bookmark = new MoreMenuItem(R.drawable.ic_vector_bookmark_border,
                app.getString(R.string.bookmark_title),
                null,
                MoreViewModel::openPackagesSheet);

        download = new MoreMenuItem(R.drawable.ic_vector_file_download,
                app.getString(R.string.download_title),
                null,
                this::onDownloadClick);
        settings = new MoreMenuItem(R.drawable.ic_vector_settings,
                app.getString(R.string.settings_label),
                null,
                this::onSettingsClick);
        help = new MoreMenuItem(R.drawable.ic_vector_help_outline,
                app.getString(R.string.help_label),
                null,
                this::onHelpClick);
        about = new MoreMenuItem(R.drawable.ic_vector_info_outline,
                app.getString(R.string.about_label),
                null,
                this::onAboutClick);
        share = new MoreMenuItem(R.drawable.ic_vector_share,
                app.getString(R.string.share_app_label),
                null,
                this::onShareClick);

        // With a null account no logout entry is created, so the null check before list.add below
        // leaves it out.
        if (account != null)
            logout = new MoreMenuItem(R.drawable.ic_vector_exit,
                    app.getString(R.string.logout_title),
                    null,
                    this::onLogoutClick);

        // The bookmark entry is built but not shown in the menu.
        list.add(download);
        list.add(settings);
        list.add(help);
        list.add(about);
        list.add(share);
        if (logout != null)
            list.add(logout);

        return list;
    }

    /**
     * Static because it needs only the view's context, not this view model.
     */
    private static void openPackagesSheet(View view) {
        SheetPackagesMy.start(view.getContext());
    }

    private void onDownloadClick(View view) {
        if (listener != null)
            listener.onDownloadClick(view);
    }

    private void onSettingsClick(View view) {
        if (listener != null)
            listener.onSettingsClick(view);
    }

    private void onHelpClick(View view) {
        if (listener != null)
            listener.onHelpClick(view);
    }

    private void onAboutClick(View view) {
        if (listener != null)
            listener.onAboutClick(view);
    }

    /**
     * Share and logout do not go through the listener, so they work even when no listener has been
     * set.
     */
    private void onShareClick(View view) {
        shareApp(view.getContext());
    }

    private void onLogoutClick(View view) {
        confirmLogout(view.getContext());
    }

    /**
     * Shares plain text with the app name as the subject. The body is share_app_content filled
     * with the package name "ir.selraren", and a chooser lets the user pick where to send it.
     */
    private void shareApp(Context context) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT,
                context.getString(R.string.share_app_content, "ir.selraren"));
        context.startActivity(Intent.createChooser(share,
                context.getString(R.string.share_app_label)));
    }

    private void confirmLogout(Context context) {
        // Only the positive button gets a listener, and it runs logout. The positive button is
        // drawn in errorColor.
        new AlertDialogBuilder(context)
                .setTitle(R.string.logout_title)
                .setMessage(R.string.logout_message)
                .setPositiveButton(R.string.logout_positive_label)
                .setNegativeButton(R.string.logout_negative_label)
                .setPositiveColor(ResourceUtils.getColor(R.color.errorColor))
                .setPositiveListener(this::logout)
                .show();
    }

    /**
     * Public, so a caller can log out without the confirmation dialog. The deletion runs on the
     * app's primary executor, not on the caller's thread.
     */
    public void logout() {
        app.runOnPrimaryExecutor(MoreViewModel::deleteAccount);
    }

    /**
     * As a static method reference, the queued task does not capture this view model.
     */
    private static void deleteAccount() {
        DbRepo.get().deleteAccount();
    }
}
