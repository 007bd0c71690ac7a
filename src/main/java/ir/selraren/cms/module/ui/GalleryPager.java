package ir.selraren.cms.module.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the gallery, one zoomable image per page.
 */
public class GalleryPager extends ViewPager {

    public GalleryPager(Context context) {
        super(context);
    }

    public GalleryPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A pinch on a zoomable page can leave ViewPager with a pointer index that is gone, and it
     * throws; the pager then simply does not take the gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
