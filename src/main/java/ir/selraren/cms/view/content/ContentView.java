/*
 * Display actions the content screen offers: a whole Content, its details or info, a chapter's
 * content, and a chapter's info or body by content id and chapter name.
 */
package ir.selraren.cms.view.content;

import ir.selraren.cms.model.Content;
import ir.selraren.cms.model.ContentViewChapter;

public interface ContentView {
    void showContentDetails(Content content);
    void showContent(Content content);
    void showContentInfo(Content content);
    void showChapterContent(ContentViewChapter chapter);
    void showChapterInfo(long contentId, String chapterName);
    void showChapter(long contentId, String chapterName);
}
