package ir.selraren.cms.module.markdown.highlight;

import io.noties.markwon.f;
import io.noties.markwon.i;
import io.noties.markwon.k;

import org.a.c.s;
import org.a.d.d;

public class HighlightPlugin extends io.noties.markwon.a_2 {

    private static final String TAG = HighlightPlugin.class.getSimpleName();

    /**
     * Opaque default colour, used until setColor is called.
     */
    private HighlightSpanFactory colorFactory = new HighlightSpanFactory(0xFF83CC39);

    public static HighlightPlugin create(){
        return new HighlightPlugin();
    }

    /**
     * Affects only spans made afterwards; each span keeps the colour it was built with.
     */
    public void setColor(int color) {
        this.colorFactory.setColor(color);
    }

    @Override
    public void a(d.a_2 builder) {
        super.a(builder);
    }

    @Override
    public void a(f.a_2 builder) {
        super.a(builder);
    }

    @Override
    public void a(io.noties.markwon.core.c.a_2 builder) {
        super.a(builder);
    }

    @Override
    public void a(i.a_2 builder) {
        super.a(builder);
        builder.a(HighlightNode.class, colorFactory);
    }

    @Override
    public String a(String markdown) {
        return super.a(markdown);
    }

    @Override
    public void a(s node) {
        super.a(node);
    }

    @Override
    public void a(s node, k visitor) {
        super.a(node, visitor);
    }

    @Override
    public void a(k.a_2 builder) {
        super.a(builder);
        builder.a(HighlightNode.class, HighlightPlugin::renderHighlight);
    }

    private static void renderHighlight(k visitor, HighlightNode node) {
        // Read before the text is appended, in the same order as HadithPlugin.renderNode.
        int length = visitor.f();
        visitor.c().a(node.getText());
        visitor.a(HighlightNode.class, length);
    }
}
