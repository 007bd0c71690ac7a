/*
 * Adds a fixed gap after items: below them in a vertical list, and to their right otherwise. With
 * spacingForAll every item gets the gap; the other branch skips the item at the last adapter
 * position, index 4 in a five-item list.
 */
package ir.selraren.cms.module.ui.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * <pre>
 *      Implement Custom Decoration
 * </pre>
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    /**
     * Set true here and changed nowhere in this class.
     */
    private boolean spacingForAll = true;
    private       int     orientation;

    public SpacingDecoration(int spacing, int orientation) {
        this.spacing = spacing;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (spacingForAll) { // add spacing end of all items
            if (orientation == RecyclerView.VERTICAL) {
                outRect.set(0, 0, 0, spacing);
            } else {
                outRect.set(0, 0, spacing, 0);
            }
        } else { // add spacing end of all items except last item
            int itemCount = parent.getAdapter().getItemCount();
            if (parent.getChildAdapterPosition(view) != itemCount - 1) {
                if (orientation == RecyclerView.VERTICAL) {
                    outRect.set(0, 0, 0, spacing);
                } else {
                    outRect.set(0, 0, spacing, 0);
                }
            }
        }

    }
}
