/*
 * Inline node for pipe-delimited text; renderEmphasis stores in it the parenthesized part stripped
 * from its rendered text.
 */
package ir.selraren.cms.module.markdown.quran;

import org.commonmark.node.CustomNode;
import org.commonmark.node.Visitor;

public class QuranEmphasisNode extends CustomNode {

    private String text;

    @Override
    public void accept(Visitor visitor) {
        visitor.visit(this);
    }

    public void setText(String text) {
        this.text = text;
    }
}
