package ir.selraren.cms.module.markdown;

import io.noties.markwon.core.b_2;
import io.noties.markwon.core.spans.h;
import io.noties.markwon.f;
import io.noties.markwon.p;
import io.noties.markwon.r;

public class ListItemSpanFactory implements r {

    @Override
    public Object a(f config, p m) {
        // Bullet items get their own span. All others get h with the marker "." followed by the
        // value, so a value of 3 gives ".3".
        if (b_2.a_2.BULLET == b_2.a.b(m)) {
            return new io.noties.markwon.core.spans.b_2(config.a(), b_2.b.b(m));
        }
        final String marker = "." + b_2.c.b(m);
        return new h(config.a(), marker);
    }
}
