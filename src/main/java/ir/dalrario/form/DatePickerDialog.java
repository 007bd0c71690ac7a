/*
 * Shows a bottom-sheet dialog with linked year, month and day number pickers and hands the chosen
 * DateValue to a ResultCallback. show() stores the year bounds, starting date, background color
 * and callback in fields, and onCreateView reads them when it builds the pickers, so they must be
 * set before the view is created. Changes reported by the pickers go through onValueChange. It
 * rolls the year when the month wraps, rolls the month and year when the day wraps, keeps the day
 * range matched to the month, and rebuilds the title. Done builds a DateValue from the three
 * pickers and passes it on, while cancel only closes the sheet.
 */
package ir.dalrario.form;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import ir.dalrario.base.util.FontProvider;
import ir.dalrario.core.util.NumberFormatter;
import ir.dalrario.calendar.CalendarFactory;
import ir.dalrario.calendar.DateValue;
import ir.dalrario.calendar.InvalidDateException;
import ir.dalrario.calendar.MiladiDate;
import ir.dalrario.view.numberpicker.NumberPicker;

public class DatePickerDialog extends FormDialogFragment implements View.OnClickListener, NumberPicker.OnValueChangeListener {

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private TextView titleView;
    private TextView doneView;
    private TextView cancelView;
    /**
     * Receives the picked date on done; it may stay null, and then done only closes the sheet.
     */
    private ResultCallback<DateValue> resultListener;
    /**
     * Inclusive year bounds for the year picker; maxYear must not be below minYear, or yearLabels
     * fails building an array of negative size.
     */
    private int minYear, maxYear;
    /**
     * Starting date for the pickers; null falls back to a default-constructed DateValue in
     * onCreateView.
     */
    private DateValue selectedDate;
    /**
     * ARGB color painted on the layout's parent view; show() always overwrites it with its
     * argument.
     */
    private int backgroundColor = 0xfffafafa;

