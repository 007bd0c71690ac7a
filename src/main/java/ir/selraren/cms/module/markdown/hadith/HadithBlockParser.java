/*
 * Turns a CommonMark block opened by a case-insensitive [hadith] tag into a HadithNode. The nested
 * factory starts a parser when a line, indented less than four columns, has '[' as its first
 * non-space character and contains [hadith]. Each following line goes to addLine until a line
 * containing [/hadith] arrives, and tryContinue ends the block on the next line. parseInlines then
 * joins the lines, strips both tags, and splits off a leading parenthesized source as the
 * subtitle, with the rest as the title.
 */
package ir.selraren.cms.module.markdown.hadith;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ir.selraren.cms.module.markdown.TextBuilder;

/**
 * Parser for hadith blocks
 */
public class HadithBlockParser extends org.commonmark.parser.block.AbstractBlockParser {

    private static final String TAG = HadithBlockParser.class.getSimpleName();

    private static final Pattern OPEN_PATTERN = Pattern.compile("\\[hadith]", Pattern.CASE_INSENSITIVE);
    private static final Pattern CLOSE_PATTERN = Pattern.compile("\\[/hadith]", Pattern.CASE_INSENSITIVE);
    private static final Pattern SOURCE_PATTERN = Pattern.compile("\\(.*?\\)", Pattern.CASE_INSENSITIVE);

    /**
     * The block returned by getBlock; processContent fills in its title and subtitle once every
     * line has been collected.
     */
    private final HadithNode node;

    private final Pattern endPattern;
    private boolean closed;

    /**
     * Receives each accepted line; it is built once in parseInlines and then set to null, so no
     * line may be added after that point.
     */
    private TextBuilder contentBuffer;

    private HadithBlockParser(Pattern endPattern) {

        this.node = new HadithNode();
        this.closed = false;

        this.contentBuffer = new TextBuilder();

        this.endPattern = endPattern;
    }

    @Override
    public org.commonmark.node.Block getBlock() {
        return this.node;
    }

    @Override
    public org.commonmark.parser.block.BlockContinue tryContinue(org.commonmark.parser.block.ParserState state) {
        // closed is set in addLine(CharSequence) once a line matched endPattern, and is checked before
        // anything else.
        if (closed) {
            return org.commonmark.parser.block.BlockContinue.finished();
        }
        if (state.isBlank() && endPattern == null) {
            return org.commonmark.parser.block.BlockContinue.finished();
        }

        // Until the closing tag has been seen, every line is accepted from the current index,
        // blank lines included.
        return org.commonmark.parser.block.BlockContinue.atIndex(state.getIndex());
    }

    @Override
    public void addLine(CharSequence line) {

        // no matter what is current line -> append it
        contentBuffer.append(line);

        // if end-pattern matches this line -> then this parser should be closed
        if (endPattern != null && endPattern.matcher(line).find()) {
            closed = true;
        }
    }

    private void processContent(String content) {
        String text = content;
        // Both tags are stripped in any case, so [HADITH] tags and the tag of an unclosed block go
        // too.
        if (endPattern.matcher(text).find()) {
            text = endPattern.matcher(text).replaceAll("");
        }
        text = OPEN_PATTERN.matcher(text).replaceAll("");

        // Example: "[hadith](Book 1) Some text[/hadith]" becomes "(Book 1) Some text" once both
        // tags are stripped; the text starts with '(', so "(Book 1)" at 0..8 is cut out, the
        // subtitle becomes "Book 1" and the title " Some text", keeping its leading space. A
        // parenthesis anywhere but the first character stays in the title.
        if (text.length() > 0 && text.charAt(0) == '(') {
            Matcher matcher = SOURCE_PATTERN.matcher(text);
            if (matcher.find()) {
                String source = matcher.group();
                // Only the matched group itself is removed; later identical text stays.
                text = text.substring(0, matcher.start()) + text.substring(matcher.end());
                // Strips every parenthesis from the match; .*? is lazy and '.' does not match line
                // breaks, so the source ends at the first ')' on the same line.
                source = source.replaceAll("[()]", "");
                node.setSubtitle(source);
            }
        }
        // The title is set even when stripping leaves it empty; HadithPlugin renders nothing for a
        // node whose title is empty.
        node.setTitle(text);
    }

    @Override
    public void parseInlines(org.commonmark.parser.InlineParser state) {
        final String content = contentBuffer.build();
        // we will exclude all empty blocks
        if (!TextUtils.isEmpty(content)) {
            processContent(content);
        }
        // help gc
        contentBuffer = null;
    }

    @Override
    public void closeBlock() {
    }

    public static class HadithBlockParserFactory extends org.commonmark.parser.block.AbstractBlockParserFactory {

        @Override
        public org.commonmark.parser.block.BlockStart tryStart(org.commonmark.parser.block.ParserState state, org.commonmark.parser.block.MatchedBlockParser matchedBlockParser) {
            int nextNonSpaceIndex = state.getNextNonSpaceIndex();
            CharSequence content = state.getLine();
            // Four or more columns of indent make the line indented code under CommonMark, so only
            // shallower lines may open a hadith block.
            if (state.getIndent() < 4 && content.charAt(nextNonSpaceIndex) == '[') {
                CharSequence subSequence = content.subSequence(nextNonSpaceIndex, content.length());
                if (OPEN_PATTERN.matcher(subSequence).find()) {
                    // The whole line, tag included, is handed to addLine from the current index;
                    // processContent removes the tags later.
                    return org.commonmark.parser.block.BlockStart.of(new org.commonmark.parser.block.BlockParser[]{new HadithBlockParser(CLOSE_PATTERN)}).atIndex(state.getIndex());
                }
            }
            return org.commonmark.parser.block.BlockStart.none();
        }
    }
}
