/*
 * A form field that shows a date and lets the user pick one in a dialog. Building it inflates the
 * layout, then reads hint, year bounds, dialog color and icon from XML attributes. A tap opens
 * DatePickerDialog with this field as callback, and the chosen DateValue comes back through
 * onValueChanged and onDateSelected into setValue. The date is held in milliseconds, but setValue
 * and getDate use whole seconds. setValue and setDate call each other, and the equality check in
 * setDate ends that loop.
 */
package ir.dalrario.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;

import ir.dalrario.calendar.CalendarFactory;
import ir.dalrario.calendar.DateValue;

public class FieldDatePicker extends FormField implements ResultCallback {

    private ViewGroup parentView;
    private TextView titleView, valueView, errorView;
    private ImageView iconView;

    private int minYear, maxYear;

    private DatePickedListener listener;
    private int backgroundColor=0xfffafafa;

    /**
     * Zero means no date is chosen: the picker then opens on a new DateValue with no preselection,
     * and setDate(0) changes nothing.
     */
    private long dateMillis;

    @Override
    public void onValueChanged(Object value) {
        // The callback value must be a DateValue, or the cast throws.
        onDateSelected((DateValue) value);
    }

    public FieldDatePicker(Context context) {
        this(context, null);
    }

    public FieldDatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FieldDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        initViews(context);

        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.FieldDatePicker, defStyleAttr, 0);

            CharSequence hint = a.getText(R.styleable.FieldDatePicker_android_hint);
            setTitle(hint == null ? null : hint.toString());

            // Zero leaves a bound open. On first open, showDatePicker fills it with the start year
            // minus or plus 50 and keeps it.
            minYear = a.getInt(R.styleable.FieldDatePicker_android_min, 0);
            maxYear = a.getInt(R.styleable.FieldDatePicker_android_max, 0);
            backgroundColor = a.getColor(R.styleable.FieldDatePicker_dialogBackgroundColor, backgroundColor);

            // -1 marks a missing icon attribute, so the current icon stays.
            int iconResId = a.getResourceId(R.styleable.FieldDatePicker_srcCompat, -1);
            if (iconResId != -1) setIcon(iconResId);

            a.recycle();
        }
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.field_date_picker, this, true);

        parentView = findViewById(R.id.field_parent);
        titleView = findViewById(R.id.txt_title);
        valueView = findViewById(R.id.txt_value);
        errorView = findViewById(R.id.txt_error);
        iconView = findViewById(R.id.imgIcon);
        findViewById(R.id.parent).setOnClickListener(this::onParentClick);
    }

    private void onParentClick(View view) {
        showDatePicker();
    }

    private void showDatePicker() {
        DateValue dateValue = (dateMillis == 0)
                ? new DateValue() : CalendarFactory.fromMillis(dateMillis);

        if (minYear == 0) minYear = dateValue.getYear() - 50;
        if (maxYear == 0) maxYear = dateValue.getYear() + 50;

        // Outside an AppCompatActivity there is no fragment manager, so a tap does nothing.
        if (getContext() instanceof AppCompatActivity) {
            DatePickerDialog.show(
                    ((AppCompatActivity) getContext()).getSupportFragmentManager(),
                    minYear, maxYear,
                    dateMillis == 0 ? null : dateValue, backgroundColor, this);
        }
    }

    // time seconds
    public void setDate(String d) {
        // Long.valueOf throws NumberFormatException on text that is not a whole number.
        setDate(Long.valueOf(d));
    }

    // time seconds
    public void setDate(long d) {
        // The comparison is made in milliseconds, so for example 86400 seconds is checked against
        // 86400000.
        if (dateMillis != d * 1000) {
            // This is stored before setValue so that the re-entrant setValue to setDate call finds
            // the same millis and stops.
            this.dateMillis = d * 1000;
            setValue("" + d);
            updateDateText();
        }
    }

    public int getMinYear() {
        return minYear;
    }

    public void setMinYear(int minYear) {
        this.minYear = minYear;
    }

    public int getMaxYear() {
        return maxYear;
    }

    public void setMaxYear(int maxYear) {
        this.maxYear = maxYear;
    }

    // time seconds
    public long getDate() {
        // Integer division drops any sub-second part left by CalendarFactory.toMillis.
        return dateMillis / 1000;
    }

    public void setIcon(Drawable d) {
        iconView.setImageDrawable(d);
    }

    public void setIcon(int resId) {
        Drawable d = AppCompatResources.getDrawable(getContext(), resId);
        // A resource that gives no drawable leaves the previous image in place.
        if (d != null) iconView.setImageDrawable(d);
    }

    public void setOnDatePickedListener(DatePickedListener listener) {
        this.listener = listener;
    }

    private void updateDateText() {
        DateValue dateValue = CalendarFactory.fromMillis(dateMillis);
        valueView.setText(dateValue.toString());
    }

    @Override
    public void setTitle(String title) {
        if (titleView != null)
            titleView.setText(title);
    }

    @Override
    public void setError(String error) {
        super.setError(error);
        errorView.setText(error);
        // The frame is activated only for a non-empty message, so null or an empty string clears
        // the error look.
        parentView.setActivated(!TextUtils.isEmpty(error));
    }

    @Override
    public void setError(CharSequence error) {
        super.setError(error);
        errorView.setText(error);
        parentView.setActivated(!TextUtils.isEmpty(error));
    }

    @Override
    public void setError(int errorResId) {
        super.setError(errorResId);
        errorView.setText(errorResId == 0 ? null : getContext().getString(errorResId));
        // Resource id 0 means no error and clears both the label and the activated state.
        parentView.setActivated(errorResId != 0);
    }

    @Override
    protected String getEmptyError() {
        return getContext().getString(R.string.field_picker_date_invalid_required);
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        // A null value reaches the superclass but leaves the stored date and its text unchanged.
        if (value != null) setDate(value);
    }

    public void onDateSelected(DateValue date) {
        // Any error is cleared before the value is stored. The listener gets the picked DateValue
        // itself, not the rounded seconds.
        setError(null);
        setValue("" + (CalendarFactory.toMillis(date) / 1000));
        if (listener != null) listener.onDatePicked(date);
    }

    public interface DatePickedListener {
        void onDatePicked(DateValue dateValue);
    }

}
