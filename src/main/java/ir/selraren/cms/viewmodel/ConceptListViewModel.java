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

/**
 * Holds the downloaded concepts with their counts, rebuilt whenever the account changes.
 */
public class ConceptListViewModel extends AndroidViewModel
{

    private final LiveData<Account> account;
    private final LiveData<androidx.i.h<ConceptWithCount>> concepts;
    private final           App app;

    public ConceptListViewModel(Application application)
    {
        super(application);
        app     = (App) application;
        account = DbRepo.get().getLiveAccount();
        concepts = buildConcepts();
    }

    public static ConceptListViewModel create(androidx.fragment.app.c fragment)
    {
        Application application = fragment
                                          .t()
                                          .getApplication();
        return ViewModelProviders
                       .of(fragment, new ReflectiveViewModelFactory(application))
                       .get(ConceptListViewModel.class);
    }

    public void observeConcepts(LifecycleOwner owner, Observer<androidx.i.h<ConceptWithCount>> observer)
    {
        concepts.observe(owner, observer);
    }

    public void observeAccount(LifecycleOwner owner, Observer<Account> observer)
    {
        account.observe(owner, observer);
    }

    /**
     * Every account change, including a change to null, replaces the list with a new one built
     * from a fresh data source.
     */
    private LiveData<androidx.i.h<ConceptWithCount>> buildConcepts()
    {
        return Transformations.switchMap(account, ConceptListViewModel::loadConcepts);
    }

    private static LiveData loadConcepts(Account account)
    {
        androidx.i.d.a_2 source = DbRepo.get().getDataSourceDownloadsWithCount();

        androidx.i.h.d config = new androidx.i.h.d.a_2()
                             .b(5).a(15)
                             .a();

        androidx.i.e builder = new androidx.i.e<>(source, config);

        return builder.a();
    }

    /**
     * onStart is called on the caller's thread before the delete is queued on the primary
     * executor. The listener is passed on to the repository call.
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
