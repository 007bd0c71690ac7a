/*
 * Declares the binding for the other fragment. It exposes five views plus three bindable values,
 * each with an abstract setter: a user model, an action listener and a display name. The concrete
 * subclass observes the user, fills the profile views from it, shows the display name and routes
 * clicks to the listener. Callers obtain instances through the inflate methods, which inflate
 * R.layout.fragment_other and cast the result.
 */
package ir.selraren.cms.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

import ir.selraren.R;
import ir.selraren.cms.model.UserData;
import ir.selraren.cms.view.other.MoreActions;

public abstract class OtherBinding extends ViewDataBinding {


    @NonNull
    public final FrameLayout container;
    @NonNull
    public final RoundedImageView avatar;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView actionText;
    @NonNull
    public final TextView nameText;
    /**
     * May be null. The subclass then passes true only to emptyText's visibility, and false to the
     * avatar's and the info frame's.
     */
    protected ir.selraren.cms.model.UserData user;
    /**
     * The subclass reads this field when a click arrives, not while binding, so replacing it
     * affects the very next click.
     */
    protected ir.selraren.cms.view.other.MoreActions listener;
    /**
     * Shown in nameText independently of the user, so it can be set whether or not a user is
     * present.
     */
    protected String displayName;

    protected OtherBinding(Object bindingComponent
        , View root
        , int localFieldCount
        , FrameLayout container
        , RoundedImageView avatar
        , RecyclerView recyclerView
        , TextView actionText
        , TextView nameText
    ) {
        super(bindingComponent, root, localFieldCount);

        this.container = container;
        this.avatar = avatar;
        this.recyclerView = recyclerView;
        this.actionText = actionText;
        this.nameText = nameText;
    }

    @NonNull
    public static OtherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component, so callers with none of their own can still inflate.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static OtherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                       @Nullable Object bindingComponent) {
        // The cast is the only type check; a layout whose binding is not an OtherBinding fails
        // here.
        return (OtherBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_other, root, attachToRoot, bindingComponent);
    }

    public abstract void setUser(@Nullable UserData user);

    public abstract void setListener(@Nullable MoreActions listener);

    public abstract void setDisplayName(@Nullable String displayName);
}
