/*
 * Lets the user pick an integer between a minimum and a maximum with plus and minus buttons, each
 * tap moving it by one and persisting it at once. A long press starts a RepeatThread that steps
 * the shared volatile value every 200 ms and posts text refreshes through ContextProvider's
 * handler, until the touch listener sees a release or a bound is reached; the final value is then
 * persisted. The dirty flag makes updateValue persist and notify for values already written to the
 * field, and subclasses render the summary through updateSummary.
 */
package ir.selraren.cms.module.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import ir.dalrario.core.app.ContextProvider;
import ir.selraren.R;
import ir.selraren.cms.StyleableIds.PreferenceStyles;

/**
 * A preference with plus and minus buttons that picks an integer value.
 * Holding a button keeps stepping the value.
 */
public abstract class NumberPickPreference extends Preference {
    /**
     * Starting marker meaning no initial value has been applied; onBindViewHolder replaces it with
     * the default. Volatile because the repeat thread writes it.
     */
    private volatile int value = -500;
    private TextView valueText;
    private int maxValue = 100;
    private int minValue = 0;
    protected boolean showSummary;
    private int defaultValue;
    private volatile boolean stopRepeat = false;

    public NumberPickPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setLayoutResource(R.layout.prefs_number_picker);
        if (attrs != null) {
            // Index 0 gives the maximum, 1 the minimum and 2 the summary flag; there is no step
            // attribute, as every step here is one.
            TypedArray a = context.obtainStyledAttributes(attrs, PreferenceStyles.NumberPickPreference, defStyleAttr, 0);
            maxValue = a.getInt(0, maxValue);
            minValue = a.getInt(1, minValue);
            showSummary = a.getBoolean(2, false);
            a.recycle();
        }
    }

    public NumberPickPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPickPreference(Context context) {
        this(context, null);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        // Uses the stored int if present, else the passed default or the one kept by
        // onGetDefaultValue; with dirty false this persists without calling notifyChanged.
        updateValue(getPersistedInt(defaultValue == null ? this.defaultValue : (Integer) defaultValue));
    }

    private void updateValue(int value) {
        // Stepping callers pass the field itself, so the values already match and only dirty
        // forces the persist; without it the call acts only on a differing value.
        boolean changed = !(this.value == value && !dirty);

        if (changed) {
            this.value = value;
            persistInt(value);
            updateSummary();
            if (dirty) {
                notifyChanged();
            }
            dirty = false;
        }
    }

    public int getValue() {
        return value;
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        defaultValue = a.getInt(index, defaultValue);
        return defaultValue;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.itemView.setClickable(false);

        // Still at the marker, so onSetInitialValue did not set a value; the XML default, or 0, is
        // applied and persisted.
        if (this.value == -500) {
            updateValue(defaultValue);
        }

        valueText = (TextView) holder.findViewById(R.id.txt_font_size);
        ImageView imgFontSizePlus = (ImageView) holder.findViewById(R.id.img_font_size_plus);
        ImageView imgFontSizeMinus = (ImageView) holder.findViewById(R.id.img_font_size_minus);

        updateText();
        // plus
        imgFontSizePlus.setOnClickListener(v -> increment(v));
        imgFontSizePlus.setOnLongClickListener(v -> onPlusLongClick(v));
        imgFontSizeMinus.setOnClickListener(v -> decrement(v));
        imgFontSizeMinus.setOnLongClickListener(v -> onMinusLongClick(v));
        setTouchListener(imgFontSizePlus);
        setTouchListener(imgFontSizeMinus);
    }

    private void increment(View v) {
        if (value < maxValue) {
            // The check above keeps this within range, e.g. 99 with max 100 becomes 100 and a
            // further tap does nothing.
            value++;
            updateText();
            dirty = true;
            updateValue(value);
        }
    }

    private boolean onPlusLongClick(View v) {
        // Cleared first, so a flag left true by an earlier release does not stop the new loop
        // immediately.
        stopRepeat = false;
        new RepeatThread(true).start();
        // Returns true, so the long press is reported as consumed. The repeat thread runs
        // until handleTouch sees the release.
        return true;
    }

    private void decrement(View v) {
        if (value > minValue) {
            value--;
            updateText();
            dirty = true;
            updateValue(value);
        }
    }

    private boolean onMinusLongClick(View v) {
        stopRepeat = false;
        new RepeatThread(false).start();
        return true;
    }

    private void setTouchListener(View v) {
        v.setOnTouchListener((v1, event) -> handleTouch(v1, event));
    }

    private boolean handleTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                stopRepeat = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                stopRepeat = true;
                break;
        }
        // Not consuming the event lets the buttons' click and long-click listeners still fire.
        return false;
    }

    private void updateText() {
        // Plain decimal text, e.g. 7 shows as "7".
        valueText.setText(value + "");
    }

    protected abstract void updateSummary();

    private boolean dirty;

    /**
     * Steps the value every 200 ms until the button is released or a bound is reached.
     */
    private class RepeatThread extends Thread {

        private boolean increase;

        private RepeatThread(boolean increase) {
            this.increase = increase;
        }

        @Override
        public void run() {
            while (!stopRepeat) {
                if (increase) {
                    if (value < maxValue) {
                        value++;
                        // Only the text is refreshed per step; persisting waits until the loop
                        // ends.
                        ContextProvider.getHandler().post(() -> refreshText2());
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Setting the flag rather than breaking lets the loop exit normally into
                        // the persist step below.
                        stopRepeat = true;
                    }
                } else {
                    if (value > minValue) {
                        value--;
                        ContextProvider.getHandler().post(() -> refreshText());
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        stopRepeat = true;
                    }
                }
            }
            // Forces updateValue to persist and notify even though the field already holds the
            // final value; posting runs that on the handler's thread.
            dirty = true;
            ContextProvider.getHandler().post(() -> syncValue());
        }

        private void refreshText2() {
            updateText();
        }

        private void refreshText() {
            updateText();
        }

        private void syncValue() {
            updateValue(value);
        }
    }
}
