package ir.selraren.cms.module.markdown;

import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import io.noties.markwon.d_2;
import io.noties.markwon.i;
import io.noties.markwon.k;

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

import org.a.c.r;
import org.a.c.s;
import org.a.c.v;

/**
 * Shared renderer whose chapter list and footnote positions are rebuilt on each non-empty render.
 */
public class MarkdownRenderer {

    private static MarkdownRenderer instance;
    private static final String TAG = MarkdownRenderer.class.getSimpleName();
    private d_2 markwon;
    private FootnotePlugin footnotePlugin;
    private HighlightPlugin highlighter;
    private List<TextChapter> chapters;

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
        chapters = new ArrayList<>();
        setup();
    }

    /**
     * The footnote and highlight plugins are kept in fields so render can reset them before every
     * pass.
     */
    private void setup() {
        footnotePlugin = FootnotePlugin.create();
        highlighter = HighlightPlugin.create();

        markwon = d_2.b(ContextProvider.getContext())
                .a(footnotePlugin)
                .a(QuranPlugin.create())
                .a(HadithPlugin.create())
                .a(highlighter)
                .a(new io.noties.markwon.a_2() {
                    @Override
                    public void a(io.noties.markwon.core.c.a_2 builder) {
                        builder.i(0)
                                .b(FontProvider.getTypeface(R.font.sans_medium_fd))
                                .a(FontProvider.getTypeface(R.font.sans_regular_fd))
                                .g(DisplayUtils.dpToPx(12))
                                .h(DisplayUtils.spToPx(14))
                                .e(ResourceUtils.getColor(R.color.iconColorDark))
                                .f(ResourceUtils.getColor(R.color.gray4))
                                .d(DisplayUtils.dpToPx(6))
                                // heading size multipliers
                                .a(new float[]{1.3F, 1.15F, 1F, .85F, .7F, .55F});
                    }

                    @Override
                    public void a(io.noties.markwon.f.a_2 builder) {
                        super.a(builder);
                    }

                    @Override
                    public void a(TextView textView) {
                    }

                    @Override
                    public void a(TextView textView, Spanned markdown) {
                    }

                    @Override
                    public void a(i.a_2 builder) {
                        builder.a(r.class, new ListItemSpanFactory());
                    }

                    @Override
                    public void a(k.a_2 builder) {
                        // Thematic breaks produce no output.
                        builder.a(v.class, (visitor, thematicBreak) -> skipNode(visitor));
                        builder.a(org.a.c.k.class, (visitor, heading) -> visitheading(visitor, heading));
                    }

                    private void skipNode(k visitor) {
                        // simply skip it
                        visitor.e();
                    }

                    // renders a heading and records it as a chapter
                    private void visitheading(k visitor, org.a.c.k heading) {
                        // length must be read before the heading's children and current after
                        // them. The chapter covers the text between the two values and records
                        // length as its start.
                        final int length = visitor.f();

                        visitor.a((s) heading);

                        visitor.a(length, new io.noties.markwon.core.spans.f(visitor.a().a(), heading.a()));

                        final int current = visitor.f();

                        visitor.d();

                        chapters.add(new TextChapter(visitor.c().subSequence(length, current), heading.a(), length));
                    }

                }).a();

    }

    public void render(TextView view, String markdownText) {
        // Empty input only clears the view. Chapters and footnote positions from the previous
        // render remain.
        if (TextUtils.isEmpty(markdownText))
            view.setText(null);
        else {
            chapters.clear();
            footnotePlugin.clearPositions();
            // The highlight color follows the target view, so it is set before each render.
            highlighter.setColor(view.getHighlightColor());
            markwon.a(view, markdownText);
        }
    }

    public void addFootnote(FootnoteClickListener listener) {
        footnotePlugin.setListener(listener);
    }

    /**
     * Returns the internal list itself, which the next non-empty render clears and refills.
     */
    public List<TextChapter> getChapters() {
        return chapters;
    }
}
