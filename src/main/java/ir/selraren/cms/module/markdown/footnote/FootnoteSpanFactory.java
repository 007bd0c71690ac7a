package ir.selraren.cms.module.markdown.footnote;

import io.noties.markwon.p;
import io.noties.markwon.r;

/**
 * Reads the number set last, so setNumber must come right before each span creation.
 */
public class FootnoteSpanFactory implements r {

    private int number;
    private FootnoteSpan.ClickListener listener;

    public FootnoteSpanFactory(final FootnoteSpan.ClickListener listener) {
        this.listener = listener;
    }

    public void setNumber(final int number) {
        this.number = number;
    }

    @Override
    public Object a(final io.noties.markwon.f configuration, final p renderProps) {
        return new FootnoteSpan(configuration.a(), number, configuration.c(), listener);
    }
}
