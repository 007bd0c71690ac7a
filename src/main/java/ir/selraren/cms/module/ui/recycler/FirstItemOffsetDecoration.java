/*
 * Adds spacing only around the item at adapter position 0: on top in a vertical list, and on one
 * side in a horizontal list.
 */
package ir.selraren.cms.module.ui.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * <pre>
 *      Implement Custom First Item Decoration
 * </pre>
 */
public class FirstItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private       int     spacing;
    private       int     orientation;
    private       boolean trailingSide;

    public FirstItemOffsetDecoration(int spacing, int orientation) {
        this.spacing = spacing;
        this.orientation = orientation;
        // Set true here and never changed, so horizontal lists get the spacing on the right.
        this.trailingSide = true;
    }

    @Override
    public void getItemOffsets(Rect outRect,
                               View view,
                               RecyclerView parent,
                               RecyclerView.State state) {
        // check if this view is at the first position of the list
        if( parent.getChildAdapterPosition(view) == 0 ) {
            // Any other position, including NO_POSITION for a view being removed, keeps the rect
            // unchanged.
            if (orientation == RecyclerView.VERTICAL) {
                outRect.set(0, spacing, 0, 0);
            } else {
                if (trailingSide) {
                    outRect.set(0, 0, spacing, 0);
                } else {
                    outRect.set(spacing, 0, 0, 0);
                }
            }
        }
    }
}
