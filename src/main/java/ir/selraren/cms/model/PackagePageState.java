/*
 * Tells a screen which package page to show. PACKAGES carries a PackageSet and no view, while
 * PACKAGE carries a Package and a View.
 */
package ir.selraren.cms.model;

import android.view.View;

public class PackagePageState {

    public static PackagePageState packagesPage(PackageSet packageSet) {
        return new PackagePageState(Status.PACKAGES, packageSet, null);
    }

    public static PackagePageState packagePage(Package ownerData, View view) {
        return new PackagePageState(Status.PACKAGE, ownerData, view);
    }

    public enum Status {
        PACKAGES, PACKAGE;
    }

    public Status status;
    /**
     * Declared as Object, so readers cast it to PackageSet or Package according to status.
     */
    public Object value;
    public View view;

    public PackagePageState(Status status, Object value, View view) {
        this.status = status;
        this.value = value;
        this.view = view;
    }
}
