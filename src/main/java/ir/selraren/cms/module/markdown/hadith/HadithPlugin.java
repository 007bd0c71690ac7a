package ir.selraren.cms.module.markdown.hadith;

import android.text.TextUtils;
import android.view.View;

import io.noties.markwon.k;

import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.a.c.s;

public class HadithPlugin extends io.noties.markwon.a_2 {

    private static final String TAG = HadithPlugin.class.getSimpleName();

    /**
     * The body is empty, so clicks on hadith spans do nothing.
     */
    private io.noties.markwon.b_2 clickListener = new io.noties.markwon.b_2() {
        @Override
        public void a(View widget, String link) {
        }
    };

    /**
     * Declared after clickListener so the factories get it non-null; field initializers run in
     * textual order.
     */
    private HadithInlineSpanFactory inlineFactory = new HadithInlineSpanFactory(clickListener);
    private HadithBlockSpanFactory blockFactory = new HadithBlockSpanFactory(clickListener);

    protected HadithPlugin() {
    }

    public static HadithPlugin create() {
        return new HadithPlugin();
    }

    @Override
    public void a(org.a.d.d.a_2 builder) {
        super.a(builder);
        builder.a(Collections.singleton(HadithExtension.create()));
    }

    @Override
    public void a(io.noties.markwon.f.a_2 builder) {
        super.a(builder);
    }

    @Override
    public void a(io.noties.markwon.core.c.a_2 builder) {
        super.a(builder);
    }

    @Override
    public void a(io.noties.markwon.i.a_2 builder) {
        super.a(builder);
        // Each node class gets its link-style span through a() and a size-1 span through b().
        builder.a(HadithSourceNode.class, inlineFactory);
        builder.b(HadithSourceNode.class, new HadithRelativeSizeFactory());
        builder.a(HadithNode.class, blockFactory);
        builder.b(HadithNode.class, new HadithRelativeSizeFactory());
    }

    @Override
    public String a(String markdown) {
        return super.a(markdown);
    }

    @Override
    public void a(s node) {
        super.a(node);
    }

    @Override
    public void a(s node, k visitor) {
        super.a(node, visitor);
    }

    @Override
    public void a(k.a_2 builder) {
        super.a(builder);
        builder.a(HadithSourceNode.class, this::visitSourceNode);
        builder.a(HadithNode.class, this::renderNode);
    }

    private void visitSourceNode(k visitor, HadithSourceNode node) {
        renderSourceNode(visitor, node);
    }

    private void renderNode(k visitor, HadithNode node) {
        // The parser sets no title on empty blocks, so they render nothing here.
        if (node != null && !TextUtils.isEmpty(node.getTitle())) {
            int length = visitor.f();
            // Set before the span for this node is made, so the subtitle becomes this block's
            // link.
            blockFactory.setContent(node.getSubtitle());
            visitor.c().a(node.getTitle());
            visitor.c().a("\n\n");
            visitor.a(HadithNode.class, length);
        }
    }

    private void renderSourceNode(k visitor, HadithSourceNode node) {
        final int length = visitor.f();
        visitor.a((s) node);
        // Text that does not start with '(' gets its span as rendered, with no source taken out.
        if (visitor.c().charAt(length) != '(') {
            visitor.a(HadithSourceNode.class, length);
            return;
        }
        final int next = visitor.f();
        if (length == next) {
            return;
        }
        CharSequence source = visitor.c().subSequence(length, next);
        if (source.length() == 0) {
            return;
        }
        String content = source.toString();
        Matcher matcher = Pattern.compile("\\(.*?\\)", Pattern.CASE_INSENSITIVE).matcher(content);
        // Example: "(Kafi) text" gives source "Kafi" and content " text".
        if (matcher.find()) {
            String s = matcher.group();
            content = content.replace(s, "");
            s = s.replaceAll("[()]", "");
            node.setSource(s);
            // Without a match, inlineFactory keeps whatever source was set last.
            inlineFactory.setContent(s);
            visitor.c().a(length);
            visitor.c().a(content);
        }
        visitor.a(HadithSourceNode.class, length);
    }
}
