/*
 * Edits a content item's text inside a bottom sheet. The stored markdown comes from
 * ContentEditViewModel and is rendered into the EditText as styled spans by Markwon; saveContent
 * turns those spans back into markdown for the view model. The formatting methods wrap a selection
 * in markdown syntax, or append a placeholder, and render it, so formatting lives as spans rather
 * than visible markers. Saving runs four nested passes (appendParagraphs, appendQuoteRuns,
 * appendLines, appendSpans), each splitting its range at span transitions. Back presses write a
 * sheet state to the view model, and the observed state is applied to the sheet.
 */
package ir.selraren.cms.view.content;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BulletSpan;
import android.text.style.CharacterStyle;
import android.text.style.ParagraphStyle;
import android.text.style.QuoteSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import io.noties.markwon.Markwon;
import io.noties.markwon.core.spans.BlockQuoteSpan;
import io.noties.markwon.core.spans.BulletListItemSpan;
import io.noties.markwon.core.spans.EmphasisSpan;
import io.noties.markwon.core.spans.HeadingSpan;
import io.noties.markwon.core.spans.StrongEmphasisSpan;

import ir.dalrario.lib.utils.KeyboardUtils;
import ir.selraren.R;
import ir.selraren.cms.binding.ContentEditBinding;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.view.BottomSheetActivity;
import ir.selraren.cms.viewmodel.ContentEditViewModel;

public class ActivityEditorBottomSheet extends BottomSheetActivity implements  SheetEventListener{

    private static final String TAG = ActivityEditorBottomSheet.class.getSimpleName();
    private ContentEditBinding binding;
    /**
     * Set once in onCreate from the sheet view; setState checks it for null, while onBackPressed
     * uses it without a check.
     */
    private BottomSheetBehavior behavior;
    /**
     * Built in the constructor, so the same instance exists before onCreate registers it and is
     * still there for onDestroy to remove.
     */
    private EditorTextWatcher textWatcher;
    /**
     * Holds the selected sheet state: hideSheet and collapseSheet only write to it, and the change
     * reaches the sheet when observeSelectedTab calls setState.
     */
    private ContentEditViewModel presenter;
    private Markwon markwon;

    public ActivityEditorBottomSheet() {
        this.textWatcher = new EditorTextWatcher();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_editor);

        // A missing extra gives 0, which is passed on to the view model as is.
        long contentId = getIntent().getLongExtra("editor_extra_content_id", 0);


        markwon = Markwon.create(this);

        behavior = BottomSheetBehavior.from(binding.bottomSheet);
        behavior.setHideable(true);
        behavior.setSkipCollapsed(false);
        behavior.setBottomSheetCallback(createSheetCallback());

        binding.editText.addTextChangedListener(textWatcher);

        // The observers are registered after behavior and markwon exist, since showContent and
        // setState use both.
        presenter = ContentEditViewModel.create(this, contentId);
        presenter.observeContent(this, this::showContent);
        presenter.observeSelectedTab(this, this::setState);

        // A click on the root view finishes at once, without going through the view model's hidden
        // state.
        binding.root.setOnClickListener(this::onCloseClicked);

