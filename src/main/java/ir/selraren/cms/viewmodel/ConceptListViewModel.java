/*
 * Exposes the signed-in account and a paged list of concepts with their counts to a fragment, and
 * deletes a concept with its contents off the main thread. The concept list is rebuilt each time
 * the account LiveData emits, so each account change yields a fresh paged list.
 */
package ir.selraren.cms.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProviders;

import ir.selraren.cms.App;
import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.download.ViewStateListener;
import ir.selraren.cms.model.Account;
import ir.selraren.cms.model.ConceptWithCount;

public class ConceptListViewModel extends AndroidViewModel
{

    private final LiveData<Account> account;
    private final LiveData<androidx.paging.PagedList<ConceptWithCount>> concepts;
    private final           App app;

    public ConceptListViewModel(Application application)
    {
        super(application);
        app     = (App) application;
        account = DbRepo.get().getLiveAccount();
        concepts = buildConcepts();
    }

    /**
     * Scoped to the fragment, so each fragment instance gets its own view model, built through the
     * constructor that takes only an Application.
     */
    public static ConceptListViewModel create(androidx.fragment.app.Fragment fragment)
    {
        Application application = fragment
                                          .getActivity()
                                          .getApplication();
        return ViewModelProviders
                       .of(fragment, new ReflectiveViewModelFactory(application))
                       .get(ConceptListViewModel.class);
    }

    public void observeConcepts(LifecycleOwner owner, Observer<androidx.paging.PagedList<ConceptWithCount>> observer)
    {
        concepts.observe(owner, observer);
    }

    public void observeAccount(LifecycleOwner owner, Observer<Account> observer)
    {
        account.observe(owner, observer);
    }

    private LiveData<androidx.paging.PagedList<ConceptWithCount>> buildConcepts()
    {
        return Transformations.switchMap(account, ConceptListViewModel::loadConcepts);
    }

    /**
     * The account argument is not read; only the emission matters. Pages of 15 rows are loaded,
     * and the next page is requested once the shown position comes within 5 items of the loaded
     * edge.
     */
    private static LiveData loadConcepts(Account account)
    {
        androidx.paging.DataSource.Factory source = DbRepo.get().getDataSourceDownloadsWithCount();

        androidx.paging.PagedList.Config config = new androidx.paging.PagedList.Config.Builder()
                             .setPrefetchDistance(5).setPageSize(15)
                             .build();

        androidx.paging.LivePagedListBuilder builder = new androidx.paging.LivePagedListBuilder<>(source, config);

        return builder.build();
    }

    /**
     * onStart is called on the caller's thread before the work is queued on the primary executor.
     * The same listener is then handed to the repository along with the concept.
     */
    public void deleteConcept(ConceptWithCount conceptWithCount, ViewStateListener viewStateListener)
    {
        if (viewStateListener != null)
            viewStateListener.onStart();

        app.runOnPrimaryExecutor(()->
        {
            deleteConceptInDb(conceptWithCount, viewStateListener);
        });
    }

    private static void deleteConceptInDb(ConceptWithCount conceptWithCount, ViewStateListener viewStateListener)
    {
        DbRepo.get().deleteConceptWithContents(conceptWithCount, viewStateListener);
    }
}
