package ir.selraren.cms.module.markdown.footnote;

import io.noties.markwon.p;
import io.noties.markwon.r;

/**
 * Returns a new style span per node and keeps no state.
 */
public class FootnoteStyleSpanFactory implements r {

    @Override
    public Object a(final io.noties.markwon.f configuration, final p renderProps) {
        return new FootnoteStyleSpan();
    }
}
