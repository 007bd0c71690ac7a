/*
 * Draws a row of dots under a RecyclerView, one per item, highlighting the first visible item with
 * a dot that slides toward the next dot as that item scrolls away. getItemOffsets reserves a strip
 * below each item, and onDrawOver centres the dots horizontally and within that strip. It draws
 * the inactive dots first and the active dot over them. The layout manager must be a
 * LinearLayoutManager, whose reverse-layout flag lays the dots out right to left.
 */
package ir.selraren.cms.module.ui.recycler;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PageIndicatorDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = PageIndicatorDecoration.class.getSimpleName();

    /**
     * Taken from the system display metrics, not from a view's context.
     */
    private static final float density = Resources.getSystem().getDisplayMetrics().density;
    private final Paint        paint;
    private final Interpolator interpolator;
    private final int          bottomOffset;
    private final float        dotSize;
    private final float        dotGap;
    private       int          activeColor   = 0xffe91e63;
    private       int          inactiveColor = 0xffd9e1e8;

    public PageIndicatorDecoration() {
        bottomOffset = (int) (14 * density);
        dotSize = 6 * density;
        dotGap = 10 * density;

        interpolator = new LinearInterpolator();

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // A single item or an empty list draws nothing.
        final int dotCount = parent.getAdapter().getItemCount();
        if (dotCount <= 1)
            return;

        LinearLayoutManager lm        = (LinearLayoutManager) parent.getLayoutManager();
        final boolean       rtl       = lm.getReverseLayout();

        final float totalLength = this.dotSize * dotCount;
        final float padding     = Math.max(0, dotCount - 1) * this.dotGap;
        final float indicatorTotalWidth = totalLength + padding;
        // Example at density 2 with 3 items and a 400 px wide list: dots 12 px and gaps 20 px give
        // a width of 36 + 40 = 76, so the row starts at 162 and ends at 238, the start used for a
        // reversed layout.
        final float indicatorStartX = (parent.getWidth() - indicatorTotalWidth) / 2f;
        final float indicatorStartXRTL = indicatorStartX + indicatorTotalWidth;
        final float indicatorStartXLTR = indicatorStartX;

        // Midpoint of the 14 dp strip reserved by getItemOffsets.
        final float indicatorPosY = parent.getHeight() - this.bottomOffset / 2f;
        final float indicatorPosX = rtl ? indicatorStartXRTL : indicatorStartXLTR;

        drawInactiveDots(c, indicatorPosX, indicatorPosY, dotCount, rtl);

        final int activePosition = lm.findFirstVisibleItemPosition();
        if (activePosition == RecyclerView.NO_POSITION)
            return;

        final View activeChild = lm.findViewByPosition(activePosition);
        // A reversed row moves its first item off to the right (x > 0), any other row to the left.
        float x = rtl ? activeChild.getX() : -activeChild.getX();
        float width = activeChild.getWidth();
        // Progress is the share of the item scrolled off, capped at 1: an item at x -100 that is
        // 400 px wide gives 0.25.
        if (x > width) x = width;
        final float progress = interpolator.getInterpolation(x / width);

        drawActiveDot(c, indicatorPosX, indicatorPosY, activePosition, progress, dotCount, rtl);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Applied to every item, so each row gets room for the dots.
        outRect.bottom = this.bottomOffset;
    }


    private void drawInactiveDots(Canvas c, float indicatorPosX, float indicatorPosY,
                                  int itemCount, boolean rtl) {

        paint.setColor(inactiveColor);

        final float itemWidth = this.dotSize + this.dotGap;

        float start = indicatorPosX;
        final float radius = this.dotSize / 2f;
        for (int i = 0; i < itemCount; i++) {
            // Each circle is centred one radius in from its slot's edge; in the example above the
            // centres are 168, 200 and 232.
            c.drawCircle(rtl ? start - radius : start + radius, indicatorPosY, radius, paint);
            if (rtl) {
                start -= itemWidth;
            } else {
                start += itemWidth;
            }
        }
    }


    /*
     * Draws the active dot, shifted toward the next position by the scroll progress.
     */
    private void drawActiveDot(Canvas c, float indicatorStartX, float indicatorPosY,
                               int highlightPosition, float progress, int itemCount,
                               boolean rtl) {

        paint.setColor(activeColor);

        final float itemWidth = this.dotSize + this.dotGap;
        final float radius = this.dotSize / 2f;

        // tempX is the edge of the active slot; progress 0.25 moves the dot a quarter of
        // itemWidth, 8 px in the example, toward the next slot.
        final float tempX = indicatorStartX + highlightPosition * itemWidth * (rtl ? -1 : 1);
        if (progress == 0f) {

            final float start = rtl ? tempX - radius : tempX + radius;
            c.drawCircle(start, indicatorPosY, radius, paint);

        } else {

            final float end = tempX + itemWidth * progress * (rtl ? -1 : 1);
            c.drawCircle(rtl ? end - radius : end + radius, indicatorPosY, radius, paint);

        }
    }
}
