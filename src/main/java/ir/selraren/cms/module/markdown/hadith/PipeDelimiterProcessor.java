package ir.selraren.cms.module.markdown.hadith;

import org.a.c.s;
import org.a.c.x;

public class PipeDelimiterProcessor implements org.a.d.b.a_2 {

    @Override
    public char a() {
        return '|';
    }

    @Override
    public char b() {
        return '|';
    }

    @Override
    public int c() {
        return 3;
    }

    @Override
    public int a(org.a.d.b.b_2 opener, org.a.d.b.b_2 closer) {
        // Only when both sides report exactly 3 do they pair; any other count gives 0.
        if (opener.c() == 3 && closer.c() == 3) {
            return 3;
        } else {
            return 0;
        }
    }

    @Override
    public void a(x opener, x closer, int delimiterUse) {
        s tmp;

        // put nodes between delimiters into a hadith source node
        final HadithSourceNode hadithSourceNode = new HadithSourceNode();

        s tmpNode = opener.h();
        // Stops at closer or at null; closer itself is never moved into the new node.
        while (tmpNode != null && tmpNode != closer) {
            // Saved before b() takes the node, so the walk goes on from here whatever b() does to
            // tmpNode.
            tmp = tmpNode.h();
            hadithSourceNode.b(tmpNode);
            tmpNode = tmp;
        }
        opener.c(hadithSourceNode);
    }
}