        binding.setContent(this);


    }

    private void onCloseClicked(View view) {
        finish();
    }


    @Override
    public void onSheetSlid(View sheet, float slideOffset) {

    }

    @Override
    public void onSheetStateChanged(View sheet, @BottomSheetBehavior.State int newState) {

        // Only the hidden state finishes; collapsing or expanding leaves the editor open.
        if (newState == BottomSheetBehavior.STATE_HIDDEN)
            finish();

    }

    @Override
    public void onSheetHidden() {
        // Goes through the view model, the same as back does, rather than setting the sheet state
        // directly.
        hideSheet();

    }


    private void showContent(Content content) {

        // A null content leaves the field as it is; otherwise the markdown is shown rendered as
        // styled spans, not as raw syntax, which is why saveContent has to convert spans back.
        if (content!=null)
            binding.editText.setText(markwon.toMarkdown(content.getText()));

    }

    private void setState(@BottomSheetBehavior.State int state) {

        if (behavior!=null) behavior.setState(state);

    }

    @Override
    protected void onDestroy() {
        // Removes the same instance that onCreate added.
        binding.editText.removeTextChangedListener(textWatcher);
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Every finish path, including the root click and the hidden state, hides the keyboard
        // first.
        KeyboardUtils.hide(this);
        super.finish();
    }

    @Override
    public View getSheetView() {
        // No sheet or header view is given to the base class.
        return null;
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public void onBackPressed() {

        // From expanded, back collapses; from any other state it hides, so two presses close an
        // expanded editor. super.onBackPressed is never called.
        if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
            collapseSheet();
        else
            hideSheet();
    }

    private void hideSheet() {

        // Only the view model changes here; the sheet follows when the observed state is passed to
        // setState.
        presenter.setSelectedTab(BottomSheetBehavior.STATE_HIDDEN);

    }

    private void collapseSheet() {

        presenter.setSelectedTab(BottomSheetBehavior.STATE_COLLAPSED);

    }

    @Override
    public void saveContent() {

        StringBuilder builder = new StringBuilder();

        // The editor's Editable is also a Spanned, so the cast holds; the whole text is converted,
        // not just the selection.
        appendMarkdown(builder, (Spanned) binding.editText.getText());

        // The markdown string, not the spans, is what goes to the view model.
        presenter.updateContentText(builder.toString());
    }

    @Override
    public void applyBold() {
        int start = binding.editText.getSelectionStart();
        int end = binding.editText.getSelectionEnd();

        CharSequence sp;
        // With a selection, the selected characters are wrapped in ** and rendered by Markwon, and
        // the styled result replaces the selection. Joining with a String keeps only the
        // characters, so spans already inside the selection are lost. Example: selecting hello
        // gives **hello**, which comes back as hello carrying a bold span.
        if (end > start) {
            CharSequence sub = binding.editText.getText().subSequence(start, end);

            sp = "**" + sub + "**";
            Spanned t = markwon.toMarkdown(sp.toString());
            binding.editText.getText().replace(start, end, t);

        } else {
            // With no selection, a placeholder word from resources is rendered bold and appended
            // at the end of the text, not at the cursor.
            String mark1 = "**" + getString(R.string.mark_bold) + "**";
            sp = markwon.toMarkdown(mark1);
            binding.editText.append(sp);
        }

    }

    @Override
    public void applyItalic() {
        int start = binding.editText.getSelectionStart();
        int end = binding.editText.getSelectionEnd();

        CharSequence sp;
        // Works like applyBold with single * markers, so the result carries an italic emphasis
        // span instead.
        if (end > start) {
            CharSequence sub = binding.editText.getText().subSequence(start, end);

            sp = "*" + sub + "*";
            Spanned t = markwon.toMarkdown(sp.toString());
            binding.editText.getText().replace(start, end, t);

        } else {
            String mark1 = "*" + getString(R.string.mark_italic) + "*";
            sp = markwon.toMarkdown(mark1);
            binding.editText.append(sp);
        }



    }

    /**
     * Same selection handling as applyBold, but the text gets an UnderlineSpan directly.
     */
    @Override
    public void applyUnderline() {
        int start = binding.editText.getSelectionStart();
        int end = binding.editText.getSelectionEnd();

        if (end > start) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the range from being
            // underlined; appendSpans later writes this span as <u> and </u>.
            binding.editText.getText().setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {
            String mark1 = getString(R.string.mark_under_line);
            SpannableString underlined = new SpannableString(mark1);
            underlined.setSpan(new UnderlineSpan(), 0, mark1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The placeholder is appended at the end of the text, as in the other apply methods.
            binding.editText.append(underlined);
        }

    }

    @Override
    public void applyH1() {
        int start = binding.editText.getSelectionStart();
        int end = binding.editText.getSelectionEnd();

        CharSequence sp;
        // The "# " prefix makes Markwon render a level 1 heading; appendLines later reads the
        // heading level back to write the same number of # signs.
        if (end > start) {
            CharSequence sub = binding.editText.getText().subSequence(start, end);

            sp = "# " + sub;
            Spanned t = markwon.toMarkdown(sp.toString());
            binding.editText.getText().replace(start, end, t);

        } else {
            String mark1 = "# " + getString(R.string.mark_h1);
            sp = markwon.toMarkdown(mark1);
            binding.editText.append(sp);
        }

    }

    @Override
    public void applyH2() {
        int start = binding.editText.getSelectionStart();
        int end = binding.editText.getSelectionEnd();

        CharSequence sp;
        // Same as applyH1, with a level 2 prefix.
        if (end > start) {
            CharSequence sub = binding.editText.getText().subSequence(start, end);

            sp = "## " + sub;
            Spanned t = markwon.toMarkdown(sp.toString());
            binding.editText.getText().replace(start, end, t);

        } else {
            String mark1 = "## " + getString(R.string.mark_h2);
            sp = markwon.toMarkdown(mark1);
            binding.editText.append(sp);
        }

    }

    @Override
    public void applyH3() {
        int start = binding.editText.getSelectionStart();
        int end = binding.editText.getSelectionEnd();

        CharSequence sp;
        // Same as applyH1, with a level 3 prefix.
        if (end > start) {
            CharSequence sub = binding.editText.getText().subSequence(start, end);

            sp = "### " + sub;
            Spanned t = markwon.toMarkdown(sp.toString());
            binding.editText.getText().replace(start, end, t);

        } else {
            String mark1 = "### " + getString(R.string.mark_h3);
            sp = markwon.toMarkdown(mark1);
            binding.editText.append(sp);
        }

    }

    @Override
    public void applyQuote() {
        int start = binding.editText.getSelectionStart();
        int end = binding.editText.getSelectionEnd();

        CharSequence sp;
        // The "> " prefix makes Markwon render a block quote, which appendQuoteRuns turns back
        // into a "> " prefix on save.
        if (end > start) {
            CharSequence sub = binding.editText.getText().subSequence(start, end);

            sp = "> " + sub;
            Spanned t = markwon.toMarkdown(sp.toString());
            binding.editText.getText().replace(start, end, t);

        } else {
            String mark1 = "> " + getString(R.string.mark_quote);
            sp = markwon.toMarkdown(mark1);
            binding.editText.append(sp);
        }

    }

    //+++++++++++++++ CONVERT SPANNED TO MARKDOWN



    private static void appendMarkdown(StringBuilder builder, @NonNull Spanned spanned) {

        // Conversion works in nested levels: paragraph-style runs, quote runs inside them, lines
        // inside those, then character-style runs within each line.
        appendParagraphs(builder, spanned);
    }

    /**
     * Splits the range at BlockQuoteSpan boundaries. Each run gets one "> " per quote span over it, so
     * two nested quotes give "> > ". The prefix is written once per run, not once per line.
     */
    private static void appendQuoteRuns(StringBuilder builder, Spanned spanned, int start, int end) {

        int runStart = start;

        while (runStart < end) {
            // nextSpanTransition returns end when no quote span starts or stops before it, so a
            // range with no quotes is a single run with no prefix.
            final int runEnd = spanned.nextSpanTransition(runStart, end, BlockQuoteSpan.class);
            final BlockQuoteSpan[] quotes = spanned.getSpans(runStart, runEnd, BlockQuoteSpan.class);
            for (final BlockQuoteSpan ignored : quotes) {
                builder.append("> ");
            }
            appendLines(builder, spanned, runStart, runEnd);
            runStart = runEnd;
        }
    }

    private static void appendParagraphs(StringBuilder builder, final Spanned spanned) {

        final int length = spanned.length();

        /*
        We use paragraph spans as containers, but we still need to
        break paragraphs into runs for quotes (and further for other non paragraph styles)
         */

        int runStart = 0;

        // For empty text the loop doesn't run and nothing is written.
        while (runStart < length) {

            // Each run ends where any paragraph-style span starts or ends, so all lines in a run
            // share one set of paragraph spans.
            final int runEnd = spanned.nextSpanTransition(runStart, length, ParagraphStyle.class);

            appendQuoteRuns(builder, spanned, runStart, runEnd);

            runStart = runEnd;
        }
    }

    private static void appendLines(@NonNull StringBuilder builder, @NonNull Spanned spanned, final int start, final int end) {

        // also do not forget about EMPTY lines, they indicate paragraphs

        boolean emptyLine = false;
        int next;
        // The loop runs while i <= end, so a range ending in a newline still visits the empty
        // position after it. Example: for "ab\ncd" with end 5, i=0 finds the newline at 2, then
        // i=3 finds none, next becomes 5 and "cd" is written; for "ab\n" with end 3, i=3 gives
        // next == i and an empty line.
        for (int i = start; i <= end; i = next + 1) {

            next = TextUtils.indexOf(spanned, '\n', i, end);
            if (next < 0) next = end;

            // An empty line is written as <br>; if a list block is open, it is first closed with a
            // blank line.
            if (next == i) {
                // empty line indicates paragraph

                if (emptyLine) {
                    builder.append("\n");
                    emptyLine = false;
                }

                builder.append("<br>\n");

            } else {

                // Only paragraph spans overlapping this one line are checked.
                final ParagraphStyle[] spans = spanned.getSpans(i, next, ParagraphStyle.class);
                boolean isListItem = false;
                for (ParagraphStyle span : spans) {
                    final int flags = spanned.getSpanFlags(span);
                    // A BulletSpan carrying SPAN_PARAGRAPH flags, or a rendered BulletListItemSpan,
                    // makes the line a list item. Other paragraph styles are ignored here.
                    if (((flags & Spannable.SPAN_PARAGRAPH) == Spannable.SPAN_PARAGRAPH && span instanceof BulletSpan) || span instanceof BulletListItemSpan) {
                        isListItem = true;
                        break;
                    }
                }

                // line with list based require one empty line preceding it

                if (isListItem && !emptyLine) {
                    emptyLine = true;
                    builder.append("\n");
                }

                if (emptyLine && !isListItem) {
                    emptyLine = false;
                    builder.append("\n");
                }

                if (isListItem) {
                    builder.append("* ");
                }

                final HeadingSpan[] headings = spanned.getSpans(i, next, HeadingSpan.class);
                if (headings.length > 0) {
                    // Only the first heading span counts; append copies the first level characters
                    // of "######", so level 2 writes "## ", and the level must be between 0 and 6
                    // for that append.
                    builder.append("######", 0, headings[0].getLevel()).append(" ");
                }

                appendSpans(builder, spanned, i, next);

                // Every non-empty line ends with a newline, including the last one.
                builder.append("\n");

                if (next == end && emptyLine) {
                    // if next ends the last string, let's add empty string after line
                    // (this would indicate paragraph end)
                    builder.append("\n");
                    emptyLine = false;
                }
            }
        }
    }

    // should be called with single line
    private static void appendSpans(@NonNull StringBuilder builder, @NonNull Spanned spanned, int start, int end) {

        int spanStart = start;

        while (spanStart < end) {

            // Each run ends where any character style starts or ends, so every span found for it
            // covers the whole run.
            int spanEnd = spanned.nextSpanTransition(spanStart, end, CharacterStyle.class);

            final CharacterStyle[] spans = spanned.getSpans(spanStart, spanEnd, CharacterStyle.class);
            // Opening markers follow the order getSpans returns, and closing markers below go in
            // reverse, so nested styles close inside out. A StyleSpan with BOLD_ITALIC writes **
            // then *, giving ***text***.
            for (CharacterStyle span : spans) {
                if (span instanceof StyleSpan || span instanceof StrongEmphasisSpan || span instanceof EmphasisSpan) {
                    int style = span instanceof StyleSpan ? ((StyleSpan) span).getStyle() : span instanceof StrongEmphasisSpan ? Typeface.BOLD : Typeface.ITALIC;
                    if ((style & android.graphics.Typeface.BOLD) != 0) {
                        builder.append("**");
                    }
                    if ((style & Typeface.ITALIC) != 0) {
                        builder.append("*");
                    }
                }
                if (span instanceof UnderlineSpan) {
                    builder.append("<u>");
                }
                if (span instanceof StrikethroughSpan) {
                    builder.append("~~");
                }
                if (span instanceof URLSpan) {
                    builder.append("[");
                }
            }

            // Markers open and close around each run, so one bold span split by an underline comes
            // out in pieces. Example: bold "ab" with "b" also underlined, bold returned first,
            // writes **a** then **<u>b</u>**.
            builder.append(spanned.subSequence(spanStart, spanEnd));

            for (int i = spans.length - 1; i >= 0; i--) {
                if (spans[i] instanceof URLSpan) {
                    // A URL span becomes a markdown link around the run's text, with the span's
                    // URL as target.
                    builder.append("](").append(((URLSpan) spans[i]).getURL()).append(")");
                }
                if (spans[i] instanceof StrikethroughSpan) {
                    builder.append("~~");
                }
                if (spans[i] instanceof UnderlineSpan) {
                    builder.append("</u>");
                }
                if (spans[i] instanceof StyleSpan || spans[i] instanceof StrongEmphasisSpan || spans[i] instanceof EmphasisSpan) {
                    int style = spans[i] instanceof StyleSpan ? ((StyleSpan) spans[i]).getStyle() : spans[i] instanceof StrongEmphasisSpan ? Typeface.BOLD : Typeface.ITALIC;
                    if ((style & android.graphics.Typeface.BOLD) != 0) {
                        builder.append("**");
                    }
                    if ((style & Typeface.ITALIC) != 0) {
                        builder.append("*");
                    }
                }
            }
            spanStart = spanEnd;
        }
    }

    /**
     * Registered on the editor in onCreate and removed in onDestroy; none of its callbacks react
     * to edits.
     */
    private class EditorTextWatcher implements TextWatcher {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
