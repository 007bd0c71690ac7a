/*
 * Builds a form field with a title text view above a horizontal radio group of two choices, and
 * maps the checked button to the gender codes. The buttons get generated ids, and getGender
 * compares the group's checked id with them. setGender raises the settingGender flag while it
 * changes the group, because the group's change callback fires on every check; the callback reads
 * the flag to hold back code-made changes, and it reports the new value through getGender.
 */
package ir.dalrario.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

/**
 * Picks a gender: 1 male, 2 female, 0 none picked. The title is android:hint. The listener hears
 * each gender the person picks, not the ones set in code.
 */
public class FieldGenderPicker extends FormField {

    public static final int GENDER_UNKNOWN = 0;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    private final TextView titleView;
    private final RadioGroup group;
    private final RadioButton maleButton, femaleButton;
    private OnGenderDetectedListener listener;
    /**
     * True only while setGender runs; the change callback reads it to tell changes made in code
     * from taps.
     */
    private boolean settingGender;

    public FieldGenderPicker(Context context) {
        this(context, null);
    }

    public FieldGenderPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FieldGenderPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        group = new RadioGroup(context);
        group.setOrientation(RadioGroup.HORIZONTAL);
        maleButton = addChoice(context, R.string.field_gender_male);
        femaleButton = addChoice(context, R.string.field_gender_female);
        column.addView(titleView);
        column.addView(group);
        addView(column);

        // Reads android:hint from the layout attributes; when it is absent, getText gives null and
        // no title is set.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        CharSequence hint = a.getText(0);
        a.recycle();
        if (hint != null) setTitle(hint.toString());

        group.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            if (!settingGender && listener != null) listener.onGenderDetected(getGender());
        });
    }

    private RadioButton addChoice(Context context, int titleResId) {
        RadioButton button = new RadioButton(context);
        // The group checks and reports buttons by id, and getGender matches the checked id against
        // these two.
        button.setId(ViewCompat.generateViewId());
        button.setText(titleResId);
        group.addView(button);
        return button;
    }

    public int getGender() {
        // With nothing checked the group returns -1, which matches neither button, so the result
        // is GENDER_UNKNOWN.
        int checked = group.getCheckedRadioButtonId();
        if (checked == maleButton.getId()) return GENDER_MALE;
        if (checked == femaleButton.getId()) return GENDER_FEMALE;
        return GENDER_UNKNOWN;
    }

    public void setGender(int gender) {
        settingGender = true;
        // Any value other than 1 or 2 clears the check, e.g. both 0 and 5 end as GENDER_UNKNOWN.
        if (gender == GENDER_MALE) group.check(maleButton.getId());
        else if (gender == GENDER_FEMALE) group.check(femaleButton.getId());
        else group.clearCheck();
        settingGender = false;
    }

    public void setOnGenderDetectedListener(OnGenderDetectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        // titleView is null until this class's constructor assigns it, so the check lets setTitle
        // run before then.
        if (titleView != null) titleView.setText(title);
    }

    @Override
    protected String getEmptyError() {
        return getContext().getString(R.string.field_gender_invalid_required);
    }

    public interface OnGenderDetectedListener {
        void onGenderDetected(int gender);
    }
}
