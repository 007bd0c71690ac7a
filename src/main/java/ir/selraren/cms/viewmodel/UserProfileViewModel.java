/*
 * Shows and saves the signed-in user's profile and picture. When a network is available, the
 * constructor asks the server for user data on the secondary executor and stores it in DbRepo. The
 * database's live user data, combined with the account, becomes userData, and each userData value
 * starts a picture load that feeds imageState. saveProfile posts the current data to the server
 * and stores it only on success, reporting through saveState while ready is false. uploadAvatar
 * hands the file to AvatarUploadTask, which reports through uploadState.
 */
package ir.selraren.cms.viewmodel;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProviders;

import ir.selraren.cms.App;
import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.data.media.AvatarUploadTask;
import ir.selraren.cms.data.media.ProfilePicLoader;
import ir.selraren.cms.data.web.ApiClient;
import ir.selraren.cms.download.ImageLoadListener;
import ir.selraren.cms.model.Account;
import ir.selraren.cms.model.ImageFetchState;
import ir.selraren.cms.model.NetworkState;
import ir.selraren.cms.model.UserData;

import java.io.File;

/**
 * This ViewModel is to show and edit user profile data. It holds two different
 * states at once
 *
 * 1. changed profile data
 * 2. uploaded profile picture
 * */
public class UserProfileViewModel extends AndroidViewModel {
    private static final String TAG = UserProfileViewModel.class.getSimpleName();

    private final App app;
    private final MutableLiveData<NetworkState> saveState;
    private final MutableLiveData<NetworkState> uploadState;
    private final LiveData<Account> account;
    private final LiveData<UserData> userData;
    private final LiveData<ImageFetchState> imageState;

    /**
     * False from the start of saveProfile until pushProfile finishes or the no-network case
     * returns.
     */
    private boolean ready = true;
    /**
     * Set inside the map function, so it only updates while userData has an active observer.
     */
    private boolean hasUserData = false;

    public UserProfileViewModel(@NonNull final Application application) {
        super(application);
        this.app = (App) application;
        this.saveState = new MutableLiveData<>();
        this.uploadState = new MutableLiveData<>();
        this.account = DbRepo.get().getLiveAccount();
        this.userData = buildUserData();
        this.imageState = buildImageState();
        syncUserData();
    }

    public static UserProfileViewModel getInstance(final FragmentActivity fragment) {
        final Application application = fragment.getApplication();
        final ReflectiveViewModelFactory factory = new ReflectiveViewModelFactory(application);
        return ViewModelProviders.of(fragment, factory)
            .get(UserProfileViewModel.class);
    }

    // #######################################-
    // #                                     #
    // #            U I   D A T A            #
    // #                                     #
    // #######################################-

    public void observeUserData(
        @NonNull final LifecycleOwner owner,
        @NonNull final Observer<UserData> observer) {
        this.userData.observe(owner, observer);
    }

    public void observeImage(
        @NonNull final LifecycleOwner owner,
        @NonNull final Observer<ImageFetchState> observer) {
        this.imageState.observe(owner, observer);
    }

    public void observeSaveState(
        @NonNull final LifecycleOwner owner,
        @NonNull final Observer<NetworkState> observer) {
        this.saveState.observe(owner, observer);
    }

    public void observeUploadState(
        @NonNull final LifecycleOwner owner,
        @NonNull final Observer<NetworkState> observer) {
        this.uploadState.observe(owner, observer);
    }

    private void syncUserData() {
        if (!ApiClient.isNetworkAvailable()) return;

        // A static method, so the background work holds no reference to this view model. Its
        // result reaches the UI only by way of the database's live user data.
        app.runOnSecondaryExecutor(UserProfileViewModel::fetchRemoteUserData);
    }

    private static void fetchRemoteUserData() {
        final ApiClient c = ApiClient.getInstance();
        final UserData u = c.getUserData();
        if (u != null) DbRepo.get().storeUserData(u);
    }

    private LiveData<UserData> buildUserData() {
        return Transformations.switchMap(account, this::loadUserData);
    }

    private LiveData loadUserData(final Account account) {
        return Transformations.map(DbRepo.get().getLiveUserData(), (u) -> this.mergeUserData(account, u));
    }

    /**
     * A stored record is used as it is. With none stored but an account present, a new UserData
     * carrying only the username is returned; with neither, the result is null.
     */
    private UserData mergeUserData(final Account acc, final UserData userData) {
        hasUserData = (userData != null);

        UserData result = userData;
        if (userData == null && acc != null) {
            result = new UserData();
            result.username = acc.getUsername();
        }
        return result;
    }

    private LiveData<ImageFetchState> buildImageState() {
        // Each userData value starts a new load. switchMap stops listening to the earlier state,
        // so a late picture from older data is not shown.
        return Transformations.switchMap(userData, this::loadProfileImage);
    }

    private LiveData loadProfileImage(final UserData userData) {
        final MutableLiveData<ImageFetchState> state = new MutableLiveData<>();
        // Only onResult posts a state; progress, reset and errors are ignored, so on failure
        // imageState gets no new value.
        new ProfilePicLoader(userData, new ImageLoadListener() {
            @Override
            public void onResult(final Bitmap result) {
                state.postValue(new ImageFetchState(ImageFetchState.Status.FINISHED, result));
            }

            @Override public void onReset() {}
            @Override public void onProgress(final float progress) {}
            @Override public void onError() {}
        }).start();

        return state;
    }

    public void saveProfile() {
        final UserData currentData = userData.getValue();
        // Reads the current value, which stays null while userData is unobserved. Null or invalid
        // data returns before ready changes.
        if (currentData == null || !currentData.isValid()) return;
        ready = false;

        if (!ApiClient.isNetworkAvailable()) {
            // This uses setValue, so saveProfile has to be called on the main thread.
            saveState.setValue(NetworkState.NO_CONNECTION);
            ready = true;
            return;
        }

        // The same object the LiveData holds is passed on and changed in pushProfile.
        app.runOnSecondaryExecutor(() -> pushProfile(currentData));
    }

    private void pushProfile(@NonNull final UserData userData) {
        saveState.postValue(NetworkState.LOADING);
        userData.status = -1;
        final com.google.gson.JsonObject result = ApiClient.getInstance().postUserData(userData);
        // Success needs a JSON reply with a "status" field equal to 0. A null reply or a missing
        // field reports FAILED and stores nothing.
        if (result != null && result.has("status") &&
            result.get("status").getAsInt() == 0) {
            // Storing makes the live user data emit again.
            DbRepo.get().storeUserData(userData);
            saveState.postValue(NetworkState.SUCCESS);

        } else {
            saveState.postValue(NetworkState.FAILED);
        }
        this.ready = true;
    }

    public void uploadAvatar(@NonNull final File imageFile) {
        // A missing file is reported as FAILED straight away; otherwise AvatarUploadTask gets
        // uploadState to report into.
        if (!imageFile.exists()) {
            uploadState.setValue(NetworkState.FAILED);
            return;
        }

        final AvatarUploadTask task = new AvatarUploadTask(imageFile, uploadState);
        task.start();
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isUserDataLoaded() {
        return hasUserData;
    }
}
