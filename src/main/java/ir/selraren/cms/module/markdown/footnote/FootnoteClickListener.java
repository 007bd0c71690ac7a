/*
 * Callback that receives the pixel top of the line a footnote click should move to.
 */
package ir.selraren.cms.module.markdown.footnote;

public interface FootnoteClickListener {
    void onFootnoteClick(int top);
}
