/*
 * Draws one circle per ViewPager page and cross-fades a selected circle between the current page
 * and the next while the pager scrolls. setViewPager registers this view for page-scroll and
 * adapter-change events. onPageScrolled stores the page position and scroll fraction that onDraw
 * uses for the fade, and adapter changes trigger a new measure and draw. onMeasure and onDraw
 * derive size and positions from the page count, radius, gap and stroke width, and the current
 * item is kept across instance-state saving through SavedState.
 */
package ir.dalrario.gviews;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A page indicator for a {@link ViewPager} that draws one circle per page and fades
 * the selected circle between pages while scrolling.
 */
public class PageIndicator extends AppCompatImageView
        implements ViewPager.OnAdapterChangeListener, ViewPager.OnPageChangeListener {

    /**
     * Scroll fraction from currentItem toward the next page, taken from the pager's
     * positionOffset; onDraw turns it into the two alphas of the fade.
     */
    private float percent;

    /**
     * Circle radius, read from the lineWidth attribute with the default indicator radius dimension
     * as fallback.
     */
    private float radius;
    private float gapWidth;
    private boolean centered;

    private Paint unselectedPaint;
    private Paint selectedPaint;

    /**
     * Page whose circle fades out as percent grows; onDraw resets it to 0 when it reaches or
     * passes the page count.
     */
    private int currentItem;
    private ViewPager viewPager;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, R2.attr.PageIndicatorStyle);
    }

    public PageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Paints are created before the edit-mode return, so the color, stroke and alpha calls
        // never find a null paint, even in a layout preview.
        initPaints();

        if (isInEditMode()) return;

        //Load defaults from resources
        final Resources res = getResources();
        final int imageColor = ContextCompat.getColor(context, R2.color.default_line_indicator_selected_color);
        final int unselectedColor = ContextCompat.getColor(context, R2.color.default_line_indicator_unselected_color);

        final float defaultLineWidth = res.getDimension(R2.dimen.default_indicator_radius);
        final float defaultGapWidth = res.getDimension(R2.dimen.default_indicator_gap_width);
        final float defaultStrokeWidth = res.getDimension(R2.dimen.default_indicator_stroke_width);

        //Retrieve styles attributes
        TypedArray a =
                context.obtainStyledAttributes(attrs, R2.styleable.PageIndicator, defStyle, 0);

        this.centered = a.getBoolean(R2.styleable.PageIndicator_centered, true);
        this.radius = a.getDimension(R2.styleable.PageIndicator_lineWidth, defaultLineWidth);
        this.gapWidth = a.getDimension(R2.styleable.PageIndicator_gapWidth, defaultGapWidth);
        // The same stroke width goes to both paints.
        setStrokeWidth(a.getDimension(R2.styleable.PageIndicator_strokeWidth, defaultStrokeWidth));
        unselectedPaint.setColor(a.getColor(R2.styleable.PageIndicator_unselectedColor, unselectedColor));
        selectedPaint.setColor(a.getColor(R2.styleable.PageIndicator_selectedColor, imageColor));

        Drawable background = a.getDrawable(R2.styleable.PageIndicator_android_background);
        if (background != null) {
            setBackground(background);
        }

        a.recycle();
    }

    private void initPaints() {
        unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unselectedPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The selected paint only strokes an outline, drawn over the filled unselected circle at
        // the same center.
        selectedPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps the adapter listener registered once, however often the
        // view is attached.
        if (viewPager != null) {
            viewPager.removeOnAdapterChangeListener(this);
            viewPager.addOnAdapterChangeListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Both listeners are dropped on detach so the pager no longer calls back into this view.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
            viewPager.removeOnAdapterChangeListener(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * The previous pager drops this listener before it is replaced. A null view leaves no pager, so
     * the page count becomes 0. requestLayout re-measures because the page count may change.
     */
    public void setViewPager(ViewPager view) {
        //Remove any existing listener
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
            viewPager.removeOnAdapterChangeListener(this);
        }

        viewPager = view;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            viewPager.addOnAdapterChangeListener(this);
        }
        requestLayout();
    }

    public void setPercent(float percent) {
        this.percent = percent;
        // Redraws so the new fade amount shows.
        invalidate();
    }

    /**
     * Sets whether the indicator should be centered horizontally within the view.
     */
    public void setCentered(boolean centered) {
        this.centered = centered;
        invalidate();
    }

    public void setUnselectedColor(int unselectedColor) {
        unselectedPaint.setColor(unselectedColor);
        invalidate();
    }

    public int getUnselectedColor() {
        return unselectedPaint.getColor();
    }

    public void setSelectedColor(int selectedColor) {
        selectedPaint.setColor(selectedColor);
        invalidate();
    }

    public int getSelectedColor() {
        return selectedPaint.getColor();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public float getRadius() {
        return radius;
    }

    /**
     * Sets the stroke width of both the selected and the unselected circles.
     */
    public void setStrokeWidth(float strokeWidth) {
        selectedPaint.setStrokeWidth(strokeWidth);
        unselectedPaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public float getStrokeWidth() {
        return selectedPaint.getStrokeWidth();
    }

    public void setGapWidth(float gapWidth) {
        this.gapWidth = gapWidth;
        invalidate();
    }

    public float getGapWidth() {
        return gapWidth;
    }

    private int getPageCount() {
        // No pager or no adapter counts as 0 pages, which makes onMeasure fall back to the default
        // measure and onDraw draw nothing of its own.
        if (viewPager != null && viewPager.getAdapter() != null) {
            return viewPager.getAdapter().getCount();
        }

        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int pageCount = getPageCount();
        if (pageCount <= 1) {
            return;
        }

        // A current item at or past the page count, for example after the adapter shrinks or a
        // state restore, is reset to 0. This frame then draws no circles, and since setCurrentItem
        // does not invalidate, the reset shows on the next draw.
        if (currentItem >= pageCount) {
            setCurrentItem(0);
            return;
        }

        // Calculate views bounds
        float itemWidth = radius * 2 + gapWidth;
        // With radius 4, gap 6 and 3 pages, itemWidth is 14 and indicatorWidth is 3 * 14 - 6 = 36,
        // with no gap after the last circle.
        float indicatorWidth = pageCount * itemWidth - gapWidth;

        float paddingTop = getPaddingTop();
        float paddingLeft = getPaddingLeft();
        float paddingRight = getPaddingRight();
        float paddingBottom = getPaddingBottom();
        float indicatorHeight = (getHeight() - paddingTop - paddingBottom);

        //Centered within the view
        float paddingStart = paddingLeft;
        if (centered) {
            // Centering moves the start so the row sits mid-width: in a 100-pixel view with no
            // padding and a 36-pixel row, the start is 50 - 18 = 32.
            paddingStart += ((getWidth() - paddingLeft - paddingRight) / 2.0f) - (indicatorWidth / 2.0f);
        }

        // Despite its name, this is the vertical center: top padding plus half the height left
        // inside the padding, shared by every circle.
        final float left = paddingTop + (indicatorHeight / 2.0f);

        //Draw stroked circles
        for (int iLoop = 0; iLoop < pageCount; iLoop++) {
            // Horizontal center of circle iLoop: the start, plus iLoop whole items, plus one
            // radius.
            float drawLong = paddingStart + (iLoop * itemWidth) + radius;
            canvas.drawCircle(
                    drawLong,
                    left,
                    radius,
                    unselectedPaint);

            boolean shouldPaintSelected = false;
            if (iLoop == currentItem) {
                // The current circle fades out as the next fades in. At percent 0.25 the current
                // alpha is (int) 191.25 = 191 and the next is (int) 63.75 = 63.
                selectedPaint.setAlpha((int) (255 * (1 - percent)));
                shouldPaintSelected = true;
            }
            // When currentItem is the last page, no iLoop reaches currentItem + 1, so only the
            // fading-out circle is drawn.
            if (iLoop == currentItem + 1) {
                selectedPaint.setAlpha((int) (255 * percent));
                shouldPaintSelected = true;
            }

            if (!shouldPaintSelected) {
                continue;
            }

            canvas.drawCircle(
                    drawLong,
                    left,
                    radius, selectedPaint);
        }
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int pageCount = getPageCount();

        if (pageCount <= 1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int measuredWidth = measureWidth(pageCount, widthMeasureSpec);
        int measuredHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Determines the width of this view
     *
     * @param measureSpec A measureSpec packed into an int
     * @return The width of the view, honoring constraints from measureSpec
     */
    private int measureWidth(int pageCount, int measureSpec) {
        float result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            //We were told how big to be
            result = specSize;
        } else {
            //Calculate the width according the views count
            result = getPaddingLeft() + getPaddingRight();
            result += (pageCount * 2 * radius);
            // For 3 pages with radius 4, gap 6 and no padding, the width is 24 + 12 = 36, which
            // matches indicatorWidth in onDraw.
            result += (gapWidth * (pageCount - 1));
            //Respect AT_MOST value if that was what is called for by measureSpec
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        // The float result is rounded up so a fractional size is never cut short.
        return (int) Math.ceil(result);
    }

    /**
     * Determines the height of this view
     *
     * @param measureSpec A measureSpec packed into an int
     * @return The height of the view, honoring constraints from measureSpec
     */
    private int measureHeight(int measureSpec) {
        float result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            //We were told how big to be
            result = specSize;
        } else {
            //Measure the height
            result = (2 * radius) + selectedPaint.getStrokeWidth() + getPaddingTop() + getPaddingBottom();
            //Respect AT_MOST value if that was what is called for by measureSpec
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return (int) Math.ceil(result);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The state must be the SavedState written by onSaveInstanceState; any other Parcelable
        // fails this cast.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentItem = savedState.currentItem;
        // A new layout pass follows so the restored item is drawn.
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.currentItem = currentItem;
        return savedState;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (viewPager == null) {
            return;
        }
        // setPercent already invalidates; the current item is set right after, before the posted
        // redraw runs.
        setPercent(positionOffset);
        setCurrentItem(position);
    }

    @Override
    public void onPageSelected(int value) {
        //no-op
    }

    @Override
    public void onPageScrollStateChanged(int value) {
        //no-op
    }

    @Override
    public void onAdapterChanged(ViewPager viewPager,
                  PagerAdapter previousAdapter,
                  PagerAdapter currentAdapter) {
        // A new adapter can change the page count, so both size and drawing are refreshed.
        requestLayout();
        invalidate();
    }

    /**
     * Carries currentItem through instance-state saving. Fields must be read from the Parcel in
     * the order they are written: superclass state first, then the item.
     */
    private static class SavedState extends BaseSavedState {
        int currentItem;
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Read after super(in), mirroring writeToParcel, which writes the superclass state
            // before the int.
            currentItem = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentItem);
        }
    }
}
