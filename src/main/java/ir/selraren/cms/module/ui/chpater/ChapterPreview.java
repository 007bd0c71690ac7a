/*
 * Draws a compact preview of a chapter tree as stacked horizontal bars and slides itself in and
 * out horizontally. onMeasure and onDraw walk the same tree depth first with one bar per chapter
 * or subchapter, so the measured height matches what is drawn. Deeper levels start further right
 * and are drawn fainter. The drawing objects bounds, path and drawY are reused across the
 * recursion and reset on each draw. Slides run through one ValueAnimator field that is cancelled
 * before each new slide, and every animator shares one cached update listener that writes
 * translationX.
 */
package ir.selraren.cms.module.ui.chpater;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageButton;

import ir.selraren.cms.model.ContentChapter;

import java.util.List;

public class ChapterPreview extends AppCompatImageButton {

	private final static String TAG = ChapterPreview.class.getSimpleName();

	private final static int BAR_COLOR = 0xFF49B9ED;

	private List<ContentChapter> chapters;

	private Paint paint;
	private Path path;
	private float barHeight;
	private float itemSpacing;
	private int contentHeight;
	private RectF bounds;
	/**
	 * Radii pairs for addRoundRect, so only the left end of each bar is rounded.
	 */
	private float[] cornerRadii;
	/**
	 * Vertical cursor shared by the recursive drawChapters calls; each bar moves it down by
	 * barHeight + itemSpacing.
	 */
	private int drawY;
	private DecelerateInterpolator decelerateInterpolator;
	private AccelerateInterpolator accelerateInterpolator;
	private ValueAnimator animator;
	private ValueAnimator.AnimatorUpdateListener animatorUpdateListener;
	private int barColor = BAR_COLOR;

	public ChapterPreview(Context context) {
		this(context, null);
	}

	public ChapterPreview(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChapterPreview(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}

	private void init(Context context, AttributeSet attributeSet, int defStyle) {

		setFocusable(true);
		setClickable(true);

		float density = context.getResources().getDisplayMetrics().density;

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(barColor);

		path = new Path();

		// Bars are 2dp tall with a 4dp gap, so at density 2 each bar takes 4px plus 8px, 12px in
		// all.
		barHeight = 2.0f * density;
		itemSpacing = barHeight * 2.0f;

		float corner = 3.0f * density;
		cornerRadii = new float[]{
				corner, corner, //Top left
				0f, 0f, //Top right
				0f, 0f, //Bottom right
				corner, corner //Bottom left
		};

		bounds = new RectF();

		decelerateInterpolator = new DecelerateInterpolator();
		accelerateInterpolator = new AccelerateInterpolator();
	}

	@Override
	protected void onSizeChanged(int w, int h, int old_w, int old_h) {
		super.onSizeChanged(w, h, old_w, old_h);
		// drawChapters reuses bounds.right as the view width for every bar, so it must hold w
		// before the first draw.
		bounds.set(0, 0, w, barHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (chapters != null) {
			// Restarting the cursor at the top padding makes every draw lay the bars out from the
			// same origin.
			drawY = getPaddingTop();
			drawChapters(chapters, canvas, 1);
		}
	}

	private void drawChapters(List<ContentChapter> _list, Canvas _canvas, int _level) {
		if (_list == null || _list.isEmpty())
			return;

		for (ContentChapter curChapter : _list) {
			// The left edge moves 35% of the width per level while the right edge stays at full
			// width: with a width of 400, level 1 starts at 0, level 2 at 140 and level 3 at 280.
			bounds.set(
					bounds.right * ((_level - 1) * 0.35f),
					drawY,
					bounds.right,
					drawY + barHeight
			);

			path.reset();
			path.addRoundRect(bounds, cornerRadii, Path.Direction.CW);

			// Level 1 is fully opaque at 255, level 2 gets 185 and level 3 gets 115.
			paint.setAlpha(255 - ((_level - 1) * 70));

			_canvas.drawPath(path, paint);

			drawY += barHeight + itemSpacing;

			// Children are drawn right after their parent, in the same depth-first order that
			// accumulateHeight counts.
			drawChapters(curChapter.subChapters, _canvas, _level + 1);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width follows the parent's spec size. The height spec is ignored, and the height always
		// comes from the chapter tree plus vertical padding.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = getHeightMeasureDimension();

		setMeasuredDimension(width, height);
	}

	private int getHeightMeasureDimension() {
		return getChaptersIndicatorHeight() + getPaddingTop() + getPaddingBottom();
	}

	private int getChaptersIndicatorHeight() {
		// The reset is needed because accumulateHeight adds into this field recursively.
		contentHeight = 0;

		accumulateHeight(chapters);

		// Removes the gap after the last bar. At density 2, 3 bars give 3 × (4 + 8) − 8 = 28px.
		// With no chapters the result is 0.
		if (contentHeight > 0)
			contentHeight -= itemSpacing;
		return contentHeight;
	}

	private void accumulateHeight(List<ContentChapter> _list) {
		if (_list == null)
			return;

		for (ContentChapter curChapter : _list) {
			// The compound assignment narrows the float sum back to int on each step.
			contentHeight += barHeight + itemSpacing;
			accumulateHeight(curChapter.subChapters);
		}
	}

	public void slideIn(boolean _animate, int _delay) {
		// A running slide is cancelled and its listeners are detached first, so the old animation
		// no longer moves the view.
		if (animator != null && animator.isStarted()) {
			animator.removeAllUpdateListeners();
			animator.cancel();
		}

		if (!_animate) {
			setTranslationX(0);
			return;
		}

		// Starting from the current translation lets an interrupted slide-out reverse from
		// wherever it stopped; 0 is the fully shown position.
		animator = ValueAnimator.ofFloat(getTranslationX(), 0);
		animator.setInterpolator(decelerateInterpolator);
		animator.setDuration(180);
		animator.setStartDelay(_delay);
		animator.addUpdateListener(getAnimatorUpdateListener());
		animator.start();
	}

	public void show() {
		slideIn(true, 0);
	}

	public void showWithDelay(int _delay) {
		slideIn(true, _delay);
	}

	public void slideOut(boolean _animate) {
		if (animator != null && animator.isStarted()) {
			animator.removeAllUpdateListeners();
			animator.cancel();
		}

		if (!_animate) {
			// Translating by the full width moves the view entirely to the right of its own
			// bounds.
			setTranslationX(getWidth());
			return;
		}

		animator = ValueAnimator.ofFloat(getTranslationX(), getWidth());
		animator.setInterpolator(accelerateInterpolator);
		animator.setDuration(180);
		animator.addUpdateListener(getAnimatorUpdateListener());
		animator.start();
	}

	public void hide() {
		slideOut(true);
	}

	/**
	 * The listener is created once and reused by every animator. removeAllUpdateListeners on a
	 * cancelled animator therefore only detaches it from that animator.
	 */
	public ValueAnimator.AnimatorUpdateListener getAnimatorUpdateListener() {
		if (animatorUpdateListener != null)
			return animatorUpdateListener;

		animatorUpdateListener = animator -> applyAnimatedValue(animator);
		return animatorUpdateListener;
	}

	private void applyAnimatedValue(ValueAnimator animation) {
		float value = (float) animation.getAnimatedValue();
		setTranslationX(value);
	}

	public List<ContentChapter> getChapters() {
		return chapters;
	}

	/**
	 * The layout is requested because the height depends on the tree, and the view is invalidated
	 * so the bars are redrawn.
	 */
	public void setChapters(List<ContentChapter> chapters) {
		this.chapters = chapters;
		requestLayout();
		invalidate();
	}
}
