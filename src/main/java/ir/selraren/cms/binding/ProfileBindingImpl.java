/*
 * Fills a profile layout from a UserData object and a loading flag. Name, gender and formatted
 * birth date go into text views. The birth-date row shows only for a nonzero birthDate, and a
 * progress bar follows loading. Changes are kept as bits in dirtyFlags, which executeBindings
 * takes and clears under the lock before touching only the affected views.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ir.dalrario.gviews.CircularImageView;
import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.selraren.R;
import ir.selraren.cms.model.UserData;
import ir.selraren.cms.view.ViewUtils;

public class ProfileBindingImpl extends ProfileBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final TextView birthDateText;
    private final LinearLayout birthDateLayout;

    private final TextView genderText;

    private final TextView nameText;

    private final MaterialProgressBar progressBar;
    /**
     * Bits: 0x1 user data, 0x2 loading, 0x4 full rebind; invalidateAll in the constructor replaces
     * the -1 start value with 0x4.
     */
    private long dirtyFlags = -1L;

    static {
        sIncludes = null;

        // The parent layout and the avatar have ids but no binding expression, so they take slots
        // 6 and 7, after the root at 0 and the five expression views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.parent, 6);
        sViewsWithIds.put(R.id.img_avatar, 7);
    }

    public ProfileBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Eight slots: 0 the root scroll view, 1 to 5 the progress bar, name, gender, birth-date
        // row and birth-date text, and 6 and 7 from the id table.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds));
    }

    private ProfileBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 1,
                (CircularImageView) bindings[7], (LinearLayout) bindings[6],
                (ScrollView) bindings[0]);
        progressBar = (MaterialProgressBar) bindings[1];
        progressBar.setTag(null);
        nameText = (TextView) bindings[2];
        nameText.setTag(null);
        genderText = (TextView) bindings[3];
        genderText.setTag(null);
        birthDateLayout = (LinearLayout) bindings[4];
        birthDateLayout.setTag(null);
        birthDateText = (TextView) bindings[5];
        birthDateText.setTag(null);
        scrollView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeUser((UserData) object, fieldId);
        }
        return false;
    }

    private boolean onChangeUser(UserData UserData, int fieldId) {
        // Only field id 0, the all-properties id, marks the user dirty; a change to one named
        // property returns false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        UserData UserData = this.userData;
        boolean loading = this.loading;
        String stringValue = null;
        String stringValue1 = null;
        String stringValue2 = null;
        long stringValueLong1 = 0;
        boolean longValueBoolean = false;
        // Mask 0x5 covers a user change or a full rebind; mask 0x6 below covers loading, so the
        // progress bar is redone apart from the user fields.
        if ((dirtyFlags & 0x5L) != 0) {

            // With a null user every text becomes null and birthDate stays 0, which hides the
            // birth-date row. Example: birthDate 0 hides the row; any other value, negative
            // included, shows it.
            if (UserData != null) {
                // read UserData.birthDate
                stringValueLong1 = UserData.birthDate;
                // read UserData.name
                stringValue2 = UserData.name;
                // read UserData.formattedGender
                stringValue1 = UserData.getFormattedGender();
                // read UserData.formattedBirthDate
                stringValue = UserData.getFormattedBirthDate();
            }

            // read UserData.birthDate != 0
            longValueBoolean = (stringValueLong1 != 0) ? true : longValueBoolean;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            ViewUtils.setVisible(this.progressBar, loading);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, stringValue2);
            TextViewBindingAdapter.setText(this.genderText, stringValue1);
            ViewUtils.setVisible(this.birthDateLayout, longValueBoolean);
            TextViewBindingAdapter.setText(this.birthDateText, stringValue);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable of this layout has a setter here.
        return false;
    }
}
