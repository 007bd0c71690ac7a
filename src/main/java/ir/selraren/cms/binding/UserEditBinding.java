/*
 * Holds the public views and the variables of the user edit screen for a subclass to bind. The
 * variables are the user being edited, two progress flags and the object that handles photo and
 * submit actions. The constructor only stores the four views passed in; UserEditFragmentBinding
 * pulls them from its mapped view array and reads the variables in executeBindings.
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;

import ir.dalrario.gviews.CircularImageView;
import ir.selraren.cms.model.UserData;
import ir.selraren.cms.view.user.ProfilePhotoActions;

public abstract class UserEditBinding extends ViewDataBinding
{
    public final CircularImageView avatarImage;
    public final LinearLayout infoContainer;
    public final ScrollView scrollView;
    public final FrameLayout saveContainer;
    /**
     * Each pass of the subclass reads these four fields; a null user or presenter is checked for
     * there before use.
     */
    protected UserData user;
    protected boolean avatarLoading;
    protected boolean submitting;
    protected ProfilePhotoActions presenter;
    
    protected UserEditBinding(final Object o, final View view, final int n, final CircularImageView avatarImage, final LinearLayout infoContainer, final ScrollView scrollView, final FrameLayout saveContainer) {
        super(o, view, n);
        this.avatarImage = avatarImage;
        this.infoContainer = infoContainer;
        this.scrollView = scrollView;
        this.saveContainer = saveContainer;
    }
}
