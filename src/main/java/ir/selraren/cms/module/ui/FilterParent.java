/*
 * Vertical header container that keeps a separate anchor view's content starting below it.
 * Whenever its own height changes, it copies that height into the anchor's top padding. For a
 * HeaderRecyclerView anchor, it also smooth-scrolls the list back to position 0 when the scroll
 * offset the list reports is no deeper than the new header height.
 */
package ir.selraren.cms.module.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ir.dalrario.gviews.scroll.HeaderRecyclerView;

public class FilterParent extends LinearLayout
{
    private ViewGroup anchorView;

    public FilterParent(Context context)
    {
        this(context, null);
    }

    public FilterParent(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public FilterParent(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        setVerticalOrientation();
    }

    private void setVerticalOrientation()
    {
        this.setOrientation(VERTICAL);
    }

    /**
     * A null anchor turns the padding sync off, and a new anchor is only adjusted at the next size
     * change of this view.
     */
    public void setAnchorView(ViewGroup anchorView)
    {
        this.anchorView = anchorView;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        if (anchorView != null)
        {
            // Push the anchor's content below this header
            anchorView.setPadding(anchorView.getPaddingLeft(), h, anchorView.getPaddingRight(), anchorView.getPaddingBottom());
            anchorView.requestLayout();
            if (anchorView instanceof HeaderRecyclerView)
            {
                final HeaderRecyclerView recyclerView = (HeaderRecyclerView) anchorView;
                // Example: the header grows to 180 px while the list reports 120 px of scroll; 120
                // <= 180, so the list scrolls back to position 0, while a list scrolled 400 px
                // keeps its position.
                if (recyclerView.getCurrentScrollY() <= h)
                    ((HeaderRecyclerView) anchorView).smoothScrollToPosition(0);
            }
        }
    }
}
