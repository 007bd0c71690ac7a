/*
 * Renders markdown into TextViews through one lazily created shared instance. The instance holds a
 * Markwon object built with footnote, Quran, hadith and highlight plugins. An inline plugin also
 * sets the theme, list-item spans, thematic-break handling and heading handling. render resets the
 * per-document state, takes the highlight colour from the target view, and renders. During
 * rendering the heading visitor appends a TextChapter for each heading to a shared list, which
 * getChapters exposes. That list is cleared and refilled on each non-empty render, so it describes
 * only the most recent document.
 */
package ir.selraren.cms.module.markdown;

import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.MarkwonVisitor;

import ir.dalrario.base.util.DisplayUtils;
import ir.dalrario.base.util.ResourceUtils;
import ir.dalrario.core.app.ContextProvider;
import ir.dalrario.base.util.FontProvider;
import ir.selraren.R;
import ir.selraren.cms.model.TextChapter;
import ir.selraren.cms.module.markdown.footnote.FootnoteClickListener;
import ir.selraren.cms.module.markdown.footnote.FootnotePlugin;
import ir.selraren.cms.module.markdown.hadith.HadithPlugin;
import ir.selraren.cms.module.markdown.highlight.HighlightPlugin;
import ir.selraren.cms.module.markdown.quran.QuranPlugin;

import java.util.ArrayList;
import java.util.List;

import org.commonmark.node.ListItem;
import org.commonmark.node.Node;
import org.commonmark.node.ThematicBreak;

public class MarkdownRenderer {

    private static MarkdownRenderer instance;
    private static final String TAG = MarkdownRenderer.class.getSimpleName();
    private Markwon markwon;
    private FootnotePlugin footnotePlugin;
    private HighlightPlugin highlighter;
    private List<TextChapter> chapters;

    /**
     * The instance is made on first call. The check inside the synchronized block stops two racing
     * threads from both constructing it.
     */
    public static MarkdownRenderer getInstance() {
        if (instance == null) {
            synchronized (MarkdownRenderer.class) {
                if (instance == null)
                    instance = new MarkdownRenderer();
            }
        }
        return instance;
    }

    private MarkdownRenderer() {
        // The chapter list must exist before any render, because the heading visitor adds to it.
        chapters = new ArrayList<>();
        setup();
    }

    private void setup() {
        footnotePlugin = FootnotePlugin.create();
        highlighter = HighlightPlugin.create();

        markwon = Markwon.builder(ContextProvider.getContext())
                .usePlugin(footnotePlugin)
                .usePlugin(QuranPlugin.create())
                .usePlugin(HadithPlugin.create())
                .usePlugin(highlighter)
                .usePlugin(new io.noties.markwon.AbstractMarkwonPlugin() {
                    @Override
                    public void configureTheme(io.noties.markwon.core.MarkwonTheme.Builder builder) {
                        // Heading sizes scale from 1.3 for level 1 down to 0.55 for level 6.
                        // Fonts, margins and colours come from app resources.
                        builder.headingBreakHeight(0)
                                .headingTypeface(FontProvider.getTypeface(R.font.sans_medium_fd))
                                .codeTypeface(FontProvider.getTypeface(R.font.sans_regular_fd))
                                .blockMargin(DisplayUtils.dpToPx(12))
                                .codeTextSize(DisplayUtils.spToPx(14))
                                .listItemColor(ResourceUtils.getColor(R.color.iconColorDark))
                                .blockQuoteColor(ResourceUtils.getColor(R.color.gray4))
                                .blockQuoteWidth(DisplayUtils.dpToPx(6))
                                // heading size multipliers
                                .headingTextSizeMultipliers(new float[]{1.3F, 1.15F, 1F, .85F, .7F, .55F});
                    }

                    @Override
                    public void configureConfiguration(io.noties.markwon.MarkwonConfiguration.Builder builder) {
                        super.configureConfiguration(builder);
                    }

                    @Override
                    public void afterSetText(TextView textView) {
                    }

                    @Override
                    public void beforeSetText(TextView textView, Spanned markdown) {
                    }

                    @Override
                    public void configureSpansFactory(MarkwonSpansFactory.Builder builder) {
                        // List items use ListItemSpanFactory instead of Markwon's default list
                        // spans.
                        builder.setFactory(ListItem.class, new ListItemSpanFactory());
                    }

                    @Override
                    public void configureVisitor(MarkwonVisitor.Builder builder) {
                        // Thematic breaks draw nothing; they only force a new line. Headings go
                        // through visitheading so they are recorded as chapters.
                        builder.on(ThematicBreak.class, (visitor, thematicBreak) -> skipNode(visitor));
                        builder.on(org.commonmark.node.Heading.class, (visitor, heading) -> visitheading(visitor, heading));
                    }

                    private void skipNode(MarkwonVisitor visitor) {
                        // simply skip it
                        visitor.forceNewLine();
                    }

                    // renders a heading and records it as a chapter
                    private void visitheading(MarkwonVisitor visitor, org.commonmark.node.Heading heading) {
                        // The builder length before the children are visited marks where the
                        // heading text starts.
                        final int length = visitor.length();

                        visitor.visitChildren((Node) heading);

                        visitor.setSpans(length, new io.noties.markwon.core.spans.HeadingSpan(visitor.configuration().theme(), heading.getLevel()));

                        // The end offset is read before ensureNewLine, so the chapter title leaves
                        // out the trailing newline.
                        final int current = visitor.length();

                        visitor.ensureNewLine();

                        // For example, if 40 characters precede a heading "Intro", the chapter
                        // gets the title "Intro", its level and the offset 40.
                        chapters.add(new TextChapter(visitor.builder().subSequence(length, current), heading.getLevel(), length));
                    }

                }).build();

    }

    public void render(TextView view, String markdownText) {
        // Empty or null text only clears the view and leaves the chapters from the previous render
        // in place.
        if (TextUtils.isEmpty(markdownText))
            view.setText(null);
        else {
            chapters.clear();
            footnotePlugin.clearPositions();
            // Highlight spans take the target view's highlight colour, so the same renderer adapts
            // to each view.
            highlighter.setColor(view.getHighlightColor());
            markwon.setMarkdown(view, markdownText);
        }
    }

    public void addFootnote(FootnoteClickListener listener) {
        // A single listener serves all later renders and replaces any earlier one.
        footnotePlugin.setListener(listener);
    }

    public List<TextChapter> getChapters() {
        // The live list is returned, so its contents change on the next non-empty render.
        return chapters;
    }
}
