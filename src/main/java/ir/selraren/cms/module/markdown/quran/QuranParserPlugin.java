/*
 * Commonmark extension that registers the quran block parser factory; the private constructor
 * leaves create() as the way to get one.
 */
package ir.selraren.cms.module.markdown.quran;

import org.commonmark.Extension;
import org.commonmark.parser.Parser;

public class QuranParserPlugin implements Parser.ParserExtension {

    private QuranParserPlugin() {
    }

    public static Extension create() {
        return new QuranParserPlugin();
    }

    @Override
    public void extend(Parser.Builder builder) {
        builder.customBlockParserFactory(new QuranBlockParser.QuranBlockParserFactory());
    }
}
