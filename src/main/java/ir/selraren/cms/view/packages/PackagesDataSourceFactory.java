/*
 * Creates a new PackagesDataSource on each call to createSource or newDataSource; every source
 * shares the one request and executor given here, so all of them load the same list.
 */
package ir.selraren.cms.view.packages;

import ir.selraren.cms.model.PackagesRequest;
import ir.selraren.cms.view.NetworkPagedSource;
import ir.selraren.cms.view.PagedDataSourceFactory;

import java.util.concurrent.Executor;

public class PackagesDataSourceFactory extends PagedDataSourceFactory<PackagesDataSource> {

    private final PackagesRequest request;
    private Executor executor;

    public PackagesDataSourceFactory(PackagesRequest request, Executor executor) {
        this.request = request;
        this.executor = executor;
    }

    public PackagesDataSource newDataSource() {
        return new PackagesDataSource(request, executor);
    }

    @Override
    public PackagesDataSource createSource() {
        return newDataSource();
    }
}
