/*
 * Holds the help screen's back button and nested scroll view and offers static inflate methods
 * that create the binding from the activity_help layout.
 */
package ir.selraren.cms.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ir.selraren.R;

public abstract class HelpBinding extends ViewDataBinding {

    @NonNull public final ImageView backButton;
    @NonNull public final NestedScrollView scrollView;

    protected HelpBinding(Object bindingComponent, View root, int localFiledCount, ImageView backButton, NestedScrollView scrollView) {
        super(bindingComponent, root, localFiledCount);
        this.backButton = backButton;
        this.scrollView = scrollView;
    }

    @NonNull
    public static HelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses DataBindingUtil's default component, so callers do not have to supply one.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HelpBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object bindingComponent){
        // inflateInternal inflates R.layout.activity_help and returns its binding, which is cast
        // to HelpBinding; attachToParent decides whether the new view is added to parent.
        return (HelpBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_help, parent, attachToParent, bindingComponent);
    }


}
