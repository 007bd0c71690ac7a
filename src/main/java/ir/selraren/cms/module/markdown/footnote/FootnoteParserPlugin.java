package ir.selraren.cms.module.markdown.footnote;

/**
 * Registers the footnote parser. Instances come only from create().
 */
public class FootnoteParserPlugin implements org.a.d.d.c {

    private FootnoteParserPlugin() {
    }

    public static org.a.a_2 create() {
        return new FootnoteParserPlugin();
    }

    @Override
    public void a(final org.a.d.d.a_2 builder) {
        builder.a(FootnoteParser.factory());
    }
}
