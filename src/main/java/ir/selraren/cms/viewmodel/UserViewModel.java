/*
 * Exposes two live database queries to an activity: the number of stored content pages and the
 * current user's data. Both are fetched once in the constructor. Because create scopes the
 * instance to the activity, every fragment that observes through it shares the same two sources.
 */
package ir.selraren.cms.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import ir.selraren.cms.App;
import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.model.UserData;

public class UserViewModel extends AndroidViewModel
{

    private static final     String             TAG = UserViewModel.class.getSimpleName();
    private final    LiveData<Integer>  pageCount;
    private final    LiveData<UserData> userData;
    private                  App       app;

    public UserViewModel(Application application)
    {
        super(application);
        app = (App) application;
        pageCount = DbRepo.get().getLiveContentPageCount();
        userData = DbRepo.get().getLiveUserData();
    }

    /**
     * Built through the reflective factory, which calls the constructor that takes only an
     * Application.
     */
    public static UserViewModel create(androidx.fragment.app.FragmentActivity activity)
    {
        Application application = activity.getApplication();
        return ViewModelProviders
                       .of(activity, new ReflectiveViewModelFactory(application))
                       .get(UserViewModel.class);
    }

    public void observePageCount(LifecycleOwner owner, Observer<Integer> observer)
    {
        pageCount.observe(owner, observer);
    }

    public void observeUserData(LifecycleOwner owner, Observer<UserData> observer)
    {
        userData.observe(owner, observer);
    }
}
