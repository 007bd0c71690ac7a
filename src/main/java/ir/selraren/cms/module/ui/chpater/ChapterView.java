/*
 * Builds a right-aligned chapter table of contents as a vertical panel. A weighted spacer on top
 * pushes a title and a scrollable list to the bottom of the available height. setChapters clears
 * the list and rebuilds one clickable row per chapter and subchapter, depth first, styling each
 * row by its level. Rows below level 1 get a TimelineMarker at their right end. Row clicks go to
 * the listener given to setOnChapterClickListener, if one is set.
 */
package ir.selraren.cms.module.ui.chpater;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;

import ir.selraren.R;
import ir.selraren.cms.model.ContentChapter;

import java.util.List;

public class ChapterView extends LinearLayout {

	private static final String TAG = ChapterView.class.getSimpleName();

	/**
	 * Receives the chapter model of the tapped row, whatever its depth.
	 */
	public interface OnChapterClickListener {
		public void onChapterClick(ContentChapter _chapter);
	}

	private NestedScrollView scrollView;
	private LinearLayout chapterList;

	private Typeface mediumTypeface;
	private Typeface lightTypeface;

	/**
	 * Text color for level 1; subLevelColor serves deeper rows and the title.
	 */
	private int firstLevelColor = 0xFF00635D;
	private int subLevelColor = 0xFF92A2B2;

	private float textSize;
	private int itemPadding;
	private int indentStep;
	private int markerWidth;
	private Rect textBounds;
	/**
	 * Widest measured chapter text in pixels, reset to 0 on every rebuild.
	 */
	private int maxTextWidth;
	private int panelWidth;
	private OnChapterClickListener clickListener;
	private List<ContentChapter> chapters;

	public ChapterView(Context context) {
		this(context, null);
	}

