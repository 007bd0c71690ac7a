package ir.selraren.cms;

import ir.selraren.R;

/**
 * Hand-written stand-in for the R.styleable arrays that the modules read by index. Each array
 * holds attribute ids in ascending order (values/attrs_modules.xml declares them in this order),
 * as obtainStyledAttributes needs.
 */
public final class StyleableIds {

    private StyleableIds() {
    }

    public static final class PreferenceStyles {

        /**
         * 0 max, 1 min, 2 summary flag.
         */
        public static final int[] NumberPickPreference = {
                R.attr.pickerMaxValue, R.attr.pickerMinValue, R.attr.pickerShowSummary};

        /**
         * 0 max, 1 min, 2 summary flag, 3 step.
         */
        public static final int[] FloatPickPreference = {
                R.attr.pickerMaxValue, R.attr.pickerMinValue, R.attr.pickerShowSummary, R.attr.pickerStep};

        /**
         * 0 background colour, 1 stroke colour, 2 stroke width, 3 corner radius.
         */
        public static final int[] FrameClip = {
                R.attr.clipBackgroundColor, R.attr.clipStrokeColor, R.attr.clipStrokeWidth, R.attr.clipRadius};

        /**
         * 0 star count, 1 rating (read by RatingBar itself), 2 star padding, 3 star size.
         */
        public static final int[] VectorRatingBar = {
                android.R.attr.numStars, android.R.attr.rating, R.attr.starPadding, R.attr.starSize};

        private PreferenceStyles() {
        }
    }
}
