package ir.selraren.cms.module.markdown.footnote;

import android.text.Layout;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import ir.selraren.cms.App;

import java.util.Collections;

import org.a.c.s;

/**
 * Renders references and footnotes as clickable spans and records where each one sits, so a click
 * on one can scroll to its counterpart.
 */
public class FootnotePlugin extends io.noties.markwon.a_2 {

    private static final String TAG = FootnotePlugin.class.getSimpleName();

    /**
     * Both maps are keyed by footnote number. A repeated number replaces the earlier entry, so
     * only the last one becomes a scroll target.
     */
    private SparseArray<FootnotePosition> inlineFootnotes = new SparseArray<>();
    private SparseArray<FootnotePosition> referenceFootnotes = new SparseArray<>();

    private FootnoteClickListener listener;

    /**
     * Crossed on purpose: a click on an inline reference looks up the footnote body, and a click
     * on a footnote looks up its inline reference.
     */
    private FootnoteInlineSpanFactory inlineSpanFactory = new FootnoteInlineSpanFactory(this::onReferenceClick);
    private FootnoteSpanFactory spanFactory = new FootnoteSpanFactory(this::onInlineClick);

    private void onReferenceClick(final int footnoteId) {
        if (listener != null) {
            // A missing entry is ignored. Top stays 0 until a layout pass has measured it.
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
    public void a(final org.a.d.d.a_2 builder) {
        super.a(builder);

        builder.a(Collections.singleton(FootnoteParserPlugin.create()));
    }

    @Override
    public void a(final io.noties.markwon.f.a_2 builder) {
        super.a(builder);

        builder.a(new io.noties.markwon.b_2() {
            @Override
            public void a(final View widget, final String link) {
                // Link clicks are ignored.
            }
        });
    }

    @Override
    public void a(final io.noties.markwon.core.c.a_2 builder) {
        super.a(builder);
    }

    @Override
    public void a(final io.noties.markwon.i.a_2 builder) {
        super.a(builder);
        // References get both the clickable span and the style span; footnotes get only the
        // clickable one.
        builder.a(FootnoteRefNode.class, inlineSpanFactory);
        builder.b(FootnoteRefNode.class, new FootnoteStyleSpanFactory());
        builder.a(FootnoteNode.class, spanFactory);
    }

    @Override
    public String a(final String markdown) {
        return super.a(markdown);
    }

    @Override
    public void a(final s node) {
        super.a(node);
    }

    @Override
    public void a(final s node, final io.noties.markwon.k visitor) {
        super.a(node, visitor);
    }

    @Override
    public void a(final TextView textView) {
        super.a(textView);
        // Runs once per registration: the listener removes itself on the first layout, then hands
        // the measuring to the app's secondary executor.
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                App app = (App) textView.getContext().getApplicationContext();
                app.runOnSecondaryExecutor(() -> updatePositions(textView));
            }

            // Stores the top of the line of each footnote so clicks can scroll to it.
            private void updatePositions(final TextView textView) {
                Layout layout = textView.getLayout();
                // Without a layout, the stored tops keep their previous values.
                if (layout == null)
                    return;

                final int inlineSize = inlineFootnotes.size();
                for (int i = 0; i < inlineSize; i++) {
                    FootnotePosition footnotePosition = inlineFootnotes.valueAt(i);
                    // Converts the stored character offset to the pixel top of its line.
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
    public void a(final io.noties.markwon.k.a_2 builder) {
        super.a(builder);
        builder.a(FootnoteRefNode.class, (visitor, node) -> renderInline(visitor, (FootnoteRefNode) node));
        builder.a(FootnoteNode.class, (visitor, node) -> renderReference(visitor, (FootnoteNode) node));
    }

    /**
     * The factory number must be set before visitor.a applies the span, because the factory reads
     * it at that moment.
     */
    private void renderInline(io.noties.markwon.k visitor, final FootnoteRefNode node) {
        // Taken before the text is appended, so this is both the span start and the offset
        // measured later.
        int pos = visitor.f();

        inlineSpanFactory.setNumber(node.getIndex());
        inlineFootnotes.put(node.getIndex(), new FootnotePosition(node.getIndex(), pos));

        visitor.c().a(node.getText());
        visitor.a(FootnoteRefNode.class, pos);
    }

    private void renderReference(final io.noties.markwon.k visitor, final FootnoteNode node) {
        int pos = visitor.f();

        spanFactory.setNumber(node.getIndex());
        referenceFootnotes.put(node.getIndex(), new FootnotePosition(node.getIndex(), pos));

        visitor.d();
        visitor.c().a(node.getText());
        visitor.a(FootnoteNode.class, pos);
    }

    public void setListener(final FootnoteClickListener listener) {
        this.listener = listener;
    }

    /**
     * Entries persist across renders until this is called, so numbers from earlier content still
     * resolve.
     */
    public void clearPositions() {
        inlineFootnotes.clear();
        referenceFootnotes.clear();
    }
}
