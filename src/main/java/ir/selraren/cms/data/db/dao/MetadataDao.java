/*
 * Declares the operations on Metadata records: inserting single records or lists, updating,
 * removing by local id either through delete or softDelete, and reading by server id, content,
 * concept or user. The LiveData variants let observers follow changes instead of reading once.
 * Only signatures are given here, so the SQL and any conflict handling belong to the implementing
 * class.
 */
package ir.selraren.cms.data.db.dao;

import androidx.lifecycle.LiveData;

import ir.selraren.cms.model.Metadata;

import java.util.List;

public interface MetadataDao {

    //////////////////////////////////////////////////// INSERT
    void insertMetadata(Metadata metadata);

    void insertMetadata(List<Metadata> metadataList);



    //////////////////////////////////////////////////// EDIT
    void update(Metadata metadata);

    void update(List<Metadata> metadataList);

    void delete(long localId);

    void softDelete(long localId);

    void deleteContentMetadata(long localContentId);

    void deleteAllContentMetadata(long id);



    //////////////////////////////////////////////////// GET
    Metadata getMetadataByServerId(long userId, long localContentId, String serverId);

    /**
     * Same lookup as the three-argument overload with an added type string.
     */
    Metadata getMetadataByServerId(long userId, long localContentId, String serverId, String type);

    List<Metadata> getMetadataList(long localContentId);


    LiveData<List<Metadata>> getLiveMetadataListGeneral(long contentId);

    LiveData<List<Metadata>> getLiveMetadataList(long localContentId);

    /**
     * Takes the same local content id as getBookmarkCount; this one returns an observable value
     * and getBookmarkCount is read once.
     */
    LiveData<Integer> getLiveIsBookmark(long localContentId);

    int getBookmarkCount(long localContentId);

    Metadata getMetadataByLocalConceptId(long localConceptId, long localUserId);

    List<Metadata> getMetadataListByLocalConceptId(long localConceptId);

    List<Metadata> getPostableMetadataList(int limit);



    void deleteConceptContents(long localConceptId);

    void deleteConceptContents(List<Long> localContentIdList);

    void updateServerId(long serverId, long localId, long updatedAt);


    List<Long> getConceptContentsId(long conceptId);

    int getConceptContentCount(long conceptId);



    void updateConceptId(long localId, long conceptId);
}