	public ChapterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs, defStyle);
	}

	private void initView(Context context, AttributeSet attrs, int defStyle) {

		setFocusable(true);
		setClickable(true);
		setOrientation(VERTICAL);
		setGravity(Gravity.RIGHT);

		float density = context.getResources().getDisplayMetrics().density;

		mediumTypeface = ResourcesCompat.getFont(context, R.font.sans_medium_fd);
		lightTypeface = ResourcesCompat.getFont(context, R.font.sans_light_fd);
		panelWidth = (int) (300.0f * density);
		// This value is read as sp, since TextView.setTextSize without a unit uses scaled pixels.
		textSize = 15.0f;
		itemPadding = (int) (8.0f * density);
		indentStep = (int) (15.0f * density);
		markerWidth = (int) (14.0f * density);
		int listBottomPadding = (int) (64.0f * density);

		textBounds = new Rect();

		// Spacer taking the remaining height above the content
		View transparentView = new View(getContext());
		// A zero height with weight 1 in this vertical layout is what makes the spacer absorb the
		// leftover height.
		LayoutParams transparentParams = new LayoutParams(1, 0);
		transparentParams.weight = 1.0f;
		addView(transparentView, transparentParams);

		// Title
		int padding = itemPadding * 2;
		TextView titleTextView = new TextView(getContext());
		titleTextView.setGravity(Gravity.RIGHT);
		titleTextView.setTypeface(lightTypeface);
		titleTextView.setTextSize(18.0f);
		titleTextView.setIncludeFontPadding(false);
		titleTextView.setTextColor(subLevelColor);
		titleTextView.setText(getContext().getString(R.string.content_chapter_title));
		titleTextView.setPadding(padding, padding, padding, padding);
		addView(titleTextView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// Chapters list root view
		scrollView = new NestedScrollView(context);
		scrollView.setFillViewport(false);
		scrollView.setOverScrollMode(OVER_SCROLL_NEVER);
		scrollView.setVerticalScrollbarPosition(SCROLLBAR_POSITION_LEFT);
		scrollView.setVerticalScrollBarEnabled(true);

		// Chapters list
		chapterList = new LinearLayout(context);
		chapterList.setOrientation(VERTICAL);
		chapterList.setGravity(Gravity.RIGHT);
		// Leaves 64dp of empty scrollable space below the last row.
		chapterList.setPadding(0, 0, 0, listBottomPadding);

		scrollView.addView(chapterList, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private void refreshChapters() {
		// The list is rebuilt from scratch: every row is removed before the tree is walked again,
		// so repeated setChapters calls never duplicate rows.
		chapterList.removeAllViews();
		maxTextWidth = 0;

		if (chapters == null || chapters.isEmpty())
			return;

		addChapterItems(chapters, 1);
	}

	private void addChapterItems(List<ContentChapter> _list, int _level) {
		if (_list == null || _list.isEmpty())
			return;

		// One weighted params instance is shared by every text view at this level, so the text
		// fills whatever row width the marker leaves.
		LayoutParams paramsLinear = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		paramsLinear.weight = 1.0f;

		// The indent is added to the right padding. Levels 1 and 2 get none, level 3 gets one step
		// and level 4 gets two. At density 2 (step 30px, padding 16px) a level 4 row has 76px of
		// right padding.
		int start = (_level == 1) ? 0 : (_level - 2) * indentStep;
		// Level 1 rows use the medium typeface and firstLevelColor; every deeper level uses the
		// light typeface and subLevelColor.
		int color = (_level == 1) ? firstLevelColor : subLevelColor;
		Typeface typeface = (_level == 1) ? mediumTypeface : lightTypeface;

		for (ContentChapter chapter : _list) {
			LinearLayout chapterLayout = new LinearLayout(getContext());
			chapterLayout.setOrientation(HORIZONTAL);
			// Forcing LTR keeps the text first and the marker at the right end, whatever the
			// locale's layout direction.
			chapterLayout.setLayoutDirection(LAYOUT_DIRECTION_LTR);
			chapterLayout.setGravity(Gravity.CENTER_VERTICAL);
			chapterLayout.setBackgroundResource(R.drawable.bg_item_selector);
			chapterLayout.setPadding(
					itemPadding,
					0,
					itemPadding + start,
					0
			);
			// The lambda captures this row's chapter, so each row reports its own model.
			chapterLayout.setOnClickListener(view -> onItemClick(chapter, view));

			TextView chapterTextView = new TextView(getContext());
			chapterTextView.setGravity(Gravity.RIGHT);
			chapterTextView.setTypeface(typeface);
			chapterTextView.setTextSize(textSize);
			chapterTextView.setIncludeFontPadding(false);
			chapterTextView.setTextColor(color);
			chapterTextView.setText(chapter.text);
			chapterTextView.setBackgroundResource(R.drawable.bg_item_selector);
			chapterTextView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);

			// chapter.text must be non-null here; the measured width only feeds maxTextWidth.
			chapterTextView.getPaint().getTextBounds(chapter.text, 0, chapter.text.length(), textBounds);

			if (textBounds.width() > maxTextWidth)
				maxTextWidth = textBounds.width();

			TimelineMarker marker = null;

			// Rows below level 1 get only the vertical line at full row height, so the markers of
			// consecutive sub-level rows meet end to end.
			if (_level > 1) {
				marker = new TimelineMarker(getContext());
				// The flags are set before the marker is sized, because TimelineMarker computes
				// its line ends in onSizeChanged.
				marker.setDrawCircle(false);
				marker.setDrawTopLine(true);
				marker.setDrawBottomLine(true);
			}

			chapterLayout.addView(chapterTextView, paramsLinear);

			if (marker != null)
				chapterLayout.addView(marker, markerWidth, LayoutParams.MATCH_PARENT);

			chapterList.addView(chapterLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			// Subchapters are appended directly after their parent row, one level deeper.
			addChapterItems(chapter.subChapters, _level + 1);
		}
	}

	private void onItemClick(ContentChapter _chapter, View _view) {
		if (clickListener != null)
			clickListener.onChapterClick(_chapter);
	}

	public List<ContentChapter> getChapters() {
		return chapters;
	}

	public void setChapters(List<ContentChapter> chapters) {
		this.chapters = chapters;
		refreshChapters();
		requestLayout();
	}

	/**
	 * Passing null removes the listener, and clicks then do nothing.
	 */
	public void setOnChapterClickListener(OnChapterClickListener _clickListener) {
		clickListener = _clickListener;
	}
}
