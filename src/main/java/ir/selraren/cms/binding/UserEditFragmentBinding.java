/*
 * Binds the user edit form in both directions. executeBindings pushes the user's name, gender and
 * birth date into three form fields, and three inverse listeners copy edits from those fields back
 * into the same user object. Other bits of a dirty mask decide whether the avatar progress, the
 * name error, the submit progress and the enabled state of the save area are refreshed. Clicks on
 * the back button, the avatar edit icon and the save area go through position listeners into
 * onItemClick, which calls the presenter. Listeners are attached only on a full refresh, and later
 * passes keep them.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import ir.dalrario.form.FieldDatePicker;
import ir.dalrario.form.FieldGenderPicker;
import ir.dalrario.form.FieldTextInput;
import ir.dalrario.gviews.CircularImageView;
import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.selraren.R;
import ir.selraren.cms.c.click.PositionClickListener;
import ir.selraren.cms.model.UserData;
import ir.selraren.cms.view.FormBindings;
import ir.selraren.cms.view.ViewUtils;
import ir.selraren.cms.view.user.ProfilePhotoActions;

public class UserEditFragmentBinding extends UserEditBinding implements PositionClickListener.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final RelativeLayout rootLayout;
    private final AppCompatImageView backButton;
    private final AppCompatImageView avatarEdit;
    private final MaterialProgressBar avatarProgress;
    private final FieldTextInput nameInput;
    private final FieldGenderPicker genderPicker;
    private final FieldDatePicker birthDatePicker;
    private final TextView submitText;
    private final MaterialProgressBar submitProgress;
    private final View.OnClickListener backClickListener;
    private final View.OnClickListener saveClickListener;
    private final View.OnClickListener avatarClickListener;
    private InverseBindingListener nameWatcher;
    private InverseBindingListener genderWatcher;
    private InverseBindingListener birthDateWatcher;
    private long mDirtyFlags;

    static {
        UserEditFragmentBinding.sViewsWithIds.put(R.id.scrollView, 10);
        UserEditFragmentBinding.sViewsWithIds.put(R.id.parent, 11);
        UserEditFragmentBinding.sViewsWithIds.put(R.id.img_avatar, 12);
    }

    private UserEditFragmentBinding(final DataBindingComponent bindingComponent, final View view, final Object[] array) {
        // The 1 reserves one observed local field, id 0, which onFieldChange maps to the user.
        // Slots 10 to 12 come from the id map, and slot 7 is the save area.
        super(bindingComponent, view, 1, (CircularImageView) array[12], (LinearLayout) array[11], (ScrollView) array[10], (FrameLayout) array[7]);
        this.nameWatcher = new InverseBindingListener() {
            @Override
            public void onChange() {
                // Reads the field's current text and writes it into the bound user; with no user
                // set the edit is dropped.
                final String inputText = FormBindings.getInputText(UserEditFragmentBinding.this.nameInput);
                final UserData user = UserEditFragmentBinding.this.user;
                if (user != null) {
                    user.name = inputText;
                }
            }
        };
        this.genderWatcher = new InverseBindingListener() {
            @Override
            public void onChange() {
                // The gender picker's value is copied into the user in the same way, or dropped
                // when no user is set.
                final int gender = FormBindings.getGender(UserEditFragmentBinding.this.genderPicker);
                final UserData user = UserEditFragmentBinding.this.user;
                if (user != null) {
                    user.gender = gender;
                }
            }
        };
        this.birthDateWatcher = new InverseBindingListener() {
            @Override
            public void onChange() {
                // The same applies to the birth date, which is kept as a long.
                final long date = FormBindings.getDate(UserEditFragmentBinding.this.birthDatePicker);
                final UserData user = UserEditFragmentBinding.this.user;
                if (user != null) {
                    user.birthDate = date;
                }
            }
        };
        // -1 keeps hasPendingBindings true until invalidateAll sets 0x20.
        this.mDirtyFlags = -1L;
        (this.rootLayout = (RelativeLayout) array[0]).setTag((Object) null);
        (this.backButton = (AppCompatImageView) array[1]).setTag((Object) null);
        (this.avatarEdit = (AppCompatImageView) array[2]).setTag((Object) null);
        (this.avatarProgress = (MaterialProgressBar) array[3]).setTag((Object) null);
        (this.nameInput = (FieldTextInput) array[4]).setTag((Object) null);
        (this.genderPicker = (FieldGenderPicker) array[5]).setTag((Object) null);
        (this.birthDatePicker = (FieldDatePicker) array[6]).setTag((Object) null);
        (this.submitText = (TextView) array[8]).setTag((Object) null);
        (this.submitProgress = (MaterialProgressBar) array[9]).setTag((Object) null);
        this.saveContainer.setTag((Object) null);
        this.setRootTag(view);
        // Each listener carries an id that selects the branch in onItemClick: 2 for the back
        // button, 3 for the save area and 1 for the avatar edit icon.
        this.backClickListener = new PositionClickListener(this, 2);
        this.saveClickListener = new PositionClickListener(this, 3);
        this.avatarClickListener = new PositionClickListener(this, 1);
        this.invalidateAll();
    }

    public UserEditFragmentBinding(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, UserEditFragmentBinding.sIncludes, UserEditFragmentBinding.sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is the full-refresh bit, the only one that attaches the click and change
            // listeners.
            this.mDirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(final int i, final Object object, final int i2) {
        switch (i) {
            default: {
                return false;
            }
            case 0: {
                return this.onChangeUser((UserData) object, i2);
            }
        }
    }

    private boolean onChangeUser(final UserData userData, final int n) {
        // Property id 0, a change of the whole user, sets 0x1 and so refreshes the form fields,
        // the name error and the save state. Id 19 sets only 0x10, which appears in the 0x31 and
        // 0x35 masks alone, so it refreshes just the name error.
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        }
        if (n == 19) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final UserData user = this.user;
        final boolean avatarLoading = this.avatarLoading;
        final boolean submitting = this.submitting;
        final ProfilePhotoActions presenter = this.presenter;
        final String noError = null;
        final boolean disabled = false;
        boolean hasUser;
        long date;
        String name;
        int gender;
        String nameError;
        // 0x35 covers the user, submitting, property-19 and full-refresh bits, which are the ones
        // that need a user-derived value.
        if ((0x35L & mDirtyFlags) != 0x0L) {
            final long userFlags = mDirtyFlags & 0x25L;
            if (userFlags != 0x0L) {
                hasUser = user != null;
                if (userFlags != 0x0L) {
                    if (hasUser) {
                        // 0x80 and 0x40 exist only in this local copy and record whether a user is
                        // present. For flags 0x1 with a user set, the copy becomes 0x81, and the
                        // 0x80 bit lets notSubmitting be computed below although the submitting
                        // bit 0x4 is clear.
                        mDirtyFlags |= 0x80L;
                    }
                    else {
                        mDirtyFlags |= 0x40L;
                    }
                }
            }
            else {
                hasUser = false;
            }
            // Field values are read only when the user or full-refresh bit is set; otherwise they
            // fall back to 0 or null and are not written to the views.
            if ((mDirtyFlags & 0x21L) != 0x0L && user != null) {
                date = user.birthDate;
                name = user.name;
                gender = user.gender;
            }
            else {
                date = 0L;
                name = null;
                gender = 0;
            }
            nameError = (mDirtyFlags & 0x31L) != 0x0L && user != null ? user.getNameError() : noError;
        }
        else {
            date = 0L;
            nameError = null;
            name = null;
            gender = 0;
            hasUser = false;
        }
        final long n1 = mDirtyFlags & 0x22L;
        final long n2 = mDirtyFlags & 0x24L;
        // When neither 0x80 nor a 0x24 bit is set, the value is false, and no block below reads it
        // in that case.
        final boolean notSubmitting = (0x80L & mDirtyFlags) != 0x0L ? !submitting : n2 != 0x0L ? !submitting : false;
        // Example: after a new submitting value alone the flags are 0x4. With a user present 0x80
        // is added, so notSubmitting is !submitting and n3 is non-zero, and the save area follows
        // the submitting state.
        final long n3 = mDirtyFlags & 0x25L;
        // Saving is only possible with a user present and no submission running
        final boolean saveEnabled = n3 != 0x0L ? hasUser ? notSubmitting : disabled : false;
        // Runs on the first pass after construction and after each invalidateAll.
        if ((mDirtyFlags & 0x20L) != 0x0L) {
            final AppCompatImageView backButton = this.backButton;
            final View.OnClickListener avatarClickListener = this.avatarClickListener;
            backButton.setOnClickListener(this.backClickListener);
            this.avatarEdit.setOnClickListener(avatarClickListener);
            // The inverse watchers are hooked to the form fields here, so edits reach the user
            // only after the first full pass.
            FormBindings.setTextChangedListener(this.nameInput, this.nameWatcher);
            FormBindings.setGenderListener(this.genderPicker, this.genderWatcher);
            FormBindings.setDateListener(this.birthDatePicker, this.birthDateWatcher);
            this.saveContainer.setOnClickListener(this.saveClickListener);
        }
        if (n1 != 0x0L) {
            ViewUtils.setVisible(this.avatarProgress, avatarLoading);
        }
        // The fields are written only on user or full-refresh changes, so a submitting or avatar
        // change never overwrites what the fields currently hold.
        if ((mDirtyFlags & 0x21L) != 0x0L) {
            FormBindings.setInputText(this.nameInput, name);
            FormBindings.setGender(this.genderPicker, gender);
            FormBindings.setDate(this.birthDatePicker, date);
        }
        if ((mDirtyFlags & 0x31L) != 0x0L) {
            this.nameInput.setError(nameError);
        }
        // While submitting, the submit text is disabled and its progress bar shown.
        if (n2 != 0x0L) {
            ViewUtils.setEnabled(this.submitText, notSubmitting);
            ViewUtils.setVisible(this.submitProgress, submitting);
        }
        if (n3 != 0x0L) {
            ViewUtils.setEnabled(this.saveContainer, saveEnabled);
        }
    }

    /**
     * Receives the id given to each position listener: 3 calls submitProfile, 2 calls
     * requestCameraCapture and 1 calls requestGalleryPick. Other ids do nothing, and with no
     * presenter set every click is ignored.
     */
    public final void onItemClick(final int n, final View view) {
        switch (n) {
            default: {
                break;
            }
            case 3: {
                final ProfilePhotoActions presenter = this.presenter;
                if (presenter != null) {
                    presenter.submitProfile();
                }
                break;
            }
            case 2: {
                final ProfilePhotoActions presenter = this.presenter;
                if (presenter != null) {
                    presenter.requestCameraCapture();
                }
                break;
            }
            case 1: {
                final ProfilePhotoActions presenter = this.presenter;
                if (presenter != null) {
                    presenter.requestGalleryPick();
                }
                break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable of this layout has a setter here.
        return false;
    }
}
