package ir.selraren.cms.module.markdown.footnote;

import io.noties.markwon.p;
import io.noties.markwon.r;

/**
 * Number is shared state read at creation time, so it must be set right before each span is made.
 */
public class FootnoteInlineSpanFactory implements r {

    private int number;
    private FootnoteInlineSpan.InlineClickListener listener;

    public FootnoteInlineSpanFactory(final FootnoteInlineSpan.InlineClickListener listener) {
        this.listener = listener;
    }

    public void setNumber(final int number) {
        this.number = number;
    }

    @Override
    public Object a(final io.noties.markwon.f configuration, final p renderProps) {
        return new FootnoteInlineSpan(configuration.a(), number, configuration.c(), listener);
    }
}
