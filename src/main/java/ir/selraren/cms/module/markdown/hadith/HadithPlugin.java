/*
 * A Markwon plugin that adds the hadith block parser extension and renders HadithNode and
 * HadithSourceNode. The two span factories are created once per plugin and shared across renders.
 * Each render method therefore stores the node's source or subtitle in its factory before it calls
 * setSpansForNode, which is when the spans are built. Each node class gets a link-style span plus
 * a relative size span of factor 1. The other overrides only delegate to the parent.
 */
package ir.selraren.cms.module.markdown.hadith;

import android.text.TextUtils;
import android.view.View;

import io.noties.markwon.MarkwonVisitor;

import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.commonmark.node.Node;

public class HadithPlugin extends io.noties.markwon.AbstractMarkwonPlugin {

    private static final String TAG = HadithPlugin.class.getSimpleName();

    /**
     * The link spans get a resolver whose resolve method has an empty body, so clicking them has
     * no effect.
     */
    private io.noties.markwon.LinkResolver clickListener = new io.noties.markwon.LinkResolver() {
        @Override
        public void resolve(View widget, String link) {
        }
    };

    /**
     * Mutable shared state: setContent is called on these factories during rendering, so the value
     * applies only to spans created after that call.
     */
    private HadithInlineSpanFactory inlineFactory = new HadithInlineSpanFactory(clickListener);
    private HadithBlockSpanFactory blockFactory = new HadithBlockSpanFactory(clickListener);

    protected HadithPlugin() {
    }

    public static HadithPlugin create() {
        return new HadithPlugin();
    }

    @Override
    public void configureParser(org.commonmark.parser.Parser.Builder builder) {
        super.configureParser(builder);
        builder.extensions(Collections.singleton(HadithExtension.create()));
    }

    @Override
    public void configureConfiguration(io.noties.markwon.MarkwonConfiguration.Builder builder) {
        super.configureConfiguration(builder);
    }

    @Override
    public void configureTheme(io.noties.markwon.core.MarkwonTheme.Builder builder) {
        super.configureTheme(builder);
    }

    @Override
    public void configureSpansFactory(io.noties.markwon.MarkwonSpansFactory.Builder builder) {
        super.configureSpansFactory(builder);
        // Each node class gets its link-style span through setFactory() and a size-1 span through addFactory().
        builder.setFactory(HadithSourceNode.class, inlineFactory);
        builder.addFactory(HadithSourceNode.class, new HadithRelativeSizeFactory());
        builder.setFactory(HadithNode.class, blockFactory);
        builder.addFactory(HadithNode.class, new HadithRelativeSizeFactory());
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
        builder.on(HadithSourceNode.class, this::visitSourceNode);
        builder.on(HadithNode.class, this::renderNode);
    }

    private void visitSourceNode(MarkwonVisitor visitor, HadithSourceNode node) {
        renderSourceNode(visitor, node);
    }

    private void renderNode(MarkwonVisitor visitor, HadithNode node) {
        // Nodes without a title, such as those from empty blocks, add no text and no spans.
        if (node != null && !TextUtils.isEmpty(node.getTitle())) {
            int length = visitor.length();
            blockFactory.setContent(node.getSubtitle());
            visitor.builder().append(node.getTitle());
            // Example: with the builder at length 10 and title "abc", the spans cover 10..15,
            // which includes the two trailing newlines.
            visitor.builder().append("\n\n");
            visitor.setSpansForNode(HadithNode.class, length);
        }
    }

    private void renderSourceNode(MarkwonVisitor visitor, HadithSourceNode node) {
        final int length = visitor.length();
        visitor.visitChildren((Node) node);
        // Rendered children that do not start with '(' are spanned as they are, and no source is
        // extracted from them.
        if (visitor.length() > length && visitor.builder().charAt(length) != '(') {
            visitor.setSpansForNode(HadithSourceNode.class, length);
            return;
        }
        // Reaching this point means that either nothing was rendered or the rendered text starts
        // with '('.
        final int next = visitor.length();
        if (length == next) {
            return;
        }
        CharSequence source = visitor.builder().subSequence(length, next);
        if (source.length() == 0) {
            return;
        }
        String content = source.toString();
        // Example: children rendered at offset 20 as "(Book 2) text" give the source "Book 2"; the
        // builder is cut back to 20, " text" is appended, and the spans then cover only " text".
        Matcher matcher = Pattern.compile("\\(.*?\\)", Pattern.CASE_INSENSITIVE).matcher(content);
        if (matcher.find()) {
            String s = matcher.group();
            content = content.substring(0, matcher.start()) + content.substring(matcher.end());
            s = s.replaceAll("[()]", "");
            node.setSource(s);
            inlineFactory.setContent(s);
            visitor.builder().removeFromEnd(length);
            visitor.builder().append(content);
        }
        visitor.setSpansForNode(HadithSourceNode.class, length);
    }
}
