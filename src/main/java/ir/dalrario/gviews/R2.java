/*
 * Gives the package's resource ids under an R2 class with the same nested classes as R; each field
 * copies the R field of the same name, so code that reads R2 gets exactly the ids R holds.
 */
package ir.dalrario.gviews;

/**
 * The resource ids of this package under the names its views use, taken from the R that aapt
 * makes for it (written by hand: aapt makes no R2).
 */
public final class R2 {

    /**
     * Theme attribute that holds a page indicator's default style.
     */
    public static final class attr {
        public static final int PageIndicatorStyle = R.attr.PageIndicatorStyle;
    }

    /**
     * Default colours of a line page indicator, for the selected page and for the others.
     */
    public static final class color {
        public static final int default_line_indicator_selected_color = R.color.default_line_indicator_selected_color;
        public static final int default_line_indicator_unselected_color = R.color.default_line_indicator_unselected_color;
    }

    /**
     * Default sizes of a page indicator, read as dimension resources.
     */
    public static final class dimen {
        public static final int default_indicator_gap_width = R.dimen.default_indicator_gap_width;
        public static final int default_indicator_radius = R.dimen.default_indicator_radius;
        public static final int default_indicator_stroke_width = R.dimen.default_indicator_stroke_width;
    }

    /**
     * View ids used inside the alert dialog layout.
     */
    public static final class id {
        public static final int message = R.id.message;
        public static final int title = R.id.title;
    }

    /**
     * Layout of the alert dialog; its title and message views carry the ids above.
     */
    public static final class layout {
        public static final int dialog_alert_layout = R.layout.dialog_alert_layout;
    }

    /**
     * Label of the dialog's confirming button.
     */
    public static final class string {
        public static final int ok = R.string.ok;
    }

    /**
     * Theme that the alert dialog is built with.
     */
    public static final class style {
        public static final int AlertDialogDarkTheme = R.style.AlertDialogDarkTheme;
    }

    /**
     * Attribute arrays for obtainStyledAttributes, together with the indexes of their entries in
     * the TypedArray it returns.
     */
    public static final class styleable {
        /**
         * Pass this array for a page indicator; the PageIndicator_* indexes below read its values.
         */
        public static final int[] PageIndicator = R.styleable.PageIndicator;
        public static final int PageIndicator_android_background = R.styleable.PageIndicator_android_background;
        public static final int PageIndicator_centered = R.styleable.PageIndicator_centered;
        public static final int PageIndicator_gapWidth = R.styleable.PageIndicator_gapWidth;
        public static final int PageIndicator_lineWidth = R.styleable.PageIndicator_lineWidth;
        public static final int PageIndicator_selectedColor = R.styleable.PageIndicator_selectedColor;
        public static final int PageIndicator_strokeWidth = R.styleable.PageIndicator_strokeWidth;
        public static final int PageIndicator_unselectedColor = R.styleable.PageIndicator_unselectedColor;
        /**
         * Pass this array for a visualizer; the Visualizer_* indexes below read its values,
         * spelled exactly as R spells them.
         */
        public static final int[] Visualizer = R.styleable.Visualizer;
        public static final int Visualizer_aw_color_gradient_end = R.styleable.Visualizer_aw_color_gradient_end;
        public static final int Visualizer_aw_color_gradient_start = R.styleable.Visualizer_aw_color_gradient_start;
        public static final int Visualizer_aw_color_is_gradient = R.styleable.Visualizer_aw_color_is_gradient;
        public static final int Visualizer_aw_color_uniform = R.styleable.Visualizer_aw_color_uniform;
        public static final int Visualizer_aw_format = R.styleable.Visualizer_aw_format;
        public static final int Visualizer_aw_gravity = R.styleable.Visualizer_aw_gravity;
        public static final int Visualizer_aw_height = R.styleable.Visualizer_aw_height;
        public static final int Visualizer_aw_line_border_radius = R.styleable.Visualizer_aw_line_border_radius;
        public static final int Visualizer_aw_line_height = R.styleable.Visualizer_aw_line_height;
        public static final int Visualizer_aw_line_min_height = R.styleable.Visualizer_aw_line_min_height;
        public static final int Visualizer_aw_line_min_with = R.styleable.Visualizer_aw_line_min_with;
        public static final int Visualizer_aw_line_spacing = R.styleable.Visualizer_aw_line_spacing;
        public static final int Visualizer_aw_line_with = R.styleable.Visualizer_aw_line_with;
        public static final int Visualizer_aw_num_waves = R.styleable.Visualizer_aw_num_waves;
        public static final int Visualizer_aw_width = R.styleable.Visualizer_aw_width;
    }
}
