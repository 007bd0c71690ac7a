/*
 * Static getters, setters and listener hooks shaped for two-way data binding on three form fields:
 * text input, gender picker and date picker. Each listener hook calls the InverseBindingListener
 * on a change, so the binding reads the new value back through the matching getter.
 */
package ir.selraren.cms.view;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.ListenerUtil;

import ir.dalrario.calendar.DateValue;
import ir.dalrario.form.FieldDatePicker;
import ir.dalrario.form.FieldGenderPicker;
import ir.dalrario.form.FieldTextInput;
import ir.selraren.R;

public class FormBindings {

    /* ================================= Text Input Fields ==================================== */
    public static String getInputText(FieldTextInput field) {
        // Returns null when the field has no text instead of failing on toString.
        return field.getText() == null ? null : field.getText().toString();
    }

    public static void setTextChangedListener(FieldTextInput field, final InverseBindingListener listener) {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The listener may be null, in which case text changes go unreported.
                if(listener != null) {
                    listener.onChange();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        // trackListener stores the new watcher in the view's tag under R.id.textWatcher and
        // returns the one stored before, so rebinding swaps watchers instead of stacking them.
        TextWatcher oldWatcher = ListenerUtil.trackListener(field, textWatcher, R.id.textWatcher);
        if(oldWatcher != null) {
            field.removeTextChangedListener(oldWatcher);
        }
        field.addTextChangedListener(textWatcher);
    }

    public static void setInputText(FieldTextInput textInput, String newValue) {
        textInput.setText(newValue);
    }

    /* ================================= Gender Detector Fields ==================================== */

    public static int getGender(FieldGenderPicker field) {
        return field.getGender();
    }

    public static void setGender(FieldGenderPicker field, int gender) {
        field.setGender(gender);
    }

    /**
     * The gender value is dropped; the binding reads it again through getGender.
     */
    private static void onGenderDetected(InverseBindingListener listener, int gender) {
        listener.onChange();
    }

    public static void setGenderListener(FieldGenderPicker field, final InverseBindingListener listener) {
        field.setOnGenderDetectedListener(i -> onGenderDetected(listener, i));
    }

    /* ================================= Date Picker Fields ==================================== */

    public static long getDate(FieldDatePicker field) {
        return field.getDate();
    }

    public static void setDate(FieldDatePicker field, long selectedDate) {
        // Values of 0 or below leave the field's current date untouched.
        if(selectedDate > 0) {
            field.setDate(selectedDate);
        }
    }

    /**
     * As with gender, the picked value is unused; getDate supplies it.
     */
    private static void onDatePicked(InverseBindingListener listener, DateValue value) {
        listener.onChange();
    }

    public static void setDateListener(FieldDatePicker field, final InverseBindingListener listener) {
        field.setOnDatePickedListener(value -> onDatePicked(listener, value));
    }

}
