/*
 * Binds a fixed list position to a click listener so one shared callback learns which item was
 * clicked; each click forwards the stored position and the clicked view.
 */
package ir.selraren.cms.c.click;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {

    final int position;
    final ClickCallback callback;


    public PositionClickListener(ClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        callback.onItemClick(position, v);
    }


    public interface ClickCallback {
        void onItemClick(final int position, final View view);
    }
}
