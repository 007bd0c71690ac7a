/*
 * Creates a fresh CommentDataSource for one content id each time the Paging library asks for one,
 * for example after invalidation. Each new source is published through a LiveData so observers can
 * reach its load-state streams.
 */
package ir.selraren.cms.view.comment;

import androidx.paging.DataSource;

import ir.selraren.cms.model.Comment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class CommentDataSourceFactory extends DataSource.Factory<Integer, Comment> {
    private static final String TAG = CommentDataSourceFactory.class.getSimpleName();
    private CommentDataSource dataSource;
    private MutableLiveData<CommentDataSource> sourceLiveData;
    private long contentId;

    public CommentDataSourceFactory(long contentId) {
        this.contentId = contentId;
        this.sourceLiveData = new MutableLiveData<>();
    }

    @Override
    public DataSource<Integer, Comment> create() {
        return createDataSource();
    }

    public CommentDataSource createDataSource() {
        // The latest source replaces the earlier one, and the LiveData is updated with postValue
        // so this can run off the main thread.
        dataSource = new CommentDataSource(contentId);
        sourceLiveData.postValue(dataSource);
        return dataSource;
    }

    public LiveData<CommentDataSource> getSourceLiveData() {
        return sourceLiveData;
    }
}
