/*
 * Declares storage for text keyed by id: insert, update, direct text change, single or batch
 * delete, and reads of the row or its text.
 */
package ir.selraren.cms.data.db.dao;

import ir.selraren.cms.model.ContentText;

import java.util.List;

public interface ContentTextDao {

    long insert(ContentText Text);

    int update(ContentText Text);

    void updateContentText(String text, long id);

    void deleteContent(long id);

    ContentText getContent(long id);

    String getContentText(long id);

    void deleteContents(List<Long> ids);

}
