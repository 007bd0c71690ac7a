/*
 * Draws a vertical timeline segment centered in the view, with an optional stroked circle at the
 * vertical center and filled lines above and below it. All geometry is computed in onSizeChanged
 * from the current flags, and onDraw only paints the stored rectangles. The setters neither
 * recompute nor invalidate, so they must be called before the view gets its size.
 */
package ir.selraren.cms.module.ui.chpater;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class TimelineMarker extends View {

	private final static String TAG = TimelineMarker.class.getSimpleName();

	private final static int LINE_COLOR = 0xFFD9E1E8;

	private Paint paint;
	private RectF circleBounds;
	private RectF topLineBounds;
	private RectF bottomLineBounds;
	private RectF crossLineBounds;
	private float strokeWidth;
	private boolean drawTopLine;
	private boolean drawBottomLine;
	private boolean drawCircle;
	private int lineColor = LINE_COLOR;

	public TimelineMarker(Context context) {
		this(context, null);
	}

	public TimelineMarker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TimelineMarker(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}

	private void init(Context context, AttributeSet attributeSet, int defStyle) {
		float density = context.getResources().getDisplayMetrics().density;

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(lineColor);
		strokeWidth = 1.0f * density;
		paint.setStrokeWidth(strokeWidth);

		circleBounds = new RectF();
		topLineBounds = new RectF();
		bottomLineBounds = new RectF();
		crossLineBounds = new RectF();

		drawTopLine = true;
		drawBottomLine = true;
		drawCircle = true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Circle as wide as the view, centered vertically and inset by half the stroke width
		circleBounds.set((strokeWidth / 2.0f), (h / 2.0f) - (w / 2.0f) + (strokeWidth / 2.0f), w - (strokeWidth / 2.0f), (h / 2.0f) + (w / 2.0f) - (strokeWidth / 2.0f));
		// In a 28 by 40 view with a 2px stroke, the circle spans y 7 to 33. The top line then runs
		// from 0 to 7 and the bottom line from 33 to 40, both between x 13 and 15. Without the
		// circle, both lines end at h / 2 = 20.
		topLineBounds.set((w / 2.0f) - (strokeWidth / 2.0f), 0, (w / 2.0f) + (strokeWidth / 2.0f), (drawCircle ? circleBounds.top : (h / 2.0f)));
		bottomLineBounds.set(topLineBounds.left, (drawCircle ? circleBounds.bottom : (h / 2.0f)), topLineBounds.right, h);
		crossLineBounds.set(0, (h / 2.0f) - (strokeWidth / 2.0f), w / 2.0f, (h / 2.0f) + (strokeWidth / 2.0f));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (drawCircle) {
			// The paint is shared, so its style is set per shape: stroke for the circle outline
			// and fill for the line rectangles.
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawOval(circleBounds, paint);
		}

		paint.setStyle(Paint.Style.FILL);

		if (drawTopLine)
			canvas.drawRect(topLineBounds, paint);

		if (drawBottomLine)
			canvas.drawRect(bottomLineBounds, paint);
	}

	public void setDrawTopLine(boolean _flag) {
		drawTopLine = _flag;
	}

	public void setDrawBottomLine(boolean _flag) {
		drawBottomLine = _flag;
	}

	public void setDrawCircle(boolean _flag) {
		drawCircle = _flag;
	}
}
