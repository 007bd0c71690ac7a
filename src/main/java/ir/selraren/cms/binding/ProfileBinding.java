/*
 * Holds the views and state for a profile screen: it exposes the avatar image, the parent layout
 * and the root scroll view, and keeps the user data and loading flag that a subclass reads when it
 * updates the other views. No setters are declared here.
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;

import ir.dalrario.gviews.CircularImageView;
import ir.selraren.cms.model.UserData;

public abstract class ProfileBinding extends ViewDataBinding {
    public final ir.dalrario.gviews.CircularImageView avatar;
    public final LinearLayout parentLayout;
    public final ScrollView scrollView;
    protected UserData userData;
    protected boolean loading;

    protected ProfileBinding(Object bindingComponent, View root, int localFieldCount, CircularImageView avatar, LinearLayout parentLayout, ScrollView scrollView) {
        super(bindingComponent, root, localFieldCount);
        this.avatar = avatar;
        this.parentLayout = parentLayout;
        this.scrollView = scrollView;
    }
}
