/*
 * Hosts the login screen: it inflates the login layout, registers itself as the layout's
 * LoginCallback, and creates a LoginViewModel whose account, login-state and seconds-left streams
 * drive the bound flags. User actions from the layout reach onLogin or onLoginError, which forward
 * to the view model. The screen then reacts only to the state the view model publishes back. Going
 * back, including a tap on the logo, always cancels any pending login before the activity closes.
 */
package ir.selraren.cms.view.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import ir.dalrario.lib.utils.KeyboardUtils;
import ir.selraren.R;
import ir.selraren.cms.binding.AccountBinding;
import ir.selraren.cms.model.Account;
import ir.selraren.cms.model.LoginState;
import ir.selraren.cms.view.user.ActivityProfile;
import ir.selraren.cms.viewmodel.LoginViewModel;

public class ActivityLogin extends AppCompatActivity implements LoginCallback {
    private static final String TAG = ActivityLogin.class.getSimpleName();

    private AccountBinding binding;
    protected LoginViewModel viewModel;

    /**
     * The fade-out transition is applied to the calling activity before the new one starts, and
     * only when the context really is an Activity.
     */
    public static void start(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, android.R.anim.fade_out);
        }
        context.startActivity(new Intent(context, ActivityLogin.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        // The activity itself is handed to the layout as its LoginCallback, so layout actions call
        // onLogin and onLoginError below.
        binding.setAuthState(this);
        viewModel = LoginViewModel.create(this);

        // All three observers are tied to this activity's lifecycle, so updates stop when it is
        // destroyed.
        viewModel.observeAccount(this, this::showAccount);
        viewModel.observeLoginState(this, this::onLoginStateChanged);
        viewModel.observeSecondsLeft(this, this::onProgressChanged);

        // A tap on the logo acts as a back press, so it also cancels any pending login.
        binding.logo.setOnClickListener(this::onLoginClick);
    }

    @SuppressWarnings("unused")
    private void onLoginClick(View v) {
        onBackPressed();
    }

    private void showAccount(Account account) {
        binding.setAccount(account);
    }

    /**
     * Each status sets its own progress and error flags. FAILED clears only the progress flag and
     * leaves the error flag as the layout last had it. SUCCESS simply closes the screen. PROFILE
     * closes it and opens the profile screen with a fade. WAITING puts the state's message into
     * the username slot.
     */
    private void onLoginStateChanged(LoginState loginState) {
        switch (loginState.status) {
            case IDLE:
                binding.setShowProgress(false);
                binding.setShowError(false);
                break;
            case FAILED:
                binding.setShowProgress(false);
                break;
            case SUCCESS:
                binding.setShowProgress(false);
                finish();
                break;
            case PROFILE:
                binding.setShowProgress(false);
                finish();
                ActivityProfile.start(this);
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case LOGING:
                binding.setShowProgress(true);
                binding.setShowError(false);
                break;
            case WAITING:
                binding.setShowProgress(false);
                binding.setUsername(loginState.message);
                binding.setShowError(false);
                break;
            default:
                break;
        }
    }

    /**
     * Content is shown only when progress is exactly 1. A value of 0, or any other value, hides
     * it.
     */
    private void onProgressChanged(int progress) {
        binding.setShowContent(progress == 1);
    }

    @Override
    public void onLogin(Account account) {
        // The keyboard is hidden before submitting, so it does not cover the progress state that
        // LOGING turns on.
        KeyboardUtils.hide(this);
        viewModel.submitAccount(account);
    }

    @Override
    public void onLoginError(Account account) {
        binding.setShowError(false);
        account.setError(null);
        viewModel.setSecondsLeft(0);
    }

    @Override
    public void onBackPressed() {
        viewModel.cancelLogin();
        super.onBackPressed();
    }
}
