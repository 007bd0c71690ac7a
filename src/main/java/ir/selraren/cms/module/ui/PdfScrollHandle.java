/*
 * Draggable tag that sits on one edge of a PDFView, follows the document's scroll fraction and,
 * when dragged, sets that fraction back on the view. The PDF view calls setupLayout to attach it,
 * then setScroll on each scroll and hideDelayed when scrolling ends. Touch events move the tag
 * through setPosition, which clamps it and has updateRatio refresh relativePosition, the offset
 * both paths share. A Handler posts hide one second after a scroll or drag stops, and a new scroll
 * or touch on a shown tag cancels that pending hide.
 */
package ir.selraren.cms.module.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.github.barteksc.pdfviewer.util.Util;

import ir.selraren.R;

/**
 * Drag handle shown along the edge of a PDFView. The 28 by 36 tag is laid along the Y axis when
 * pdfView.isSwipeVertical() is true and along the X axis otherwise; every position below is read on that same
 * axis.
 */
public class PdfScrollHandle extends RelativeLayout implements ScrollHandle {

    protected Context context;
    private PDFView  pdfView;
    /**
     * Offset inside the tag, along the scroll axis, that matches the current scroll fraction;
     * setPosition subtracts it and updateRatio recomputes it after each move.
     */
    private float    relativePosition;
    /**
     * Created with no Looper argument, so the delayed hide runs on the looper of the thread that
     * built the tag.
     */
    private Handler handler        = new Handler();
    private Runnable hiddenRunnable = this::hide;
    /**
     * Distance from the tag's leading edge to the finger at ACTION_DOWN, so dragging keeps the
     * grabbed point under the finger.
     */
    private float touchOffset;
    private int   tagHeight;
    private int   tagWidth;
    private boolean leftAligned;


    public PdfScrollHandle(Context context, boolean leftAligned) {
        super(context);
        this.context = context;

        this.leftAligned = leftAligned;
        relativePosition = 0;

        // Starting hidden makes shown() false, so the first setScroll fades the tag in.
        setVisibility(INVISIBLE);
    }

    public PdfScrollHandle(Context context) {
        this(context, false);
    }

    @Override
    public void destroyLayout() {
        pdfView.removeView(this);
    }

    @Override
    public void setupLayout(PDFView pdfView) {
        // In a horizontal layout the two sizes swap, so tagHeight is the tag's length along the
        // scroll axis in both cases, which setPosition uses as its clamp.
        tagWidth = Util.getDP(context, 28);
        tagHeight = Util.getDP(context, 36);

        Drawable background;
        int width, height, align;
        if (pdfView.isSwipeVertical()) {
            width = tagWidth;
            height = tagHeight;
            background = ContextCompat.getDrawable(context, R.drawable.phone_public_fast_jump_tag);
            align = leftAligned ? ALIGN_PARENT_LEFT : ALIGN_PARENT_RIGHT;
        } else {
            width = tagHeight;
            height = tagWidth;
            background = ContextCompat.getDrawable(context, R.drawable.phone_public_fast_jump_tag);
            align = leftAligned ? ALIGN_PARENT_TOP : ALIGN_PARENT_BOTTOM;
        }
        setBackground(background);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        // Leaves a 2 dp gap on the right side of the tag.
        lp.setMargins(0, 0, Util.getDP(context, 2), 0);
        lp.addRule(align);
        pdfView.addView(this, lp);

        // pdfView is stored only after the tag is added, and destroyLayout reads it without a null
        // check, so setupLayout must run first.
        this.pdfView = pdfView;
    }

    @Override
    public void setScroll(float position) {
        if (!shown()) show();
        else handler.removeCallbacks(hiddenRunnable);
        // Example: position 0.5 on a 1000 px tall view gives 500, which setPosition then shifts
        // back by relativePosition and clamps.
        float s = pdfView.isSwipeVertical() ? pdfView.getHeight() : pdfView.getWidth();
        setPosition(s * position);
    }

