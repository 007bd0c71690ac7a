/*
 * Holds one content item being edited: a live database view of it, the selected editor tab, and a
 * way to save edited text. Text saves run on the primary executor against the id fixed at
 * creation.
 */
package ir.selraren.cms.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import ir.selraren.cms.App;
import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.model.Content;

public class ContentEditViewModel extends AndroidViewModel
{

    private static final    String TAG = ContentEditViewModel.class.getSimpleName();
    private final LiveData<Content> content;
    private final MutableLiveData<Integer> selectedTab;
    private final           App app;
    private                 long contentId;

    public ContentEditViewModel(Application application, long contentId)
    {
        super(application);
        app = (App) application;
        this.contentId = contentId;
        selectedTab = new MutableLiveData<>();
        // The editor opens on tab 4 until setSelectedTab is called.
        selectedTab.setValue(4);
        content = DbRepo.get().getLiveContent(contentId);
    }

    /**
     * Scoped to the activity, so the fragments of one activity share a single instance, and
     * contentId applies only when it is first created.
     */
    public static ContentEditViewModel create(androidx.fragment.app.FragmentActivity activity, long contentId)
    {
        return ViewModelProviders
                       .of(activity, new ContentEditFactory(activity.getApplication(), contentId))
                       .get(ContentEditViewModel.class);
    }

    public void observeContent(LifecycleOwner owner, Observer<Content> observer)
    {
        content.observe(owner, observer);
    }

    public void observeSelectedTab(LifecycleOwner owner, Observer<Integer> observer)
    {
        selectedTab.observe(owner, observer);
    }

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    public void setSelectedTab(int position)
    {
        selectedTab.setValue(position);
    }

    private void persistContentText(String text)
    {
        DbRepo.get().updateContentText(text, contentId);
    }

    /**
     * Queues the write on the primary executor and returns at once, with no completion callback.
     */
    public void updateContentText(String text)
    {
        app.runOnPrimaryExecutor(()->
        {
            persistContentText(text);
        });
    }

    /**
     * Passes the id into the two-argument constructor, which the default instance factory cannot
     * call.
     */
    public static class ContentEditFactory extends ViewModelProvider.NewInstanceFactory
    {

        private final Application application;
        private final long        contentId;

        public ContentEditFactory(Application application, long contentId)
        {
            this.application = application;
            this.contentId = contentId;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass)
        {
            return modelClass.cast(new ContentEditViewModel(application, contentId));
        }
    }
}
