/*
 * A Markwon plugin that renders each HighlightNode by appending its text and covering it with a
 * background-color span. One span factory is built with a default color and reused for every
 * render. Only the span-factory and visitor hooks add behavior; every other override just
 * delegates to the parent.
 */
package ir.selraren.cms.module.markdown.highlight;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.MarkwonVisitor;

import org.commonmark.node.Node;
import org.commonmark.parser.Parser;

public class HighlightPlugin extends io.noties.markwon.AbstractMarkwonPlugin {

    private static final String TAG = HighlightPlugin.class.getSimpleName();

    /**
     * One shared factory for all renders; the color it holds when getSpans runs is the color the
     * span gets.
     */
    private HighlightSpanFactory colorFactory = new HighlightSpanFactory(0xFF83CC39);

    public static HighlightPlugin create(){
        return new HighlightPlugin();
    }

    /**
     * Changes only spans created after this call, because the factory reads the color each time it
     * builds a span.
     */
    public void setColor(int color) {
        this.colorFactory.setColor(color);
    }

    @Override
    public void configureParser(Parser.Builder builder) {
        super.configureParser(builder);
    }

    @Override
    public void configureConfiguration(MarkwonConfiguration.Builder builder) {
        super.configureConfiguration(builder);
    }

    @Override
    public void configureTheme(io.noties.markwon.core.MarkwonTheme.Builder builder) {
        super.configureTheme(builder);
    }

    @Override
    public void configureSpansFactory(MarkwonSpansFactory.Builder builder) {
        super.configureSpansFactory(builder);
        builder.setFactory(HighlightNode.class, colorFactory);
    }

    @Override
    public String processMarkdown(String markdown) {
        return super.processMarkdown(markdown);
    }

    @Override
    public void beforeRender(Node node) {
        super.beforeRender(node);
    }

    @Override
    public void afterRender(Node node, MarkwonVisitor visitor) {
        super.afterRender(node, visitor);
    }

    @Override
    public void configureVisitor(MarkwonVisitor.Builder builder) {
        super.configureVisitor(builder);
        builder.on(HighlightNode.class, HighlightPlugin::renderHighlight);
    }

    /**
     * Example: with the builder at length 5 and text "abc", the highlight span covers 5..8.
     */
    private static void renderHighlight(MarkwonVisitor visitor, HighlightNode node) {
        int length = visitor.length();
        visitor.builder().append(node.getText());
        visitor.setSpansForNode(HighlightNode.class, length);
    }
}
