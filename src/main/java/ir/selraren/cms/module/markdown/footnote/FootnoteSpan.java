/*
 * Clickable span over a footnote body. A click hands its number to the listener, which the plugin
 * uses to find the matching reference.
 */
package ir.selraren.cms.module.markdown.footnote;

import android.text.TextPaint;
import android.view.View;

import io.noties.markwon.core.spans.LinkSpan;

public class FootnoteSpan extends LinkSpan {

    private int number;
    private ClickListener listener;

    public FootnoteSpan(final io.noties.markwon.core.MarkwonTheme theme, final int number, final io.noties.markwon.LinkResolver resolver, final ClickListener listener) {
        super(theme, "" + number, resolver);
        this.number = number;
        this.listener = listener;
    }

    @Override
    public void updateDrawState(final TextPaint ds) {
        // Only the color is set, without LinkSpan's themed link styling.
        ds.setColor(0xFF6365CC);
    }

    @Override
    public void onClick(final View widget) {
        // With no listener, the click is ignored.
        if (listener != null)
            listener.onClick(number);
    }

    interface ClickListener {
        void onClick(int footnoteId);
    }
}
