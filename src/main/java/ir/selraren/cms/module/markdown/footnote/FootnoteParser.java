/*
 * Stands in for the standard inline parser. It scans text one character at a time, turns "!!…!!"
 * runs into highlight nodes and bracketed numbers into footnote nodes, and buffers everything
 * else. Buffered text is flushed through a nested commonmark inline parser before each special
 * node and at the end, so output order matches input order. Position, buffer and output are
 * per-parse state, and parse resets them.
 */
package ir.selraren.cms.module.markdown.footnote;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ir.selraren.cms.module.markdown.hadith.PipeDelimiterProcessor;
import ir.selraren.cms.module.markdown.highlight.HighlightNode;
import ir.selraren.cms.module.markdown.quran.QuranDelimiterProcessor;

import org.commonmark.internal.InlineParserContextImpl;
import org.commonmark.internal.InlineParserImpl;
import org.commonmark.node.Node;
import org.commonmark.node.Text;

public class FootnoteParser implements org.commonmark.parser.InlineParser {

    private final static String TAG = FootnoteParser.class.getSimpleName();
    private static final Pattern REFERENCE_PATTERN = Pattern.compile("\\[\\d+]", Pattern.CASE_INSENSITIVE);
    private static final Pattern BRACKET_PATTERN = Pattern.compile("[\\[\\]]", Pattern.CASE_INSENSITIVE);
    private static final Pattern HIGHLIGHT_PATTERN = Pattern.compile("!!.*?!!", Pattern.CASE_INSENSITIVE);

    private String source;
    private int position;
    private Node output;
    /**
     * Reused for every flush. It is built with the Quran and pipe delimiter processors and an
     * empty link reference map.
     */
    private InlineParserImpl renderer = new InlineParserImpl(new InlineParserContextImpl(
            Arrays.asList(new org.commonmark.parser.delimiter.DelimiterProcessor[]{
                    new QuranDelimiterProcessor(),
                    new PipeDelimiterProcessor()}), Collections.emptyMap()));
    private StringBuilder buffer = new StringBuilder();

    List<String> footnotes = new ArrayList<>();

    public FootnoteParser() {
    }

    @Override
    public void parse(final String input, final Node output) {
        this.output = output;
        // The input is trimmed, so the startsWith check in parseReference sees the first non-blank
        // character.
        this.source = input.trim();
        this.position = 0;

        clearBuffer();

        while (parseNext()) ;

        flushBuffer();
    }

    private boolean parseNext() {
        // A literal NUL character in the input also stops the loop, because peekChar uses it to
        // mark the end.
        char next = peekChar();
        if (next == '\0')
            return false;

        boolean parsed = false;

        switch (next) {
            case '!':
                parsed = parseHighlight();
                break;
            case '[':
                parsed = parseReference();
                break;
        }

        // When no pattern matches at '!' or '[', that single character falls back to plain text,
        // so "[a]" stays text.
        if (!parsed) {
            position++;
            buffer.append(next);
        }

        return true;
    }

    private boolean parseHighlight() {
        // The dot does not cross newlines, so a highlight must close on the same line. For
        // example, "!!hi!! x" gives HighlightNode("hi").
        String match = matchPattern(HIGHLIGHT_PATTERN);
        if (match == null)
            return false;

        // Pending text is flushed first so that it comes before the highlight node in the output.
        flushBuffer();

        HighlightNode highlightNode = new HighlightNode(match.replaceAll("(!!)", ""));
        output.appendChild(highlightNode);

        return true;
    }

    private boolean parseReference() {
        String match = matchPattern(REFERENCE_PATTERN);
        if (match == null)
            return false;

        // Text starting with a reference is the footnote itself, otherwise it is a reference to one.
        FootnoteNode footnoteNode;
        // The test is on the whole trimmed source, not on the match position. In "[1] note [2]"
        // both become FootnoteNode, while in "see [2]" the match becomes FootnoteRefNode.
        if (source.startsWith("[")) {
            footnoteNode = new FootnoteNode(match);
        } else footnoteNode = new FootnoteRefNode(match);

        // Strips the brackets, so "[12]" gives 12. A digit run beyond int range makes
        // Integer.valueOf throw NumberFormatException.
        int number = Integer.valueOf(match.replaceAll("[\\[\\]]", ""));
        footnoteNode.setIndex(number);

        flushBuffer();
        output.appendChild(footnoteNode);

        return true;
    }

    private String matchPattern(final Pattern pattern) {
        if (position >= source.length())
            return null;
        // lookingAt within the region anchors the match at position. On failure, position is left
        // unchanged so the fallback can consume one character.
        Matcher matcher = pattern.matcher(source);
        matcher.region(position, source.length());
        if (matcher.lookingAt()) {
            position = matcher.end();
            return matcher.group();
        }
        return null;
    }

    private char peekChar() {
        if (position < source.length())
            return source.charAt(position);
        return '\0';
    }

    // Parses the buffered plain text, keeping a leading and trailing space or newline.
    private void flushBuffer() {
        if (buffer.length() > 0) {

            char begin = buffer.charAt(0);
            if (begin == '\n')
                output.appendChild(new Text("\n"));
            else if (begin == ' ')
                output.appendChild(new Text(" "));

            // Read before clearBuffer empties the buffer. For "see ", the text is parsed and then
            // Text(" ") follows; for " here", Text(" ") comes first and then the text is parsed.
            char end = buffer.charAt(buffer.length() - 1);

            String value = buffer.toString();
            renderer.parse(value, output);
            clearBuffer();

            if (end == '\n')
                output.appendChild(new Text("\n"));
            else if (end == ' ')
                output.appendChild(new Text(" "));
        }
    }

    private void clearBuffer() {
        if (buffer.length() > 0)
            buffer.delete(0, buffer.length());
    }

    /**
     * The context is unused. Each request gets a fresh parser, so per-parse state is never shared.
     */
    private static org.commonmark.parser.InlineParser createParser(final org.commonmark.parser.InlineParserContext context) {
        return new FootnoteParser();
    }

    public static org.commonmark.parser.InlineParserFactory factory() {
        return FootnoteParser::createParser;
    }
}
