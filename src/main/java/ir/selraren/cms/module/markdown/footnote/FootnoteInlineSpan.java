/*
 * Clickable span over an in-text footnote reference. A click hands its footnote number to the
 * listener and does not resolve a link.
 */
package ir.selraren.cms.module.markdown.footnote;

import android.text.TextPaint;
import android.view.View;

import io.noties.markwon.core.spans.LinkSpan;

public class FootnoteInlineSpan extends LinkSpan {

    private int number;
    private InlineClickListener listener;

    public FootnoteInlineSpan(final io.noties.markwon.core.MarkwonTheme theme, final int number, final io.noties.markwon.LinkResolver resolver, final InlineClickListener listener) {
        super(theme, "" + number, resolver);
        this.number = number;
        this.listener = listener;
    }

    @Override
    public void updateDrawState(final TextPaint ds) {
        // Only the color is set here. LinkSpan's themed link styling in super is not applied.
        ds.setColor(0xFF6365AA);
    }

    @Override
    public void onClick(final View widget) {
        // A null listener makes the click do nothing.
        if (listener != null)
            listener.onClick(number);
    }

    interface InlineClickListener {
        void onClick(int footnoteId);
    }
}
