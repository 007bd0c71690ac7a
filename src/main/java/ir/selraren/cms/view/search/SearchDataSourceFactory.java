/*
 * Builds a new SearchDataSource for the same Search and executor on every create call. Each new
 * source is posted to LiveData, so observers can reach the current source's filter and header
 * LiveData. The latest source is also kept in a field.
 */
package ir.selraren.cms.view.search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import ir.selraren.cms.App;
import ir.selraren.cms.model.Search;

import java.util.concurrent.Executor;

public class SearchDataSourceFactory extends DataSource.Factory {

    private static final String TAG = SearchDataSourceFactory.class.getSimpleName();

    private App app;
    private Search search;
    private MutableLiveData<SearchDataSource> liveData;
    private Executor executor;
    private SearchDataSource dataSource;

    public SearchDataSourceFactory(App app, Search search, Executor executor) {
        this.app = app;
        this.search = search;
        this.executor = executor;
        this.liveData = new MutableLiveData<>();
    }

    @Override
    public DataSource create() {
        return createDataSource();
    }


    public SearchDataSource createDataSource() {
        dataSource = new SearchDataSource(app, search, executor);
        // postValue delivers later on the main thread, so observers may see the source only after
        // create has returned.
        liveData.postValue(dataSource);
        return dataSource;
    }

    public LiveData<SearchDataSource> getLiveData() {
        return liveData;
    }
}
