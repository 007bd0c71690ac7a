/*
 * Holds a footnote's number, its character offset in the rendered text, and its line's pixel top
 * once that has been measured.
 */
package ir.selraren.cms.module.markdown.footnote;

final class FootnotePosition {

    int top;
    int footnoteId;
    int offset;

    public FootnotePosition() {
    }

    public FootnotePosition(int footnoteId, int offset) {
        this.footnoteId = footnoteId;
        this.offset = offset;
    }
}