    public static void show(FragmentManager fm,
                            int minYear, int maxYear,
                            DateValue selectedDate,
                            int backgroundColor,
                            ResultCallback<DateValue> resultListener) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.setResultListener(resultListener);
        dialog.setMinYear(minYear);
        dialog.setMaxYear(maxYear);
        dialog.setSelectedDate(selectedDate);
        // With cancelable off, back presses and taps outside do not cancel the dialog.
        dialog.setCancelable(false);
        dialog.setBackgroundColor(backgroundColor);
        dialog.show(fm, "DialogDatePicker");
    }

    /**
     * True when month 12 of the year has 30 days, by the calendar's own leap rule, so the picker
     * offers exactly the days that DateValue accepts.
     */
    private boolean isLeapYear(int year) {
        return DateValue.isLeapYear(year);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_date_picker, container, false);
        yearPicker = rootView.findViewById(R.id.nmbr_count_down_year);
        monthPicker = rootView.findViewById(R.id.nmbr_count_down_month);
        dayPicker = rootView.findViewById(R.id.nmbr_count_down_day);
        titleView = rootView.findViewById(R.id.txt_dialog_date_title);
        doneView = rootView.findViewById(R.id.txt_dialog_date_done);
        cancelView = rootView.findViewById(R.id.txt_dialog_date_cancel);
        rootView.findViewById(R.id.parent).setBackgroundColor(backgroundColor);

        Typeface typeface = FontProvider.getTypeface(R.font.sans_light);
        yearPicker.setTypeface(typeface);
        monthPicker.setTypeface(typeface);
        dayPicker.setTypeface(typeface);

        // The field itself stays null here; only the local copy gets the fallback value.
        DateValue dv = selectedDate;
        if (dv == null) {
            dv = new DateValue();
        }

        updateTitle(dv);

        // Blocking descendant focus keeps each picker's inner child views from taking input focus.
        yearPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        monthPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        dayPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // The range is set before the value and the labels, and yearLabels returns exactly maxYear
        // - minYear + 1 entries, one per value in the range.
        yearPicker.setMinValue(minYear);
        yearPicker.setMaxValue(maxYear);
        yearPicker.setValue(dv.getYear());
        yearPicker.setDisplayedValues(yearLabels());

        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(dv.getMonth());
        monthPicker.setDisplayedValues(monthLabels());

        // The day range is fitted only after the year and month are set, because for month 12 it
        // reads the year picker. The day value comes last, so a starting day of 31 lands in the
        // 31-day range of months 1 to 6.
        dayPicker.setMinValue(1);
        updateDayRange(monthPicker.getValue());
        dayPicker.setValue(dv.getDay());

        // Listeners are attached only after all initial values are in place, so onValueChange
        // cannot run on the setup values.
        yearPicker.setOnValueChangedListener(this);
        monthPicker.setOnValueChangedListener(this);
        dayPicker.setOnValueChangedListener(this);

        doneView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        return rootView;
    }

    /**
     * Label i is the formatted year minYear + i. For minYear 2000 and maxYear 2010 this yields 11
     * labels, from 2000 to 2010.
     */
    private String[] yearLabels() {
        int size = maxYear - minYear + 1;
        String[] titles = new String[size];
        for (int i = 0; i < size; i++) {
            titles[i] = NumberFormatter.format(minYear + i);
        }
        return titles;
    }

    /**
     * Builds a DateValue from the current Miladi date through CalendarFactory and steps it through
     * months 1 to 12. Only getMonthName is read at each step.
     */
    private String[] monthLabels() {
        DateValue iterator = CalendarFactory.toDateValue(new MiladiDate());
        String[] titles = new String[12];
        for (int i = 0; i < 12; i++) {
            iterator.setMonth(i + 1);
            iterator.setDay(1);
            titles[i] = NumberFormatter.format((Object) iterator.getMonthName());
        }
        return titles;
    }

    /**
     * Label i is the formatted number i + 1, so dayLabels(30) covers days 1 to 30 and matches a
     * range of 1 to 30.
     */
    private String[] dayLabels(int max) {
        String[] days = new String[max];
        for (int i = 0; i < max; i++) {
            days[i] = NumberFormatter.format(i + 1);
        }
        return days;
    }

    private void updateDayRange(int month) {
        // 31 روز اول سال
        if (month <= 6) {
            // Labels are cleared before the maximum changes and set again after, so the picker
            // never holds a label array whose length differs from its new range, such as 31 labels
            // against a maximum of 29.
            dayPicker.setDisplayedValues(null);
            dayPicker.setMaxValue(31);
            dayPicker.setDisplayedValues(dayLabels(31));
        } else
            // 30 تا 11 شهر
            if (month > 6 && month < 12) {
                dayPicker.setDisplayedValues(null);
                dayPicker.setMaxValue(30);
                dayPicker.setDisplayedValues(dayLabels(30));
            } else
                // 29 يا 30 شهر 12
                if (month == 12) {
                    // Only this branch depends on the year. A change of the year picker alone
                    // reaches onValueChange but does not call this method; only month and day
                    // changes do.
                    if (isLeapYear(yearPicker.getValue())) {
                        dayPicker.setDisplayedValues(null);
                        dayPicker.setMaxValue(30);
                        dayPicker.setDisplayedValues(dayLabels(30));
                    } else {
                        dayPicker.setDisplayedValues(null);
                        dayPicker.setMaxValue(29);
                        dayPicker.setDisplayedValues(dayLabels(29));
                    }
                }
    }

    public void setMinYear(int minYear) {
        this.minYear = minYear;
    }

    public void setMaxYear(int maxYear) {
        this.maxYear = maxYear;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setSelectedDate(DateValue selectedDate) {
        this.selectedDate = selectedDate;
    }

    public void setResultListener(ResultCallback<DateValue> resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Shows DateValue.toString() as the title; onValueChange blanks it when the three pickers form
     * no valid date.
     */
    private void updateTitle(DateValue dateValue) {
        titleView.setText(dateValue.toString());
    }

    @Override
    public void onClick(View v) {
        // If the DateValue constructor throws InvalidDateException, nothing is delivered and the
        // sheet stays open.
        if (v == doneView) {
            try {
                DateValue di = new DateValue(yearPicker.getValue(),
                        monthPicker.getValue(),
                        dayPicker.getValue());
                if (resultListener != null) {
                    resultListener.onValueChanged(di);
                }
                // dismissSheet animates the sheet to hidden, and FormDialogFragment's sheet
                // callback then dismisses the dialog.
                dismissSheet();
            } catch (InvalidDateException ignored) {
                // ignore
            }
        } else if (v == cancelView) {
            dismissSheet();
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // A month move from 12 to 1 is taken as a forward wrap and advances the year, and 1 to 12
        // as a backward wrap that moves it back one. At maxYear or minYear the year stays put.
        // Either way the day range is then refit to the new month.
        if (picker == monthPicker) {
            int yearMax = yearPicker.getMaxValue();
            int yearMin = yearPicker.getMinValue();
            if (oldVal == 12 && newVal == 1) {
                if ((yearPicker.getValue() + 1) <= yearMax) {
                    yearPicker.setValue(yearPicker.getValue() + 1);
                }
            } else if (oldVal == 1 && newVal == 12) {
                if ((yearPicker.getValue() - 1) >= yearMin) {
                    yearPicker.setValue(yearPicker.getValue() - 1);
                }
            }
            updateDayRange(monthPicker.getValue());
        } else if (picker == dayPicker) {
            // These bounds are read before anything changes, so dayMax is the maximum of the range
            // in force when the day moved.
            int dayMax = dayPicker.getMaxValue();
            int monthMax = monthPicker.getMaxValue();
            int monthMin = monthPicker.getMinValue();
            int yearMax = yearPicker.getMaxValue();
            int yearMin = yearPicker.getMinValue();
            if (oldVal < newVal) {
                if (newVal == 2) {
                    // Moving up from day 1 to 2 restores the current month's range, undoing the
                    // previous-month range that the downward branch installs when the day reaches
                    // 1.
                    updateDayRange(monthPicker.getValue());
                }
                // بررسي انتقال از آخر ماه به روز اول ماه
                if (oldVal == 1 && newVal == dayMax) {
                    // بررسي انتقال از آخر سال به ابتداي سال
                    if (monthPicker.getValue() == monthMin) {
                        // A jump from day 1 to dayMax is a backward wrap. From month 1 it moves to
                        // month 12 of the previous year, unless the year is already at minYear;
                        // then month and year stay as they are.
                        if (yearPicker.getValue() - 1 >= yearMin) {
                            monthPicker.setValue(monthMax);
                            yearPicker.setValue(yearPicker.getValue() - 1);
                        }
                    }
                    // انتقال شهر به شهر جاری
                    else {
                        // Otherwise the month steps back one. dayMax already equals that month's
                        // length, because the range was switched to it when the day came down to
                        // 1.
                        monthPicker.setValue(monthPicker.getValue() - 1);
                    }
                }
            } else {
                // Trace: in month 7 (30 days) the day going from 2 to 1 sets the range to month 6,
                // giving 31. A further step from 1 to 31 then wraps into month 6 with its full
                // range already showing. From month 1 the previous month is taken as 12.
                if (oldVal == 2) {
                    if (monthPicker.getValue() == monthMin) {
                        updateDayRange(monthMax);
                    } else {
                        updateDayRange(monthPicker.getValue() - 1);
                    }
                }
                // بررسي انتقال از آخر ماه به روز اول ماه
                if (oldVal == dayMax && newVal == 1) {
                    // بررسي انتقال از آخر سال به ابتداي سال
                    if (monthPicker.getValue() == monthMax) {
                        // A jump from dayMax to 1 is a forward wrap. From month 12 it moves to
                        // month 1 of the next year, unless the year is already at maxYear.
                        if (yearPicker.getValue() + 1 <= yearMax) {
                            monthPicker.setValue(1);
                            yearPicker.setValue(yearPicker.getValue() + 1);
                        }
                    }
                    // انتقال شهر به شهر جاری
                    else {
                        monthPicker.setValue(monthPicker.getValue() + 1);
                    }
                }
            }
        }
        // Runs for every picker, year included. The title is rebuilt from the current three
        // values, and an invalid combination blanks it instead of leaving an older date shown.
        try {
            DateValue calendarDate = new DateValue(yearPicker.getValue(),
                    monthPicker.getValue(),
                    dayPicker.getValue());
            updateTitle(calendarDate);
        } catch (InvalidDateException ignored) {
            titleView.setText("");
        }
    }
}
