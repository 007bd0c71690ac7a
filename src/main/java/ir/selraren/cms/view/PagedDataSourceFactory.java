/*
 * Builds a new NetworkPagedSource on each create, keeps the latest and posts it to LiveData, so
 * observers can reach its network state and retry after the paging library replaces a source.
 */
package ir.selraren.cms.view;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

public abstract class PagedDataSourceFactory<T extends NetworkPagedSource> extends DataSource.Factory {

    private MutableLiveData<T> liveData = new MutableLiveData<>();
    private T dataSource;

    @Override
    public DataSource create() {
        dataSource = createSource();
        // postValue delivers on the main thread later, so observers see the source after create
        // has returned.
        liveData.postValue(dataSource);
        return dataSource;
    }

    public MutableLiveData<T> getLiveData() {
        return liveData;
    }

    @NonNull
    public abstract T createSource();
}
