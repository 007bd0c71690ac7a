package ir.dalrario.gviews.scroll;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A HeaderRecyclerView that can show that its items are being loaded: it is dimmed meanwhile.
 */
public class AdvancedRecyclerView extends HeaderRecyclerView {

    public AdvancedRecyclerView(Context context) {
        super(context);
    }

    public AdvancedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvancedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoading(boolean loading) {
        setAlpha(loading ? 0.5f : 1f);
    }
}
