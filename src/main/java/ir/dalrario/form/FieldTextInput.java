/*
 * Builds a form field from a Material TextInputLayout wrapping a single-line edit text. The
 * field's title goes to the layout's hint, and its errors go to the layout's error line below the
 * text. Text access and text watchers pass straight to the inner edit text. Each title and error
 * setter first calls the FormField version and then copies the value onto the layout.
 */
package ir.dalrario.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * A one-line text field with its title (android:hint) floating above the text and its error
 * below it.
 */
public class FieldTextInput extends FormField {

    private final TextInputLayout layout;
    private final TextInputEditText input;

    public FieldTextInput(Context context) {
        this(context, null);
    }

    public FieldTextInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FieldTextInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layout = new TextInputLayout(context);
        // Built from the layout's context, so the edit text takes whatever theme the layout
        // applies.
        input = new TextInputEditText(layout.getContext());
        input.setSingleLine(true);
        layout.addView(input);
        // Full width, so the text field fills the row of the form field.
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        CharSequence hint = a.getText(0);
        a.recycle();
        if (hint != null) setTitle(hint.toString());
    }

    public Editable getText() {
        return input.getText();
    }

    public void setText(String text) {
        input.setText(text);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        input.addTextChangedListener(watcher);
    }

    public void removeTextChangedListener(TextWatcher watcher) {
        input.removeTextChangedListener(watcher);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        // layout is null until this class's constructor assigns it, so the check lets setTitle run
        // before then.
        if (layout != null) layout.setHint(title);
    }

    @Override
    public void setError(String error) {
        super.setError(error);
        layout.setError(error);
    }

    @Override
    public void setError(CharSequence error) {
        super.setError(error);
        layout.setError(error);
    }

    @Override
    public void setError(int errorResId) {
        super.setError(errorResId);
        // The layout gets whatever getError returns once the FormField version has handled the id,
        // not the raw id.
        layout.setError(getError());
    }

    @Override
    protected String getEmptyError() {
        return getContext().getString(R.string.field_input_invalid_required);
    }
}
