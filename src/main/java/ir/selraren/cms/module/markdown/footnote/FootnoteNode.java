package ir.selraren.cms.module.markdown.footnote;

import org.a.c.z;

/**
 * Footnote body node. Text is the bracketed match, such as "[3]", and index is its number, 0 until
 * set.
 */
public class FootnoteNode extends org.a.c.f {

    private int index;
    private String text;

    public FootnoteNode() {
    }

    public FootnoteNode(final String text) {
        this.text = text;
    }

    @Override
    public void a(final z visitor) {
        visitor.a(this);
    }

    public String getText() {
        return text;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(final int index) {
        this.index = index;
    }
}
