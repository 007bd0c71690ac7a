/*
 * Holds the shared state of a form field view: value, title, error, bounds, pattern, color,
 * required flag and tint, while subclasses supply their own empty-value error. The
 * attribute-taking constructors read isRequired and formTint from XML. setValue stores the value,
 * notifies the listener and records the first value ever set as the initial value.
 */
package ir.dalrario.form;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base form field. Subclasses should implement their own field logic by overriding
 * various methods like {@link #getEmptyError()}
 */
public abstract class FormField extends FrameLayout {

    private ValueListener valueListener;

    /**
     * indicates whether the first value has not been set yet
     */
    private AtomicBoolean firstValuePending = new AtomicBoolean(true);
    private ColorStateList formTint;
    /**
     * initialValue keeps the argument of the first setValue call, even when that argument is null,
     * and later calls never change it.
     */
    private String color, regex, title, value, error, initialValue;
    /**
     * min, max and regex are only stored here; nothing in this class checks the value against
     * them.
     */
    private int min, max;
    private boolean required;

    public FormField(Context context) {
        // This constructor passes no attributes and skips readAttributes, so required stays false
        // and formTint null.
        super(context, null);
    }

    public FormField(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            final TypedArray a = context.getTheme()
                    .obtainStyledAttributes(attrs, R.styleable.FormLayout, defStyle, 0);

            // isRequired defaults to false; formTint is replaced only when the attribute is
            // present, otherwise it stays null.
            this.required = a.getBoolean(R.styleable.FormLayout_isRequired, false);

            if (a.hasValue(R.styleable.FormLayout_formTint)) {
                this.formTint = a.getColorStateList(R.styleable.FormLayout_formTint);
            }

            // The TypedArray is recycled once both attributes are read, so it must not be used
            // after this point.
            a.recycle();
        }
    }

    public ColorStateList getFormTint() {
        return formTint;
    }

    public void setFormTint(ColorStateList formTint) {
        this.formTint = formTint;
    }

    public void setOnValueChangedListener(ValueListener listener) {
        this.valueListener = listener;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
        // The listener runs on every setValue, the first included, and before the initial value is
        // recorded.
        if (valueListener != null) {
            valueListener.onValueSet(value);
        }
        // compareAndSet flips the flag only once, so only the first call captures initialValue.
        // For example, setValue("a") then setValue("b") leaves initialValue as "a".
        if (firstValuePending.compareAndSet(true, false)) {
            initialValue = value;
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getError() {
        return error;
    }

    /**
     * @param error in case of ok status, set to null.
     */
    public void setError(String error) {
        this.error = error;
    }

    public void setError(CharSequence value) {
        // A null sequence clears the error, and any other is stored as its string form.
        this.error = value == null ? null : value.toString();
    }

    public void setError(int res) {
        // 0 clears the error; any other value is looked up as a string resource id through the
        // view's context.
        if (res == 0) this.error = null;
        else this.error = getContext().getString(res);
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getRegex() {
        return regex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    /**
     * Returns validation error if it is empty, or null.
     */
    protected abstract String getEmptyError();

    /**
     * Listens for form value changes
     */
    public interface ValueListener {
        void onValueSet(String value);
    }
}
