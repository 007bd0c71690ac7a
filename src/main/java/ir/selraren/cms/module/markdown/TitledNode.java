package ir.selraren.cms.module.markdown;

import org.a.c.e;
import org.a.c.z;

/**
 * Node carrying a title and subtitle; both are null until set.
 */
public abstract class TitledNode extends e {
    private String title;
    private String subtitle;

    @Override
    public void a(z visitor) {
        visitor.a(this);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
