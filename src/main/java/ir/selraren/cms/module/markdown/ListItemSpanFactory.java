package ir.selraren.cms.module.markdown;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.core.CoreProps;
import io.noties.markwon.core.spans.BulletListItemSpan;
import io.noties.markwon.core.spans.OrderedListItemSpan;

public class ListItemSpanFactory implements SpanFactory {

    @Override
    public Object getSpans(MarkwonConfiguration config, RenderProps m) {
        // Bullet items get their own span. All others get OrderedListItemSpan with the marker "." followed by the
        // value, so a value of 3 gives ".3".
        if (CoreProps.ListItemType.BULLET == CoreProps.LIST_ITEM_TYPE.require(m)) {
            return new BulletListItemSpan(config.theme(), CoreProps.BULLET_LIST_ITEM_LEVEL.require(m));
        }
        final String marker = "." + CoreProps.ORDERED_LIST_ITEM_NUMBER.require(m);
        return new OrderedListItemSpan(config.theme(), marker);
    }
}
