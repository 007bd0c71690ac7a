package ir.selraren.cms.view;

import androidx.annotation.NonNull;
import androidx.lifecycle.s;
import androidx.paging.DataSource;

/**
 * Each create builds a fresh source, keeps it as dataSource and passes it to liveData, so the
 * latest source is always there.
 */
public abstract class PagedDataSourceFactory<T extends NetworkPagedSource> extends DataSource.Factory {

    private s<T> liveData = new s<>();
    private T dataSource;

    @Override
    public DataSource create() {
        dataSource = createSource();
        liveData.a(dataSource);
        return dataSource;
    }

    public s<T> getLiveData() {
        return liveData;
    }

    @NonNull
    public abstract T createSource();
}
