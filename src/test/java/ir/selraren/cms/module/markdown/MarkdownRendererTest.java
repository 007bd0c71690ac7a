/*
 * Robolectric tests that render markdown into TextViews and inspect the Spanned that results. A
 * helper asserts that each span type occurs exactly once and returns the text it covers. The tests
 * check the inline and block markup for footnotes, quran and hadith quotes, highlights and lists,
 * and that a source repeated inside a quote stays in the text. They also check upper-case tags,
 * that headings are collected as chapters on the shared MarkdownRenderer instance, that footnote
 * clicks report line tops through a registered callback, and that empty text clears the view.
 */
package ir.selraren.cms.module.markdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.TextView;

import io.noties.markwon.core.spans.BulletListItemSpan;
import io.noties.markwon.core.spans.EmphasisSpan;
import io.noties.markwon.core.spans.LinkSpan;
import io.noties.markwon.html.span.SuperScriptSpan;

import ir.selraren.cms.model.TextChapter;
import ir.selraren.cms.view.ViewUtils;
import ir.selraren.cms.module.markdown.footnote.FootnoteInlineSpan;
import ir.selraren.cms.module.markdown.footnote.FootnoteSpan;
import ir.selraren.cms.module.markdown.hadith.HadithBlockSpan;
import ir.selraren.cms.module.markdown.hadith.HadithInlineSpan;
import ir.selraren.cms.module.markdown.quran.QuranBlockSpan;
import ir.selraren.cms.module.markdown.quran.QuranInlineSpan;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Markdown as the reader shows it: the binding adapter ViewUtils.setMarkdownText renders through
 * MarkdownRenderer into a TextView.
 */
@RunWith(RobolectricTestRunner.class)
public class MarkdownRendererTest {

    /**
     * A set-up Activity gives the views a real context and, in the footnote test, a window to lay
     * out in.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private Spanned render(TextView view, String markdown) {
        ViewUtils.setMarkdownText(view, markdown);
        return (Spanned) view.getText();
    }

    /**
     * Fails unless exactly one span of the type is present, so a stray span and a missing one both
     * fail; returns the substring the span covers.
     */
    private static String spanned(Spanned text, Class<?> type) {
        Object[] spans = text.getSpans(0, text.length(), type);
        assertEquals(type.getSimpleName(), 1, spans.length);
        return text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString();
    }

    @Test
    public void eachSyntaxGetsItsSpanOnItsText() {
        TextView view = new TextView(activity);
        // This highlight colour is expected back on the BackgroundColorSpan made for !!marked!!.
        view.setHighlightColor(0xFF123456);
        // [] and [note] are not footnote references and stay as typed, while [1] is one, with its
        // body in the last paragraph.
        Spanned text = render(view, "See [] and [note] with *care* a reference [1] here.\n\n"
                + "[quran](Baqara 2) In the name[/quran]\n\n"
                + "[hadith](Kafi) Knowledge is light[/hadith]\n\n"
                + "Inline ||(Nur) verse|| and |||(Kafi) saying||| with !!marked!! text.\n\n"
                + "- one\n- two\n\n"
                + "[1] The footnote body.");

        // Emphasis markers leave the text, while bracketed text stays.
        assertTrue(text.toString(), text.toString().startsWith("See [] and [note] with care a reference [1] here.\n"));
        assertEquals("care", spanned(text, EmphasisSpan.class));
        // The reference [1] carries both a footnote span and a superscript span, and a
        // FootnoteSpan also covers a [1]; spanned checks that each occurs only once.
        assertEquals("[1]", spanned(text, FootnoteInlineSpan.class));
        assertEquals("[1]", spanned(text, SuperScriptSpan.class));
        assertEquals("[1]", spanned(text, FootnoteSpan.class));
        // Block tags leave the text, and the source in parentheses becomes the span's link; trim
        // drops the surrounding whitespace the block keeps.
        assertEquals("In the name", spanned(text, QuranBlockSpan.class).trim());
        assertEquals("Baqara 2", text.getSpans(0, text.length(), QuranBlockSpan.class)[0].getLink());
        assertEquals("Knowledge is light", spanned(text, HadithBlockSpan.class).trim());
        assertEquals("Kafi", text.getSpans(0, text.length(), HadithBlockSpan.class)[0].getLink());
        // Inline quotes keep the space that follows the (source), so the covered text starts with
        // a space.
        assertEquals(" verse", spanned(text, QuranInlineSpan.class));
        assertEquals(" saying", spanned(text, HadithInlineSpan.class));
        // The inline hadith span is read as a LinkSpan to reach its link.
        assertEquals("Kafi", ((LinkSpan) text.getSpans(0, text.length(), HadithInlineSpan.class)[0]).getLink());
        assertEquals("marked", spanned(text, BackgroundColorSpan.class));
        assertEquals(0xFF123456, text.getSpans(0, text.length(), BackgroundColorSpan.class)[0].getBackgroundColor());
        // Each list item gets its own bullet span, two here.
        assertEquals(2, text.getSpans(0, text.length(), BulletListItemSpan.class).length);
    }

