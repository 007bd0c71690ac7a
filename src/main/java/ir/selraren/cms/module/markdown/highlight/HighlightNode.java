package ir.selraren.cms.module.markdown.highlight;

import org.a.c.f;
import org.a.c.z;

public class HighlightNode extends f {

    private String text;

    /**
     * There is no setter, so text stays null with this constructor.
     */
    public HighlightNode() {
    }

    public HighlightNode(String text) {
        this.text = text;
    }

    @Override
    public void a(z visitor) {
        visitor.a(this);
    }

    public String getText() {
        return text;
    }
}
