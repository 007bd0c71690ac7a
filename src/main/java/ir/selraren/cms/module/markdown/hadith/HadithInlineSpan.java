/*
 * A HadithSpan for inline hadith sources that leaves the paint's text size unchanged by returning
 * a scale of 1.
 */
package ir.selraren.cms.module.markdown.hadith;

public class HadithInlineSpan extends HadithSpan {

    public HadithInlineSpan(io.noties.markwon.core.MarkwonTheme props,
                            String link, io.noties.markwon.LinkResolver clickListener) {
        super(props, link, clickListener);
    }

    @Override
    protected float getTextScale() {
        return 1f;
    }
}
