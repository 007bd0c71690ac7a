/*
 * Marks an in-text footnote reference. Its own class lets the span and visitor registrations treat
 * references apart from footnote bodies.
 */
package ir.selraren.cms.module.markdown.footnote;

import org.commonmark.node.Visitor;

public class FootnoteRefNode extends FootnoteNode {

    public FootnoteRefNode() {
    }

    public FootnoteRefNode(final String text) {
        super(text);
    }

    @Override
    public void accept(final Visitor visitor) {
        visitor.visit(this);
    }
}