    @Test
    public void aRepeatedSourceInTheTextIsKept() {
        // Only the source right after the opening mark becomes the link, and a later one with the
        // same text stays in the body.
        Spanned quran = render(new TextView(activity), "[quran](Ali) Say (Ali) twice[/quran]\n\nInline ||(Nur) light (Nur) here|| end.");
        assertEquals("Say (Ali) twice", spanned(quran, QuranBlockSpan.class).trim());
        assertEquals(" light (Nur) here", spanned(quran, QuranInlineSpan.class));

        Spanned hadith = render(new TextView(activity), "[hadith](Kafi) Read (Kafi) again[/hadith]\n\nInline |||(Kafi) word (Kafi) said||| end.");
        assertEquals("Read (Kafi) again", spanned(hadith, HadithBlockSpan.class).trim());
        assertEquals(" word (Kafi) said", spanned(hadith, HadithInlineSpan.class));
    }

    @Test
    public void upperCaseTagsAreTakenOutOfTheText() {
        // Tags written in upper case are matched just like lower-case ones.
        Spanned text = render(new TextView(activity), "[QURAN](Baqara 2) In the name[/QURAN]\n\n[HADITH](Kafi) Knowledge is light[/HADITH]");
        assertEquals("In the name", spanned(text, QuranBlockSpan.class).trim());
        assertEquals("Baqara 2", text.getSpans(0, text.length(), QuranBlockSpan.class)[0].getLink());
        assertEquals("Knowledge is light", spanned(text, HadithBlockSpan.class).trim());
        assertEquals("Kafi", text.getSpans(0, text.length(), HadithBlockSpan.class)[0].getLink());
    }

    @Test
    public void headingsBecomeChaptersWithLevelAndOffset() {
        Spanned text = render(new TextView(activity), "# Start\n\nIntro text.\n\n## Part two\n\nMore.");

        // Chapters are read from the shared renderer and reflect the last render call.
        List<TextChapter> chapters = MarkdownRenderer.getInstance().getChapters();
        assertEquals(2, chapters.size());
        assertEquals("Start", chapters.get(0).getText().toString());
        assertEquals(1, chapters.get(0).getLevel());
        assertEquals(0, chapters.get(0).getIndex());
        assertEquals("Part two", chapters.get(1).getText().toString());
        assertEquals(2, chapters.get(1).getLevel());
        // getIndex is the heading's character offset in the rendered text: 0 for the first and the
        // position of Part two for the second.
        assertEquals(text.toString().indexOf("Part two"), chapters.get(1).getIndex());
    }

    @Test
    public void footnoteClicksGiveTheLineOfTheOtherEnd() throws InterruptedException {
        TextView view = new TextView(activity);
        // Attaching the view gives it a Layout, from which the line tops are read.
        activity.setContentView(view);
        AtomicInteger top = new AtomicInteger(-1);
        MarkdownRenderer.getInstance().addFootnote(top::set);
        Spanned text = render(view, "A reference [2] here.\n\nSecond paragraph.\n\nThird one.\n\n[2] The body.");
        // Idling the main looper runs the pending layout pass.
        shadowOf(Looper.getMainLooper()).idle();

        // The line top of the line holding the body's [2], its last occurrence, must lie below the
        // first line.
        int bodyLineTop = view.getLayout().getLineTop(view.getLayout().getLineForOffset(text.toString().lastIndexOf("[2]")));
        assertTrue(bodyLineTop > 0);
        FootnoteInlineSpan reference = text.getSpans(0, text.length(), FootnoteInlineSpan.class)[0];
        // The positions are measured on the UI thread after the layout.
        for (int i = 0; i < 100 && top.get() != bodyLineTop; i++) {
            // Clicks are repeated until the callback reports the body's line top, for up to 100
            // tries 20 ms apart.
            reference.onClick(view);
            Thread.sleep(20);
        }
        assertEquals(bodyLineTop, top.get());

        // Clicking the body's footnote span reports the top of the reference's line, the first
        // line, so 0.
        text.getSpans(0, text.length(), FootnoteSpan.class)[0].onClick(view);
        assertEquals(0, top.get());
    }

    @Test
    public void emptyTextClearsTheView() {
        TextView view = new TextView(activity);
        render(view, "Some text");
        // An empty string leaves the view with no text instead of keeping the earlier render.
        ViewUtils.setMarkdownText(view, "");
        assertEquals("", view.getText().toString());
    }
}
