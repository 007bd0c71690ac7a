/*
 * A CommonMark parser extension that registers the hadith block parser factory, so a parser built
 * with it recognizes [hadith] blocks; create() is the only way to get one.
 */
package ir.selraren.cms.module.markdown.hadith;

public class HadithExtension implements org.commonmark.parser.Parser.ParserExtension {

    private HadithExtension() {
    }

    /**
     * @return new hadith parser extension
     */
    public static org.commonmark.Extension create() {
        return new HadithExtension();
    }

    @Override
    public void extend(org.commonmark.parser.Parser.Builder builder) {
        builder.customBlockParserFactory(new HadithBlockParser.HadithBlockParserFactory());
    }

}
