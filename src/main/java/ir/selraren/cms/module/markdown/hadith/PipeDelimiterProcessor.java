package ir.selraren.cms.module.markdown.hadith;

import org.commonmark.node.Node;
import org.commonmark.node.Text;

public class PipeDelimiterProcessor implements org.commonmark.parser.delimiter.DelimiterProcessor {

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
        return 3;
    }

    @Override
    public int getDelimiterUse(org.commonmark.parser.delimiter.DelimiterRun opener, org.commonmark.parser.delimiter.DelimiterRun closer) {
        // Only when both sides report exactly 3 do they pair; any other count gives 0.
        if (opener.length() == 3 && closer.length() == 3) {
            return 3;
        } else {
            return 0;
        }
    }

    @Override
    public void process(Text opener, Text closer, int delimiterUse) {
        Node tmp;

        // put nodes between delimiters into a hadith source node
        final HadithSourceNode hadithSourceNode = new HadithSourceNode();

        Node tmpNode = opener.getNext();
        // Stops at closer or at null; closer itself is never moved into the new node.
        while (tmpNode != null && tmpNode != closer) {
            // Saved before appendChild() takes the node, so the walk goes on from here whatever appendChild() does to
            // tmpNode.
            tmp = tmpNode.getNext();
            hadithSourceNode.appendChild(tmpNode);
            tmpNode = tmp;
        }
        opener.insertAfter(hadithSourceNode);
    }
}
