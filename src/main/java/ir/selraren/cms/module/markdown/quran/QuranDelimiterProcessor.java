/*
 * Turns text between double pipes, as in ||text||, into a QuranEmphasisNode holding the nodes that
 * lay between them.
 */
package ir.selraren.cms.module.markdown.quran;

import org.commonmark.node.Node;
import org.commonmark.node.Text;
import org.commonmark.parser.delimiter.DelimiterProcessor;
import org.commonmark.parser.delimiter.DelimiterRun;

public class QuranDelimiterProcessor implements DelimiterProcessor {

    @Override
    public char getOpeningCharacter() {
        return '|';
    }

    @Override
    public char getClosingCharacter() {
        return '|';
    }

    @Override
    public int getMinLength() {
        // fixme hardcoded value
        return 2;
    }

    @Override
    public int getDelimiterUse(DelimiterRun opener, DelimiterRun closer) {
        // Only runs of exactly two pipes on both sides pair up; returning 0 for a run of three
        // leaves that pair unmatched.
        if (opener.length() == 2
                && closer.length() == 2) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public void process(Text opener, Text closer, int delimitersUsed) {
        final Node style = new QuranEmphasisNode();
        // move the nodes between the delimiters into the new node
        Node node = opener.getNext();
        // The next sibling is read before appendChild, which unlinks the node from its old place;
        // the closer itself stays outside.
        while (node != null && node != closer) {
            Node n = node.getNext();
            style.appendChild(node);
            node = n;
        }
        // place the new node after the opening delimiter
        opener.insertAfter(style);
    }
}
