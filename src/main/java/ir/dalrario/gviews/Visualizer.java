/*
 * Draws a row or column of rounded bars whose lengths are redrawn at random from a level value,
 * like a simple audio meter. The constructors read styled XML attributes into the fields, then
 * init sets the layout orientation and gravity, creates the bar views through addBars and sizes
 * them once with setRms. Each bar gets its own GradientDrawable from setBackground, filled with
 * one colour or a two-colour gradient. The bars list mirrors the child views in order, and setRms
 * walks that list on every call. setVisualizerNumWaves replaces all the bars.
 */
package ir.dalrario.gviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Random;

public class Visualizer extends LinearLayout {
    //0, 1: vertical, 2, 3: horizontal
    private int orientation = 0;
    //View sizes
    private int width = 100, height = 200;
    /*Bars count */
    private int numWaves = 15;
    //Elements alignment
    private int gravity = 0; //0: center, 1: start, 2: top, 3: end, 4: bottom
    //Vertical line sizes
    private int lineWidth = 20, lineMinWidth = 20, lineHeight = 20, lineMinHeight = 20, lineSpacing = 10;
    /**
     * Read with getInteger rather than as a dimension, so the raw number is used directly as the
     * corner radius in pixels.
     */
    private int lineBorderRadius = 50;
    private int colorUniform = Color.BLACK;
    private boolean colorIsGradient = false;
    private int gradientStart = Color.WHITE, gradientEnd = Color.BLACK;

    private Context context;
    /**
     * Scratch field that is overwritten by addBars and again on every pass of the setRms loop.
     */
    private LinearLayout.LayoutParams layoutParams;
    private Random random = new Random();
    /**
     * Must hold exactly the bar children, since setRms sizes only the views in this list;
     * removeAllViews and clear are paired in setVisualizerNumWaves for that reason.
     */
    private ArrayList<View> bars = new ArrayList<>();

    public Visualizer(Context context) {
        super(context);
        this.context = context;
        // In the layout editor preview no attributes are read and no bars are added, so the view
        // stays empty.
        if (!isInEditMode())
            init();
    }

