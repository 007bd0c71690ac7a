/*
 * Supplies spinner rows that each show one entry of the colors string array resource as a tint on
 * an image. The constructor hands the whole array to ArrayAdapter; getView inflates a new row or
 * reuses a recycled one, and a view holder kept in the row's tag parses the hex string and tints
 * the image with it. The dropdown list shows the same rows as the closed spinner.
 */
package ir.selraren.cms.view.packages;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageView;

import ir.selraren.R;
import ir.selraren.cms.utils.AppHelper;

public class ColorSpinnerAdapter extends ArrayAdapter<String> {

    /**
     * Caches the image lookup so a reused row skips findViewById; one is made per inflated row and
     * stored in that row's tag.
     */
    private static class ColorViewHolder {
        public Context context;
        AppCompatImageView colorView;

        public ColorViewHolder(View itemView) {
            this.context = itemView.getContext();
            this.colorView = (AppCompatImageView) itemView.findViewById(R.id.img_event_color_item);
        }

        public void bindColor(String colorHex) {
            @ColorInt int color = AppHelper.parseColor(colorHex);
            // A single-color tint list gives the image that color in every state.
            colorView.setSupportImageTintList(ColorStateList.valueOf(color));
        }
    }

    public ColorSpinnerAdapter(Context context) {
        super(context, R.layout.item_color, context.getResources().getStringArray(R.array.colors));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        String item = getItem(position);

        ColorViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false);

            holder = new ColorViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            // A non-null convertView was inflated earlier by this method, so its tag holds the
            // holder set in the other branch.
            holder = ((ColorViewHolder) convertView.getTag());
        }

        holder.bindColor(item);

        return convertView;
    }
}
