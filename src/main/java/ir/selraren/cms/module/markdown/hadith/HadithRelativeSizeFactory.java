package ir.selraren.cms.module.markdown.hadith;

import io.noties.markwon.p;
import io.noties.markwon.r;

public class HadithRelativeSizeFactory implements r {

    @Override
    public Object a(io.noties.markwon.f configuration, p props) {
        return new HadithRelativeSizeSpan();
    }
}