    public Visualizer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (!isInEditMode()) {
            loadAttributes(attrs);
            init();
        }
    }

    public Visualizer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (!isInEditMode()) {
            loadAttributes(attrs);
            init();
        }
    }

    private void loadAttributes(@Nullable AttributeSet attrs) {
        // Each current field value is passed as the default, so an attribute left out of the XML
        // keeps the value initialised above.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R2.styleable.Visualizer, 0, 0);
        try {
            orientation = a.getInteger(R2.styleable.Visualizer_aw_format, orientation);
            height = a.getDimensionPixelSize(R2.styleable.Visualizer_aw_height, height);
            width = a.getDimensionPixelSize(R2.styleable.Visualizer_aw_width, width);
            numWaves = a.getInteger(R2.styleable.Visualizer_aw_num_waves, numWaves);

            gravity = a.getInteger(R2.styleable.Visualizer_aw_gravity, gravity);
            lineWidth = a.getDimensionPixelSize(R2.styleable.Visualizer_aw_line_with, lineWidth);
            lineMinWidth = a.getDimensionPixelSize(R2.styleable.Visualizer_aw_line_min_with, lineMinWidth);
            lineHeight = a.getDimensionPixelSize(R2.styleable.Visualizer_aw_line_height, lineHeight);
            lineMinHeight = a.getDimensionPixelSize(R2.styleable.Visualizer_aw_line_min_height, lineMinHeight);
            lineSpacing = a.getDimensionPixelSize(R2.styleable.Visualizer_aw_line_spacing, lineSpacing);
            lineBorderRadius = a.getInteger(R2.styleable.Visualizer_aw_line_border_radius, lineBorderRadius);

            colorUniform = a.getColor(R2.styleable.Visualizer_aw_color_uniform, colorUniform);
            colorIsGradient = a.getBoolean(R2.styleable.Visualizer_aw_color_is_gradient, colorIsGradient);
            gradientStart = a.getColor(R2.styleable.Visualizer_aw_color_gradient_start, gradientStart);
            gradientEnd = a.getColor(R2.styleable.Visualizer_aw_color_gradient_end, gradientEnd);
        } finally {
            // Recycled in finally so the TypedArray is released even if a read throws.
            a.recycle();
        }
    }

    private void init() {
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Values outside 0 to 3 match no case, so LinearLayout keeps its own default orientation.
        switch (orientation) {
            case 0:
            case 1:
                //Vertical
                setOrientation(LinearLayout.VERTICAL);
                break;
            case 2:
            case 3:
                //horizontal
                setOrientation(LinearLayout.HORIZONTAL);
                break;
        }
        // There is no default branch, so a value outside 0 to 4 leaves the layout's gravity
        // unchanged.
        switch (gravity) {
            case 1:
                setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                break;
            case 2:
                setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                break;
            case 3:
                setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                break;
            case 4:
                setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                break;
            case 0:
                setGravity(Gravity.CENTER);
        }
        addBars();
        // Gives the bars their first random lengths; with lineMinHeight 20 the level works out to
        // 1 + 4 * 20 = 81.
        setRms(1);
    }

    private void addBars() {
        // Every bar created here shares this one LayoutParams at the minimum size with side
        // margins; setRms later gives each bar its own params.
        layoutParams = new LayoutParams(lineMinWidth, lineMinHeight);
        layoutParams.setMargins(lineSpacing, 0, lineSpacing, 0);
        for (int i = 0; i < numWaves; i++) {
            View item = new View(context);
            item.setLayoutParams(layoutParams);
            setBackground(item);
            bars.add(item);
            addView(item);
        }
    }


    private void setBackground(View bar) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(lineBorderRadius);
        // The gradient radius only matters for the radial type, which is set only for orientation
        // 3.
        drawable.setGradientRadius(90);
        if (colorIsGradient) {
            drawable.setColors(new int[]{gradientStart, gradientEnd});
            // The gradient runs along the bar's long axis: left to right for 0 and 1, whose bars
            // grow in width, and top to bottom for 2 and 3. Cases 0 and 1 keep the drawable's
            // default linear type.
            switch (orientation) {
                case 0:
                    drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    break;
                case 1:
                    drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    break;
                case 2:
                    drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                    drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    break;
                case 3:
                    drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                    drawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
                    break;
            }
        } else {
            // The same colour at both stops gives a solid fill through the same drawable code.
            drawable.setColors(new int[]{colorUniform, colorUniform});
        }
        bar.setBackground(drawable);
    }

    /**
     * @param numWaves sets the number of bars to be shown
     */
    public void setVisualizerNumWaves(int numWaves) {
        // The rebuilt bars stay at the minimum size from addBars until setRms is next called.
        this.numWaves = numWaves;
        removeAllViews();
        bars.clear();
        addBars();
    }

    /**
     * @param rmsValue recomputes the rms via the given value
     */
    public void setRms(float rmsValue) {
        int DEF_MAX_RMS = 4;
        // A positive value is truncated and added to four times the minimum height, so 1.0 with a
        // minimum of 20 gives 81. A zero or negative value gives 1, and every bar then falls to
        // its minimum, because 1 divided by 1 to 9 is 0 or 1.
        int rms = (rmsValue > 0) ? (int) rmsValue + (DEF_MAX_RMS * lineMinHeight) : 1;

        for (int i = 0; i < bars.size(); i++) {
            // The divisor is a random 1 to 9, so with a level of 81 a divisor of 3 gives 27 and a
            // divisor of 9 gives 9.
            int height = (rms / (random.nextInt(9) + 1));
            switch (orientation) {
                case 0:
                    // Orientation 0 stacks horizontal bars: the random length is the width,
                    // floored at lineMinWidth (9 becomes 20), while the thickness stays at
                    // lineHeight.
                    if (height < lineMinWidth) height = lineMinWidth;
                    layoutParams = new LayoutParams(height, lineHeight);
                    layoutParams.setMargins(0, lineSpacing, 0, lineSpacing);
                    break;
                case 1:
                    // Both sides are halved and floored at the minimum. For example, 81
                    // becomes 40 x 40, and any half below the minimum is set to the minimum.
                    layoutParams = new LayoutParams(
                            Math.max(height / 2, lineMinWidth),
                            Math.max(height / 2, lineMinHeight));
                    layoutParams.setMargins(0, lineSpacing, 0, lineSpacing);
                    break;
                case 2:
                    // Orientation 2 places vertical bars in a row: the random length is the
                    // height, floored at lineMinHeight, while the thickness stays at lineWidth.
                    if (height < lineMinHeight) height = lineMinHeight;
                    layoutParams = new LayoutParams(lineWidth, height);
                    layoutParams.setMargins(lineSpacing, 0, lineSpacing, 0);
                    break;
                case 3:
                    // Same halved and floored square sizing as case 1, but with side margins to
                    // suit the horizontal row.
                    layoutParams = new LayoutParams(
                            Math.max(height / 2, lineMinWidth),
                            Math.max(height / 2, lineMinHeight));
                    layoutParams.setMargins(lineSpacing, 0, lineSpacing, 0);
                    break;
            }
            // A new LayoutParams object is set on each bar, so each bar gets its own size instead
            // of the shared instance from addBars.
            bars.get(i).setLayoutParams(layoutParams);
        }
    }

}
