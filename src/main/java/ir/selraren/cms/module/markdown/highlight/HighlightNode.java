/*
 * A custom inline node that holds the text HighlightPlugin appends and colors; the no-argument
 * constructor leaves that text null.
 */
package ir.selraren.cms.module.markdown.highlight;

import org.commonmark.node.CustomNode;
import org.commonmark.node.Visitor;

public class HighlightNode extends CustomNode {

    private String text;

    public HighlightNode() {
    }

    public HighlightNode(String text) {
        this.text = text;
    }

    @Override
    public void accept(Visitor visitor) {
        visitor.visit(this);
    }

    public String getText() {
        return text;
    }
}
