/*
 * Markwon plugin that wires together footnote parsing, rendering and navigation. The parser
 * extension produces FootnoteRefNode and FootnoteNode nodes. The visitor appends their text,
 * records each one's character offset by number, and applies spans from factories whose number is
 * set just before. After the text is laid out, offsets become line tops. A click on a reference
 * then reports its footnote's top, and a click on a footnote reports its reference's top.
 */
package ir.selraren.cms.module.markdown.footnote;

import android.text.Layout;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import java.util.Collections;

import org.commonmark.node.Node;

public class FootnotePlugin extends io.noties.markwon.AbstractMarkwonPlugin {

    private static final String TAG = FootnotePlugin.class.getSimpleName();

    /**
     * Keyed by footnote number. A later put with the same number replaces the entry, so the last
     * reference with that number wins.
     */
    private SparseArray<FootnotePosition> inlineFootnotes = new SparseArray<>();
    private SparseArray<FootnotePosition> referenceFootnotes = new SparseArray<>();

    private FootnoteClickListener listener;

    /**
     * Reference spans call onReferenceClick, which looks up footnote bodies. Footnote spans call
     * onInlineClick, which looks up references.
     */
    private FootnoteInlineSpanFactory inlineSpanFactory = new FootnoteInlineSpanFactory(this::onReferenceClick);
    private FootnoteSpanFactory spanFactory = new FootnoteSpanFactory(this::onInlineClick);

    private void onReferenceClick(final int footnoteId) {
        if (listener != null) {
            // top stays 0 until a layout pass has measured it.
            FootnotePosition footnotePosition = referenceFootnotes.get(footnoteId, null);
            if (footnotePosition != null)
                listener.onFootnoteClick(footnotePosition.top);
        }
    }

    private void onInlineClick(final int footnoteId) {
        if (listener != null) {
            FootnotePosition footnotePosition = inlineFootnotes.get(footnoteId, null);
            if (footnotePosition != null)
                listener.onFootnoteClick(footnotePosition.top);
        }
    }

    protected FootnotePlugin() {
    }

    public static FootnotePlugin create() {
        return new FootnotePlugin();
    }

    @Override
    public void configureParser(final org.commonmark.parser.Parser.Builder builder) {
        super.configureParser(builder);

        builder.extensions(Collections.singleton(FootnoteParserPlugin.create()));
    }

    @Override
    public void configureConfiguration(final io.noties.markwon.MarkwonConfiguration.Builder builder) {
        super.configureConfiguration(builder);

        // Every link resolved through the configuration does nothing. Footnote spans handle clicks
        // in their own onClick instead.
        builder.linkResolver(new io.noties.markwon.LinkResolver() {
            @Override
            public void resolve(final View widget, final String link) {
                // Link clicks are ignored.
            }
        });
    }

    @Override
    public void configureTheme(final io.noties.markwon.core.MarkwonTheme.Builder builder) {
        super.configureTheme(builder);
    }

    @Override
    public void configureSpansFactory(final io.noties.markwon.MarkwonSpansFactory.Builder builder) {
        super.configureSpansFactory(builder);
        builder.setFactory(FootnoteRefNode.class, inlineSpanFactory);
        // addFactory after setFactory keeps both spans, so a reference is both clickable and
        // superscript.
        builder.addFactory(FootnoteRefNode.class, new FootnoteStyleSpanFactory());
        builder.setFactory(FootnoteNode.class, spanFactory);
    }

    @Override
    public String processMarkdown(final String markdown) {
        return super.processMarkdown(markdown);
    }

    @Override
    public void beforeRender(final Node node) {
        super.beforeRender(node);
    }

    @Override
    public void afterRender(final Node node, final io.noties.markwon.MarkwonVisitor visitor) {
        super.afterRender(node, visitor);
    }

    @Override
    public void afterSetText(final TextView textView) {
        super.afterSetText(textView);
        // Runs once per registration: the listener removes itself on the first layout, then does
        // the measuring on the UI thread.
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so later layout passes do not measure again. Positions recorded by
                // a later render are measured only if afterSetText runs again.
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                updatePositions(textView);
            }

            // Stores the top of the line of each footnote so clicks can scroll to it.
            private void updatePositions(final TextView textView) {
                Layout layout = textView.getLayout();
                // If there is no layout yet, the tops keep their previous values.
                if (layout == null)
                    return;

                final int inlineSize = inlineFootnotes.size();
                for (int i = 0; i < inlineSize; i++) {
                    FootnotePosition footnotePosition = inlineFootnotes.valueAt(i);
                    // Maps the character offset to its line, then takes that line's top pixel.
                    footnotePosition.top = layout.getLineTop(layout.getLineForOffset(footnotePosition.offset));
                }

                final int referenceSize = referenceFootnotes.size();
                for (int i = 0; i < referenceSize; i++) {
                    FootnotePosition footnotePosition = referenceFootnotes.valueAt(i);
                    footnotePosition.top = layout.getLineTop(layout.getLineForOffset(footnotePosition.offset));
                }
            }
        });
    }

    @Override
    public void configureVisitor(final io.noties.markwon.MarkwonVisitor.Builder builder) {
        super.configureVisitor(builder);
        builder.on(FootnoteRefNode.class, (visitor, node) -> renderInline(visitor, (FootnoteRefNode) node));
        builder.on(FootnoteNode.class, (visitor, node) -> renderReference(visitor, (FootnoteNode) node));
    }

    /**
     * The factory number must be set before visitor.setSpansForNode applies the span, because the factory reads
     * it at that moment.
     */
    private void renderInline(io.noties.markwon.MarkwonVisitor visitor, final FootnoteRefNode node) {
        // The offset is taken before appending, so both the span and the recorded position start
        // at the reference text.
        int pos = visitor.length();

        inlineSpanFactory.setNumber(node.getIndex());
        inlineFootnotes.put(node.getIndex(), new FootnotePosition(node.getIndex(), pos));

        visitor.builder().append(node.getText());
        visitor.setSpansForNode(FootnoteRefNode.class, pos);
    }

    private void renderReference(final io.noties.markwon.MarkwonVisitor visitor, final FootnoteNode node) {
        // The footnote starts on a fresh line, and pos is taken after that so it points at the
        // footnote text.
        visitor.ensureNewLine();
        int pos = visitor.length();

        spanFactory.setNumber(node.getIndex());
        referenceFootnotes.put(node.getIndex(), new FootnotePosition(node.getIndex(), pos));

        visitor.builder().append(node.getText());
        visitor.setSpansForNode(FootnoteNode.class, pos);
    }

    public void setListener(final FootnoteClickListener listener) {
        this.listener = listener;
    }

    public void clearPositions() {
        // Without this, numbers from an earlier render stay in both maps and can still answer
        // clicks.
        inlineFootnotes.clear();
        referenceFootnotes.clear();
    }
}