    private void setPosition(float pos) {
        // A NaN or infinite position leaves the tag where it is.
        if (Float.isInfinite(pos) || Float.isNaN(pos)) return;
        float pdfViewSize = pdfView.isSwipeVertical() ? pdfView.getHeight() : pdfView.getWidth();
        pos -= relativePosition;
        // The clamp keeps the whole tag inside the view: with a 1000 px view and a 108 px tag, 950
        // becomes 892 and -20 becomes 0.
        if (pos < 0) pos = 0;
        else if (pos > pdfViewSize - tagHeight) pos = pdfViewSize - tagHeight;
        if (pdfView.isSwipeVertical()) setY(pos);
        else setX(pos);
        // updateRatio must follow the move, since it reads the new getY or getX.
        updateRatio();
        invalidate();
    }

    private void updateRatio() {
        float curPos;
        float height;
        float pdfViewSize;
        if (pdfView.isSwipeVertical()) {
            curPos = getY();
            height = getHeight();
            pdfViewSize = pdfView.getHeight();
        } else {
            curPos = getX();
            height = getWidth();
            pdfViewSize = pdfView.getWidth();
        }

        curPos += relativePosition;
        // Example: tag top at 500, old offset 0, view 1000 px and tag 108 px give 500 / 1000 * 108
        // = 54, the same fraction of the tag as the point is of the view.
        relativePosition = (curPos / pdfViewSize) * height;
    }

    @Override
    public void hideDelayed() {
        // The posted runnable is removed only by setScroll on a shown tag or by ACTION_DOWN.
        handler.postDelayed(hiddenRunnable, 1000);
    }

    @Override
    public boolean shown() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void show() {
        // hide slides the tag out by its width on X, so show puts it back before fading in; the
        // null listener clears the end listener hide leaves on this view's animator, so it cannot
        // set INVISIBLE after this fade-in.
        setTranslationX(0);
        setVisibility(VISIBLE);
        ViewCompat.animate(this).setDuration(180).alpha(1f).setListener((ViewPropertyAnimatorListener) null).start();
    }

    @Override
    public void hide() {
        // The view becomes INVISIBLE only from this listener, so shown() stays true until then.
        ViewCompat.animate(this).setDuration(250).alpha(0f).translationX((float) getWidth()).setListener(new ViewPropertyAnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(View view) {
                super.onAnimationEnd(view);
                setVisibility(INVISIBLE);
            }
        }).start();
    }

    private boolean isReady() {
        // Touches pass to the default handling until a PDF with pages is attached and pdfView.documentFitsView()
        // is false.
        return pdfView != null && pdfView.getPageCount() > 0 && !pdfView.documentFitsView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isReady()) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Stopping the fling keeps the document from moving under the finger, and removing
                // the runnable keeps the tag from hiding mid-drag.
                pdfView.stopFling();
                handler.removeCallbacks(hiddenRunnable);
                if (pdfView.isSwipeVertical())
                    touchOffset = event.getRawY() - getY();
                else
                    touchOffset = event.getRawX() - getX();
                // falls through to move the handle to the touch point
            case MotionEvent.ACTION_MOVE:
                if (pdfView.isSwipeVertical()) {
                    // Adding relativePosition cancels the subtraction in setPosition, so the tag's
                    // top lands at the raw coordinate minus touchOffset; relativePosition divided
                    // by the tag length then gives the fraction passed to the view, 0.5 in the
                    // updateRatio example.
                    setPosition(event.getRawY() - touchOffset + relativePosition);
                    pdfView.setPositionOffset(relativePosition / getHeight(), false);
                } else {
                    setPosition(event.getRawX() - touchOffset + relativePosition);
                    pdfView.setPositionOffset(relativePosition / getWidth(), false);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // Lifting or cancelling only schedules the hide; other actions go to the default
                // handling.
                hideDelayed();
                return true;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void setPageNum(int pageNumber) {
    }
}
