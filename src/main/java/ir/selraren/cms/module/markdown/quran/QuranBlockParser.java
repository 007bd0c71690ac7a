/*
 * Recognises a [quran] … [/quran] block and turns it into a QuranBlockNode. The nested factory
 * starts a parser on a line indented under four columns whose first non-space character is '[' and
 * which contains the open tag. tryContinue and addLine then collect lines until one holds the
 * close tag. parseInlines runs afterwards: it strips both tags, moves a leading parenthesized part
 * into the subtitle and keeps the rest as the title.
 */
package ir.selraren.cms.module.markdown.quran;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.commonmark.node.Block;
import org.commonmark.parser.InlineParser;
import org.commonmark.parser.block.AbstractBlockParser;
import org.commonmark.parser.block.AbstractBlockParserFactory;
import org.commonmark.parser.block.BlockContinue;
import org.commonmark.parser.block.BlockStart;
import org.commonmark.parser.block.MatchedBlockParser;
import org.commonmark.parser.block.ParserState;

import ir.selraren.cms.module.markdown.TextBuilder;

public class QuranBlockParser extends AbstractBlockParser {

    private static final String TAG = QuranBlockParser.class.getSimpleName();
    /**
     * Both tags match case-insensitively, so [QURAN] and [/Quran] work too.
     */
    private static final Pattern OPEN_PATTERN = Pattern.compile("\\[quran]", Pattern.CASE_INSENSITIVE);
    private static final Pattern CLOSE_PATTERN = Pattern.compile("\\[/quran]", Pattern.CASE_INSENSITIVE);
    /**
     * The lazy match ends at the first ')': in "(a (b) c)x" it takes "(a (b)".
     */
    private static final Pattern PARENS_PATTERN = Pattern.compile("\\(.*?\\)", Pattern.CASE_INSENSITIVE);

    private final QuranBlockNode node = new QuranBlockNode();
    private final Pattern closePattern;
    /**
     * Set on the close-tag line, so the next tryContinue ends the block; that line itself is still
     * collected.
     */
    private boolean closed = false;
    private TextBuilder textBuffer = new TextBuilder();

    private QuranBlockParser(Pattern closePattern) {
        this.closePattern = closePattern;
    }

    @Override
    public Block getBlock() {
        return node;
    }

    @Override
    public BlockContinue tryContinue(ParserState parserState) {
        if (closed) {
            return BlockContinue.finished();
        }

        // Only applies without a close pattern; the factory always passes one, so blank lines stay
        // inside the block.
        if (parserState.isBlank() && closePattern == null) {
            return BlockContinue.finished();
        }

        return BlockContinue.atIndex(parserState.getIndex());
    }

    @Override
    public void addLine(CharSequence line) {
        textBuffer.append(line);
        // The close tag may sit on the opening line, and then the block holds only that line.
        if (closePattern != null && closePattern.matcher(line).find()) {
            closed = true;
        }
    }

    private void processContent(String contents) {

        // First, remove open/close tag

        if (closePattern.matcher(contents).find()) {
            contents = closePattern.matcher(contents).replaceAll("");
        }
        contents = OPEN_PATTERN.matcher(contents).replaceAll("");

        // Then, take a leading parenthesized part as the subtitle

        if (contents.length() > 0 && contents.charAt(0) == '(') {
            final Matcher matcher = PARENS_PATTERN.matcher(contents);
            if (matcher.find()) {
                String author = matcher.group();
                // Only the leading group is removed; later occurrences stay in the title.
                contents = contents.substring(matcher.end());
                // Strips every parenthesis left in the match, so "(a (b)" becomes "a b".
                author = author.replaceAll("[()]", "");
                node.setSubtitle(author);
            }
        }
        node.setTitle(contents);
    }

    @Override
    public void parseInlines(InlineParser inlineParser) {
        String text = textBuffer.build();
        // Empty text leaves the title and subtitle unset.
        if (!TextUtils.isEmpty(text)) {
            processContent(text);
        }
        // The buffer is released here, so addLine must not run after this.
        textBuffer = null;
    }

    @Override
    public void closeBlock() {
    }

    public static class QuranBlockParserFactory extends AbstractBlockParserFactory {

        @Override public BlockStart tryStart(ParserState state, MatchedBlockParser matchedBlockParser) {
            final CharSequence line = state.getLine();
            final int nonSpaceIndex = state.getNextNonSpaceIndex();
            if (state.getIndent() < 4 && line.charAt(nonSpaceIndex) == '[') {
                final Matcher matcher = OPEN_PATTERN.matcher(line.subSequence(nonSpaceIndex, line.length()));
                if (matcher.find()) {
                    // The whole line, tag included, goes to addLine; processContent removes the
                    // tag later.
                    return BlockStart.of(new QuranBlockParser(CLOSE_PATTERN))
                            .atIndex(state.getIndex());
                }
            }
            return BlockStart.none();
        }
    }
}
