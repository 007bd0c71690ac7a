/*
 * Loads pages of packages from the network, ten per page, choosing the endpoint by the request
 * type: 0 lists a package set, 2 a publisher's packages, and 1 or any other value the children of
 * a package. The same size of 10 goes to the base class and to every call.
 */
package ir.selraren.cms.view.packages;

import ir.selraren.cms.data.web.ApiClient;
import ir.selraren.cms.model.Package;
import ir.selraren.cms.model.PackagesRequest;
import ir.selraren.cms.view.NetworkPagedSource;

import java.util.List;
import java.util.concurrent.Executor;

public class PackagesDataSource extends NetworkPagedSource<Package> {

    private final PackagesRequest request;

    public PackagesDataSource(PackagesRequest request, Executor executor) {
        super(executor, 10);
        this.request = request;
    }

    @Override
    protected List<Package> loadPage(int page) {

        // Without a request no call is made and the page is null.
        if (request == null) return null;

        switch (request.type) {

            case 0:
                return ApiClient.getInstance().getSetPackages(request.id, page, 10);

            case 2:
                return ApiClient.getInstance().getPublisherPackages(request.id, page, 10);

            // Type 1 falls through to the default, so unknown types also load package children.
            case 1:

            default:
                return ApiClient.getInstance().getPackageChilds(request.id, page, 10);
        }
    }
}
