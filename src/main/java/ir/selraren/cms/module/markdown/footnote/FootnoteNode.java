/*
 * Custom syntax node holding a footnote's bracketed text, such as "[3]", and its numeric index.
 * The parser sets the index after construction.
 */
package ir.selraren.cms.module.markdown.footnote;

import org.commonmark.node.Visitor;

public class FootnoteNode extends org.commonmark.node.CustomNode {

    private int index;
    private String text;

    public FootnoteNode() {
    }

    public FootnoteNode(final String text) {
        this.text = text;
    }

    @Override
    public void accept(final Visitor visitor) {
        // Resolves to the Visitor overload for CustomNode.
        visitor.visit(this);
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
