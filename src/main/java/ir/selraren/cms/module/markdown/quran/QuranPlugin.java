/*
 * Wires quran markdown into Markwon: the parser gains the block extension, and both quran node
 * types get a colored link span plus a 1.15 size span. Rendering and span creation share state.
 * Each render method first stores text in its span factory, then calls setSpansForNode, which asks
 * that factory for the span, so the stored text becomes the span's link.
 */
package ir.selraren.cms.module.markdown.quran;

import android.view.View;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.LinkResolver;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.core.MarkwonTheme;

import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.commonmark.node.Node;
import org.commonmark.parser.Parser;

public class QuranPlugin extends AbstractMarkwonPlugin {

    private static final String TAG = QuranPlugin.class.getSimpleName();

    /**
     * Clicks on either span type reach this resolver and do nothing.
     */
    private LinkResolver noOpClickHandler = new LinkResolver() {
        @Override public void resolve(View widget, String link) {
        }
    };

    /**
     * One factory serves every emphasis node, so its text is whatever the latest render stored.
     */
    private QuranInlineSpanFactory inlineFactory = new QuranInlineSpanFactory(noOpClickHandler);

    private QuranBlockSpanFactory blockFactory = new QuranBlockSpanFactory(noOpClickHandler);

    protected QuranPlugin() {
    }

    public static QuranPlugin create() {
        return new QuranPlugin();
    }

    @Override
    public void configureParser(Parser.Builder builder) {
        super.configureParser(builder);
        builder.extensions(Collections.singleton(QuranParserPlugin.create()));
    }

    @Override public void configureConfiguration(MarkwonConfiguration.Builder marks) {
        super.configureConfiguration(marks);
    }

    @Override public void configureTheme(MarkwonTheme.Builder builder) {
        super.configureTheme(builder);
    }

    @Override public void configureSpansFactory(MarkwonSpansFactory.Builder registry) {
        super.configureSpansFactory(registry);
        // setFactory replaces any earlier factory for the type, and addFactory then adds the size
        // span beside the link span.
        registry.setFactory(QuranEmphasisNode.class, inlineFactory);
        registry.addFactory(QuranEmphasisNode.class, new QuranRelativeSizeSpanFactory());

        registry.setFactory(QuranBlockNode.class, blockFactory);
        registry.addFactory(QuranBlockNode.class, new QuranRelativeSizeSpanFactory());
    }

    @Override public String processMarkdown(String markdown) {
        return super.processMarkdown(markdown);
    }

    @Override public void beforeRender(Node markdown) {
        super.beforeRender(markdown);
    }

    @Override public void afterRender(Node markdown, MarkwonVisitor visitor) {
        super.afterRender(markdown, visitor);
    }

    @Override public void configureVisitor(MarkwonVisitor.Builder builder) {
        super.configureVisitor(builder);
        builder.on(QuranEmphasisNode.class, (visitor, node) -> visitEmphasis(visitor, node));
        builder.on(QuranBlockNode.class, (visitor, node) -> renderBlock(visitor, node));
    }

    private void visitEmphasis(MarkwonVisitor visitor, QuranEmphasisNode node) {
        renderEmphasis(visitor, node);
    }

    private void renderBlock(MarkwonVisitor visitor, QuranBlockNode node) {

        // Start offset of this block's output; the spans cover the title and the two trailing
        // newlines.
        final int length = visitor.length();

        // Must come before setSpansForNode, so the block span's link is this node's subtitle.
        blockFactory.setText(node.getSubtitle());
        visitor.builder().append(node.getTitle());
        visitor.builder().append("\n\n");

        visitor.setSpansForNode(QuranBlockNode.class, length);
    }

    private void renderEmphasis(MarkwonVisitor visitor, QuranEmphasisNode node) {

        // Output length before the children render; everything after this offset belongs to this
        // node.
        int length = visitor.length();

        visitor.visitChildren((Node) node);

        /*
         * Only text starting with a parenthesized part is split
         */

        if (visitor.length() == length)
            return;

        // Empty output has already returned without spans; text not opening with '(' keeps its
        // form and gets spans at once.
        if (visitor.builder().charAt(length) != '(') {
            visitor.setSpansForNode(QuranEmphasisNode.class, length);
            return;
        }

        int newLength = visitor.length();

        /*
         * Did add any characters?
         */

        if (length == newLength)
            return;

        CharSequence subSequence = visitor.builder().subSequence(length, newLength);

        if (subSequence.length() == 0)
            return;

        String replacement = subSequence.toString();

        /*
         * extract the parenthesized part
         */

        Pattern compile = Pattern.compile("\\(.*?\\)", Pattern.CASE_INSENSITIVE);
        // Takes the first "(...)" group, which starts at offset 0 when a ')' follows. Example:
        // "(Ali)verse" yields author "Ali" and contents "verse". Without a ')', the text stays as
        // rendered and no factory text is set.
        final Matcher matcher = compile.matcher(replacement);
        if (matcher.find()) {

            String author = matcher.group();
            // Only the matched group itself is dropped; later identical text stays.
            String contents = replacement.substring(0, matcher.start()) + replacement.substring(matcher.end());
            author = author.replaceAll("[()]", "");

            node.setText(author);
            // Stored before setSpansForNode below, which builds the inline span with this text as
            // its link.
            inlineFactory.setText(author);

            // remove the text rendered for this node
            visitor.builder().removeFromEnd(length);

            // write it back without the parenthesized part
            visitor.builder().append(contents);
        }
        // Spans start at the node's original offset, so they cover the rewritten contents.
        visitor.setSpansForNode(QuranEmphasisNode.class, length);
    }
}
