/*
 * Declares the views and state of the user profile binding. The constructor stores six view
 * references once. Loading, submitting, the user record and the photo action handler are protected
 * fields, which UserProfileBinding stores through the abstract setters and reads when it rebinds
 * or a button is clicked.
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import ir.dalrario.gviews.CircularImageView;
import ir.selraren.cms.model.UserData;
import ir.selraren.cms.view.user.ProfilePhotoActions;

public abstract class UserProfileBaseBinding extends ViewDataBinding {
  
   public final CircularImageView avatar;
  
   public final AppCompatImageView buttonBack;
  
   public final LinearLayout layoutParent;
  
   public final ScrollView scrollView;
  
   public final FrameLayout buttonSave;
  
   public final LinearLayout toolbar;
  
   protected boolean loading;
  
   /**
    * UserProfileBinding reads this at click time, so a handler set after binding still receives
    * clicks.
    */
   protected ProfilePhotoActions presenter;
  
   protected boolean submitting;
  
   /**
    * May be null, in which case UserProfileBinding empties the form inputs and disables the save
    * button.
    */
   protected UserData user;
  
   protected UserProfileBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
          , CircularImageView avatar, AppCompatImageView buttonBack, LinearLayout layoutParent
          , ScrollView scrollView, FrameLayout buttonSave, LinearLayout toolbar) {
      super(_bindingComponent, _root, _localFieldCount);
      this.avatar = avatar;
      this.buttonBack = buttonBack;
      this.layoutParent = layoutParent;
      this.scrollView = scrollView;
      this.buttonSave = buttonSave;
      this.toolbar = toolbar;
   }
  
   public abstract void setLoading(boolean loading);
  
   public abstract void setPresenter(ProfilePhotoActions presenter);
  
   public abstract void setSubmitting(boolean submitting);
  
   public abstract void setUser(UserData user);
}
