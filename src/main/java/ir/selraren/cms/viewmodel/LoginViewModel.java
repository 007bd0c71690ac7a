/*
 * Runs a phone-number login that is confirmed with an SMS verification code. submitAccount either
 * starts a login, or, while the state is WAITING, hands a typed code to the running task. A login
 * creates a LoginTask that shares the state and countdown LiveData and runs on a private
 * single-thread executor. An SMS receiver registered for the view model's lifetime can deliver the
 * code instead. onCleared unregisters the receiver, cancels the task and stops the executor.
 */
package ir.selraren.cms.viewmodel;

import android.app.Application;
import android.content.IntentFilter;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;

import ir.selraren.cms.App;
import ir.selraren.cms.data.media.LoginTask;
import ir.selraren.cms.model.Account;
import ir.selraren.cms.model.LoginState;
import ir.selraren.cms.view.auth.SmsReceiver;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LoginViewModel extends AndroidViewModel
{

    private static final     String                    TAG = LoginViewModel.class.getSimpleName();
    private final    MutableLiveData<Account>    account;
    private final    MutableLiveData<LoginState> loginState;
    /**
     * Countdown in seconds while waiting for the code; the view sets it, and it is also passed to
     * each login task.
     */
    private final    MutableLiveData<Integer>    secondsLeft;
    private                  App                       app;
    private                  LoginTask                 loginTask;
    private                  ExecutorService           executor;
    private                  SmsReceiver               smsReceiver;

    public LoginViewModel(Application application)
    {
        super(application);
        app = (App) application;
        account = new MutableLiveData<>();
        loginState = new MutableLiveData<>();
        secondsLeft = new MutableLiveData<>();
        // Initial state: idle, no countdown, and an account that is not waiting for an SMS and has
        // the login button disabled.
        loginState.setValue(LoginState.IDLE);
        secondsLeft.setValue(0);
        Account tempAccount = new Account();
        tempAccount.setWaitingForSMS(false);
        tempAccount.setEnableLoginButton(false);
        account.setValue(tempAccount);
        // A single thread, so queued login tasks run one after another, never in parallel.
        executor = Executors.newSingleThreadExecutor();
        registerSmsReceiver();
    }

    public static LoginViewModel create(androidx.fragment.app.FragmentActivity activity)
    {
        Application application = activity.getApplication();
        return ViewModelProviders
                       .of(activity, new ReflectiveViewModelFactory(application))
                       .get(LoginViewModel.class);
    }

    public void observeAccount(LifecycleOwner owner, Observer<Account> observer)
    {
        account.observe(owner, observer);
    }

    public void observeLoginState(LifecycleOwner owner, Observer<LoginState> observer)
    {
        loginState.observe(owner, observer);
    }

    public void observeSecondsLeft(LifecycleOwner owner, Observer<Integer> observer)
    {
        secondsLeft.observe(owner, observer);
    }

    public void setSecondsLeft(int seconds)
    {
        secondsLeft.setValue(seconds);
    }

    /**
     * While the state is WAITING, only the verify code is read, and an invalid code is ignored. In
     * any other state, a valid mobile number starts a new login and an invalid one does nothing.
     */
    public void submitAccount(Account loginAcnt)
    {
        if (loginState.getValue() != null && loginState.getValue().status == LoginState.Status.WAITING)
        {
            if (loginAcnt.isValidVerifyCode())
            {
                submitVerifyCode(loginAcnt.getVerifyCode());
            }
        }
        else if (loginAcnt.isValidMobileNumber())
        {
            startLogin(loginAcnt);
        }
    }

    /**
     * Each call replaces loginTask, so typed or received codes always go to the newest task. The
     * SMS retriever is started before the task is queued.
     */
    private void startLogin(Account loginAcnt)
    {
        loginTask = new LoginTask(loginAcnt, loginState, secondsLeft);

        Task<Void> task = SmsRetriever.getClient(app).startSmsRetriever();

        task.addOnSuccessListener(o ->
        {
            onLoginSuccess(o);
        });

        task.addOnFailureListener(e ->
        {
            onLoginError(e);
        });

        executor.execute(loginTask);
    }

    private static void onLoginSuccess(Object o)
    {
    }

    private static void onLoginError(Exception e)
    {
    }

    private void submitVerifyCode(String verifyCode)
    {
        loginTask.submitCode(verifyCode);
    }

    public void cancelLogin()
    {
        if (loginTask != null)
        {
            loginTask.cancel();
        }
    }

    /**
     * Unregisters the receiver before cancelling the task, then calls shutdownNow, which tries to
     * interrupt a task that is still running.
     */
    @Override
    protected void onCleared()
    {
        unregisterSmsReceiver();
        cancelLogin();
        executor.shutdownNow();
        super.onCleared();
    }

    /**
     * Unregisters any earlier receiver first, so at most one is registered. The permission
     * argument limits broadcasts to senders that hold that permission.
     */
    private void registerSmsReceiver()
    {
        unregisterSmsReceiver();

        smsReceiver = new SmsReceiver(code ->
        {
            onSmsCodeReceived(code);
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
        app.registerReceiver(smsReceiver, filter, "com.google.android.gms.auth.api.phone.permission.SEND", null);
    }

    private void unregisterSmsReceiver()
    {
        if (smsReceiver != null)
        {
            app.unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
    }

    /**
     * Codes that arrive before any login has started are dropped.
     */
    private void onSmsCodeReceived(String input)
    {
        if (loginTask == null)
        {
            return;
        }
        submitVerifyCode(input);
    }
}
