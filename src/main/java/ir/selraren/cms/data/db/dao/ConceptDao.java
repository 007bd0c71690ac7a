/*
 * Declares concept storage: lookups by local id, server id and title, observable and paged lists
 * driven by a filter or search string, a selectable list under a parent id, and writes that
 * insert, update singly or in bulk, and delete. updateServerId stores a server id, model, extra
 * and modified timestamp for a local concept id, and a second delete variant also takes a
 * modification time.
 */
package ir.selraren.cms.data.db.dao;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;

import ir.selraren.cms.model.Concept;
import ir.selraren.cms.model.ConceptWithCount;
import ir.selraren.cms.model.SelectableConcept;

import java.util.List;

public interface ConceptDao {

    LiveData<List<Concept>> getLiveConcepts(String filter);

    Concept getPackage(long serverId);

    Concept getConcept(long id);

    LiveData<List<ConceptWithCount>> getLiveConceptsWithCountLimit(String searchWord);

    DataSource.Factory<Integer, ConceptWithCount> getDataSourceConceptsWithCount(String filter);

    DataSource.Factory<Integer, ConceptWithCount> getDataSourceDownloadsWithCount();

    /**
     * Takes the local concept id first and the server id second; swapping them writes to the wrong
     * row.
     */
    void updateServerId(long conceptId, long serverId, int model, String extra, long modifiedTimestamp);

    Concept getConceptByTitle(String title);

    Concept getConceptByActiveTitle(String title);

    Concept getConceptByServerId(long serverId);

    void deleteConcept(long id);

    void softDeleteConcept(long id, long modifiedTime);

    long getLastChangeTime();

    long insertConcept(Concept concept);

    int updateConcept(Concept concept);

    void updateConcept(List<Concept> concepts);

    LiveData<List<SelectableConcept>> getLiveSelectableConcepts(String filter, long parentId);

    /**
     * Takes only a limit and no filter.
     */
    List<Concept> getPostableConcepts(int limit);

}
