/*
 * A commonmark custom block that carries a title and a subtitle, both null until set. accept
 * passes the node to the visitor's visit method, which handles it as a custom block.
 */
package ir.selraren.cms.module.markdown;

import org.commonmark.node.CustomBlock;
import org.commonmark.node.Visitor;

public abstract class TitledNode extends CustomBlock {
    private String title;
    private String subtitle;

    @Override
    public void accept(Visitor visitor) {
        visitor.visit(this);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
