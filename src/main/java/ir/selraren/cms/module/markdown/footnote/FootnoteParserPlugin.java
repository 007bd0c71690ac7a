/*
 * Parser extension that installs FootnoteParser's factory as the inline parser. The private
 * constructor makes create the only way to get one.
 */
package ir.selraren.cms.module.markdown.footnote;

public class FootnoteParserPlugin implements org.commonmark.parser.Parser.ParserExtension {

    private FootnoteParserPlugin() {
    }

    public static org.commonmark.Extension create() {
        return new FootnoteParserPlugin();
    }

    @Override
    public void extend(final org.commonmark.parser.Parser.Builder builder) {
        builder.inlineParserFactory(FootnoteParser.factory());
    }
}
