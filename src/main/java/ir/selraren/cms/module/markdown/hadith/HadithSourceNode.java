package ir.selraren.cms.module.markdown.hadith;

import org.a.c.z;

public class HadithSourceNode extends org.a.c.f {

    private String source;

    @Override
    public void a(z visitor) {
        visitor.a(this);
    }

    /**
     * Gets the text of the first parentheses, with them stripped, from HadithPlugin.
     */
    public void setSource(String source) {
        this.source = source;
    }
}
