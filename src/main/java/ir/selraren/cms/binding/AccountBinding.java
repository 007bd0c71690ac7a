/*
 * Declares the view handles and bindable state for an account screen: a subclass hands the error
 * text, logo, container, progress bar and scroll view to the constructor, which stores them in
 * public final fields for callers to use directly. The abstract setters are how callers push a
 * username, login callback, account and display flags into the binding, and the protected fields
 * hold that state for the class that implements them.
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.selraren.cms.model.Account;
import ir.selraren.cms.view.auth.LoginCallback;

public abstract class AccountBinding extends ViewDataBinding{

    protected String username;

    protected LoginCallback authState;

    protected Account account;

    protected boolean loading;

    protected boolean showError;

    protected boolean empty;

    @NonNull
    public final AppCompatTextView errorText;
    @NonNull
    public final AppCompatImageView logo;
    @NonNull
    public final LinearLayout container;
    @NonNull public final MaterialProgressBar progressBar;
    @NonNull public final ScrollView scrollView;

    /**
     * Passes bindingComponent, root and localFiledCount unchanged to ViewDataBinding, then keeps
     * each view reference; the view fields are final, so they cannot be swapped after
     * construction.
     */
    protected AccountBinding(
            Object bindingComponent,
            View root,int localFiledCount,
            AppCompatTextView errorText,
            AppCompatImageView logo,
            LinearLayout container,
            MaterialProgressBar progressBar,
            ScrollView scrollView) {
        super(bindingComponent, root, localFiledCount);
        this.errorText = errorText;
        this.logo = logo;
        this.container = container;
        this.progressBar = progressBar;
        this.scrollView = scrollView;
    }

    public abstract void setUsername(@Nullable String username);

    public abstract void setShowProgress(boolean showProgress);

    public abstract void setShowContent(boolean showContent);

    public abstract void setAuthState(@Nullable LoginCallback authState);

    public abstract void setAccount(@Nullable Account account);

    public abstract void setShowError(boolean showError);

}
