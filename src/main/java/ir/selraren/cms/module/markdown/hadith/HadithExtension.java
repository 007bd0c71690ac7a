package ir.selraren.cms.module.markdown.hadith;

public class HadithExtension implements org.a.d.d.c {

    /**
     * Private, so instances come only from create().
     */
    private HadithExtension() {
    }

    /**
     * @return new hadith parser extension
     */
    public static org.a.a_2 create() {
        return new HadithExtension();
    }

    @Override
    public void a(org.a.d.d.a_2 builder) {
        builder.a(new HadithBlockParser.HadithBlockParserFactory());
    }

}
