/*
 * Binds a login form to an Account and to view state (username text plus empty, loading and error
 * flags) and to a LoginCallback. Setters and observed Account property changes each set a dirty
 * bit; executeBindings turns those bits into text, enablement and visibility updates, wiring the
 * click listeners and text watchers on a full pass. Typing flows back into the Account through the
 * inverse listeners, and clicks on errorText and registerButton go through PositionClickListener
 * to onItemClick, which calls the LoginCallback.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.selraren.R;
import ir.selraren.cms.c.click.PositionClickListener;
import ir.selraren.cms.model.Account;
import ir.selraren.cms.view.ViewUtils;
import ir.selraren.cms.view.auth.LoginCallback;

public class LoginBinding extends AccountBinding implements PositionClickListener.ClickCallback {

    // two-way binding listeners that write the input text back to the account
    private InverseBindingListener usernameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the current input text and stores it in the account; with no account set, the
            // text is dropped.
            String username = ViewUtils.getText(usernameInput);
            Account account = LoginBinding.this.account;
            if (account != null) {
                account.setUsername(username);
            }
        }
    };
    private InverseBindingListener verifyCodeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Same for the verify code field; it runs only after executeBindings has attached it
            // as a text watcher on a full-refresh pass.
            String verifyCode = ViewUtils.getText(verifyCodeInput);
            Account account = LoginBinding.this.account;
            if (account != null) {
                account.setVerifyCode(verifyCode);
            }
        }
    };

    // view ids
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Views found by id get slots 8 to 10; slots 0 to 7 are tagged views, 11 slots in all.
     */
    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        VIEW_ID_MAP.put(R.id.scroll_login, 8);
        VIEW_ID_MAP.put(R.id.parent, 9);
        VIEW_ID_MAP.put(R.id.img_back, 10);
    }

    private final FrameLayout rootLayout;
    private final TextView messageText;
    private final AppCompatEditText usernameInput;
    private final AppCompatEditText verifyCodeInput;
    private final TextView errorText2;
    private final TextView registerButton;

    // click listeners
    private final View.OnClickListener loginClickListener;
    private final View.OnClickListener registerClickListener;

    // bit flags marking which bindings have to be executed again
    private long dirtyFlags = -1L;

    private LoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 5, 10, 9, 6 and 8 go to the base class, slot 5 becoming errorText, which here
        // receives the login click listener and label; local field count 1 leaves room for the
        // Account registered in setAccount.
        super(bindingComponent, root, 1,
                (AppCompatTextView) bindings[5],
                (AppCompatImageView) bindings[10],
                (LinearLayout) bindings[9],
                (MaterialProgressBar) bindings[6],
                (ScrollView) bindings[8]);

        this.errorText.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.messageText = (TextView) bindings[1];
        this.messageText.setTag(null);
        this.usernameInput = (AppCompatEditText) bindings[2];
        this.usernameInput.setTag(null);
        this.verifyCodeInput = (AppCompatEditText) bindings[3];
        this.verifyCodeInput.setTag(null);
        this.errorText2 = (TextView) bindings[4];
        this.errorText2.setTag(null);
        this.registerButton = (TextView) bindings[7];
        this.registerButton.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        // Positions 1 and 2 are the keys onItemClick switches on: 1 for the login button, 2 for
        // the register button.
        loginClickListener = new PositionClickListener(this, 1);
        registerClickListener = new PositionClickListener(this, 2);
        // Sets the dirty bits to 0x800, overwriting the -1 field initializer, so the first pass
        // runs every binding and attaches the listeners.
        invalidateAll();
    }

    public LoginBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, INCLUDES, VIEW_ID_MAP));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x800 is the full-refresh bit; every view update in executeBindings tests a mask
            // containing it, and the listener wiring runs only under it.
            dirtyFlags = 0x800L;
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

    /**
     * ViewModel's field setters
     */

    @Override
    public void setUsername(String Username) {
        // Bit 0x2 feeds only the message text (mask 0x802); 25 is the property id setVariable maps
        // here.
        this.username = Username;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public void setAuthState(LoginCallback authState) {
        // No mask in executeBindings contains 0x4; the callback is read when a click arrives, so
        // replacing it changes no view.
        this.authState = authState;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    @Override
    public void setShowError(boolean empty) {
        // Stored as empty with bit 0x8; only the register button visibility (mask 0x828) depends
        // on it.
        this.empty = empty;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setShowProgress(boolean Loading) {
        // Bit 0x10 drives input enablement, progress bar visibility and, together with the enable
        // flag, the login button (masks 0x810 and 0xc11).
        this.loading = Loading;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(66);
        super.requestRebind();
    }

    @Override
    public void setShowContent(boolean showError) {
        // Stored as showError with bit 0x20; it picks which of the two inputs is visible and feeds
        // the register button rule (masks 0x820 and 0x828).
        this.showError = showError;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setAccount(Account account) {
        // Registering the account as local field 0 moves observation to the new account, so its
        // property changes reach onFieldChange; bit 0x1 then re-reads every Account getter.
        updateRegistration(0, account);
        this.account = account;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }

        notifyPropertyChanged(84);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0, the Account, is the only registered observable.
        switch (localFieldId) {
            case 0:
                return onAccountChanged((Account) object, fieldId);
        }
        return false;
    }

    private boolean onAccountChanged(Account object, int fieldId) {
        // Property id 0 means all properties changed and maps to bit 0x1; each other id maps to
        // one bit so only its dependent view is rebound: 77 to 0x40 (waiting-for-SMS, mask 0x841),
        // 86 to 0x80 (username, 0x881), 65 to 0x100 (verify code, 0x901), 48 to 0x200 (error,
        // 0xa01), 12 to 0x400 (login enable, 0xc11). Any other id returns false and causes no
        // rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 77) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 86) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 65) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 48) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 12) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes and clears the dirty bits under the lock; bits above 0x800 are set only on this
        // local copy, to record which branch a condition took.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final String viewUserName = this.username;
        final LoginCallback viewAuthState = this.authState;
        final boolean viewEmpty = this.empty;
        final boolean viewLoading = this.loading;
        final boolean viewError = this.showError;
        final Account account = this.account;

        boolean accountEnableLoginButton = false;
        boolean accountWaitingForSMS = false;
        String accountUsername = null;
        String accountVerifyCode = null;
        String accountError = null;
        String errorViewStringLoginLabelBecomePubAccountDescription = null;

        if ((dirtyFlags & 0x828L) != 0L) {
            if ((dirtyFlags & 0x828L) != 0L) {
                dirtyFlags |= viewEmpty ? 0x8000L : 0x4000L;
            }
        }
        // viewLoadingNot is computed here only when loading or a full refresh is dirty; otherwise
        // it stays false unless the 0x2000 branch below sets it.
        boolean viewLoadingNot = false;
        if ((dirtyFlags & 0x810L) != 0) {
            viewLoadingNot = !viewLoading;
        }
        boolean viewErrorNot = false;
        if ((dirtyFlags & 0x820L) != 0) {
            viewErrorNot = !viewError;
        }
        // 0xfd1 covers every Account-derived bit plus loading and full refresh; inside, each
        // getter is called only when its own property bit, 0x1 or 0x800 is set, and a null account
        // leaves the defaults false or null.
        if ((dirtyFlags & 0xfd1L) != 0) {

            if ((dirtyFlags & 0xc11L) != 0) {

                if (account != null) {
                    accountEnableLoginButton = account.isEnableLoginButton();
                }
                if ((dirtyFlags & 0xc11L) != 0) {

                    if (accountEnableLoginButton) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
            }
            if ((dirtyFlags & 0x841L) != 0) {
                if (account != null) {
                    accountWaitingForSMS = account.isWaitingForSMS();
                }
                if ((dirtyFlags & 0x841L) != 0) {
                    if (accountWaitingForSMS) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }
                // button label depends on whether a verify code is awaited
                errorViewStringLoginLabelBecomePubAccountDescription = this.errorText.getResources().getString((accountWaitingForSMS) ? R.string.login_send_verify_code : R.string.login_label);
            }
            if ((dirtyFlags & 0x881L) != 0) {
                if (account != null) {
                    accountUsername = account.getUsername();
                }
            }
            if ((dirtyFlags & 0xa01L) != 0) {
                if (account != null) {
                    accountError = account.getError();
                }
            }
            if ((dirtyFlags & 0x901L) != 0) {
                if (account != null) {
                    accountVerifyCode = account.getVerifyCode();
                }
            }
        }

        // When the login button is enabled, the negated loading flag is computed here because the
        // earlier computation ran only for mask 0x810; e.g. an account change alone (0x1) with
        // enable true and loading false gives viewLoadingNot true, so the button ends up enabled.
        if ((dirtyFlags & 0x2000L) != 0) {
            if ((dirtyFlags & 0x2000L) != 0) {
                viewLoadingNot = !viewLoading;
            }
        }
        boolean accountEnableLoginButtonViewLoadingNot = false;
        if ((dirtyFlags & 0xc11L) != 0) {
            // The login button is enabled only when the account allows it and nothing is loading:
            // enable true with loading true gives false.
            accountEnableLoginButtonViewLoadingNot = accountEnableLoginButton ? viewLoadingNot : false;
        }
        boolean viewEmptyTransViewErrorTransViewLoading = false;
        if ((dirtyFlags & 0x828L) != 0) {
            if ((dirtyFlags & 0x828L) != 0) {
                // The register button's visible flag is true only when both empty and showError
                // are true.
                viewEmptyTransViewErrorTransViewLoading = viewEmpty ? viewError : false;
            }
        }

        /**
         * set views
         */

        if ((dirtyFlags & 0x800L) != 0) {
            // Listener and text watcher wiring happens only on a full refresh, so it is attached
            // once per invalidateAll rather than on every change.
            this.errorText.setOnClickListener(loginClickListener);
            TextViewBindingAdapter.setTextWatcher(this.usernameInput, null, null, null, usernameListener);
            TextViewBindingAdapter.setTextWatcher(this.verifyCodeInput, null, null, null, verifyCodeListener);
            this.registerButton.setOnClickListener(registerClickListener);
        }

        if ((dirtyFlags & 0x841L) != 0) {
            // Label and message visibility share mask 0x841 because both follow the
            // waiting-for-SMS state.
            TextViewBindingAdapter.setText(this.errorText, errorViewStringLoginLabelBecomePubAccountDescription);
            ViewUtils.setInvisible(this.messageText, accountWaitingForSMS);
        }
        if ((dirtyFlags & 0xc11L) != 0) {
            ViewUtils.setEnabled(this.errorText, accountEnableLoginButtonViewLoadingNot);
        }
        if ((dirtyFlags & 0x802L) != 0) {
            TextViewBindingAdapter.setText(this.messageText, viewUserName);
        }
        if ((dirtyFlags & 0x881L) != 0) {
            TextViewBindingAdapter.setText(this.usernameInput, accountUsername);
        }
        if ((dirtyFlags & 0x810L) != 0) {
            ViewUtils.setEnabled(this.usernameInput, viewLoadingNot);
            ViewUtils.setEnabled(this.verifyCodeInput, viewLoadingNot);
            ViewUtils.setVisible(this.progressBar, viewLoading);
        }
        if ((dirtyFlags & 0x820L) != 0) {
            // The two inputs get opposite visibility flags from showError: false selects the
            // username input, true the verify code input.
            ViewUtils.setVisible(this.usernameInput, viewErrorNot);
            ViewUtils.setVisible(this.verifyCodeInput, viewError);
        }
        if ((dirtyFlags & 0x901L) != 0) {
            TextViewBindingAdapter.setText(this.verifyCodeInput, accountVerifyCode);
        }
        if ((dirtyFlags & 0xa01L) != 0) {
            TextViewBindingAdapter.setText(this.errorText2, accountError);
        }
        if ((dirtyFlags & 0x828L) != 0) {
            ViewUtils.setVisible(this.registerButton, viewEmptyTransViewErrorTransViewLoading);
        }
    }

    @Override
    public final void onItemClick(int position, View item) {
        // Each case reads the callback and account at click time; a null callback ignores the
        // click, while a null account is passed on as is. Position 2 comes from the register
        // button's listener.
        switch (position) {
            case 1: {
                LoginCallback viewAuthState = authState;
                Account viewAccount = account;
                if (viewAuthState != null) {
                    viewAuthState.onLogin(viewAccount);
                }
                break;
            }

            case 2: {
                LoginCallback viewAuthState = authState;
                Account viewAccount = account;
                if (viewAuthState != null) {
                    viewAuthState.onLoginError(viewAccount);
                }
                break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unknown ids return false; a null passed for one of the three Boolean ids fails when it
        // is unboxed.
        boolean variableSet = true;
        if (25 == variableId) { // username
            setUsername((String) variable);
        } else if (78 == variableId) { // authState
            setAuthState((LoginCallback) variable);
        } else if (24 == variableId) { // showError
            setShowError((Boolean) variable);
        } else if (66 == variableId) { // showProgress
            setShowProgress((Boolean) variable);
        } else if (2 == variableId) { // showContent
            setShowContent((Boolean) variable);
        } else if (84 == variableId) { // account
            setAccount((Account) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
