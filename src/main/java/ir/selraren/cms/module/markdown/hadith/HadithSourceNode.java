/*
 * An inline CommonMark node whose children HadithPlugin renders; the plugin records the
 * parenthesized source it extracts through setSource.
 */
package ir.selraren.cms.module.markdown.hadith;

import org.commonmark.node.Visitor;

public class HadithSourceNode extends org.commonmark.node.CustomNode {

    private String source;

    @Override
    public void accept(Visitor visitor) {
        visitor.visit(this);
    }

    public void setSource(String source) {
        this.source = source;
    }
}
