/*
 * Declares insert, update and delete operations on PackageSet records, plus a LiveData list of
 * them.
 */
package ir.selraren.cms.data.db.dao;

import androidx.lifecycle.LiveData;

import ir.selraren.cms.model.PackageSet;

import java.util.List;

public interface PackageSetDao {

    long insert(PackageSet set);

    void insert(List<PackageSet> setList);

    int update(PackageSet set);

    void update(List<PackageSet> setList);

    void delete();


    LiveData<List<PackageSet>> getLivePackageSets();
}
