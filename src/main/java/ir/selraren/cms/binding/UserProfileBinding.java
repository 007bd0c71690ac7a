/*
 * Binds a user profile form. The setters for user, loading, submitting and presenter store values
 * and mark bits in dirtyFlags. executeBindings later copies the user's fields into the name,
 * gender and birth date inputs, shows the progress bars, and enables save only when a user is
 * present and loading is false. The user is registered as observable local field 0, so its own
 * change notifications mark bits too. Edits flow back through three InverseBindingListeners into
 * the current user. The camera, gallery and save buttons pass ids 1 to 3 through
 * PositionClickListener to onItemClick, which calls the presenter.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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

public class UserProfileBinding extends UserProfileBaseBinding implements PositionClickListener.ClickCallback  {
  
   private static final ViewDataBinding.IncludedLayouts sIncludes;
  
   private static final SparseIntArray sViewsWithIds;
  
   /**
    * The bits are 0x1 user, 0x2 submitting, 0x4 presenter, 0x8 loading, 0x10 a change to user
    * field 19 and 0x20 full rebind. executeBindings adds 0x80 or 0x40 to record whether the user
    * is non-null.
    */
   private long dirtyFlags = -1L;
  
   private final FrameLayout rootContainer;
  
   private final AppCompatImageView buttonCamera;
  
   private final AppCompatImageView buttonGallery;
  
   private final MaterialProgressBar progressSubmit;
  
   private final FieldTextInput inputName;
  
   private final FieldGenderPicker inputGender;
  
   private final FieldDatePicker inputBirthDate;
  
   private final TextView textDisclaimer;
  
   private final MaterialProgressBar progressLoading;
  
   /**
    * Each listener carries the id that onItemClick switches on, so all three buttons share one
    * callback.
    */
   private final View.OnClickListener galleryClickListener;
  
   private final View.OnClickListener saveClickListener;
  
   private final View.OnClickListener cameraClickListener;
  
   public UserProfileBinding(DataBindingComponent bindingComponent, View root) {
      // 15 slots, indices 0 to 14, of which 10 to 14 are filled through sViewsWithIds.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
   }
   private UserProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // localFieldCount is 1 because the user is the single observed object, registered under id 0
      // in setUser.
      super(bindingComponent, root, 1
            , (CircularImageView) bindings[12]
            , (AppCompatImageView) bindings[14]
            , (LinearLayout) bindings[11]
            , (ScrollView) bindings[10]
            , (FrameLayout) bindings[7]
            , (LinearLayout) bindings[13]
      );
      this.rootContainer = (FrameLayout) bindings[0];
      this.rootContainer.setTag(null);
      this.buttonCamera = (AppCompatImageView) bindings[1];
      this.buttonCamera.setTag(null);
      this.buttonGallery = (AppCompatImageView) bindings[2];
      this.buttonGallery.setTag(null);
      this.progressSubmit = (MaterialProgressBar) bindings[3];
      this.progressSubmit.setTag(null);
      this.inputName = (FieldTextInput) bindings[4];
      this.inputName.setTag(null);
      this.inputGender = (FieldGenderPicker) bindings[5];
      this.inputGender.setTag(null);
      this.inputBirthDate = (FieldDatePicker) bindings[6];
      this.inputBirthDate.setTag(null);
      this.textDisclaimer = (TextView) bindings[8];
      this.textDisclaimer.setTag(null);
      this.progressLoading = (MaterialProgressBar) bindings[9];
      this.progressLoading.setTag(null);
      // buttonSave is assigned by the superclass constructor, so its tag can only be cleared here,
      // after super returns.
      this.buttonSave.setTag(null);
      setRootTag(root);
      // listeners
      galleryClickListener = new PositionClickListener(this, 2);
      saveClickListener = new PositionClickListener(this, 3);
      cameraClickListener = new PositionClickListener(this, 1);
      invalidateAll();
   }
  
   @Override
   public void invalidateAll() {
      synchronized(this) {
         // 0x20 falls in every mask that executeBindings tests, so the next pass rebuilds every
         // view and reattaches the listeners.
         dirtyFlags = 0x20L;
      }
      requestRebind();
   }
  
   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if (dirtyFlags != 0) {
            return true;
         }
         return false;
      }
   }
  
   @Override
   public void setSubmitting(boolean submitting) {
      this.submitting = submitting;
      synchronized(this) {
         dirtyFlags |= 0x2L;
      }
      notifyPropertyChanged(40);
      super.requestRebind();
   }
  
   @Override
   public void setPresenter(ProfilePhotoActions presenter) {
      this.presenter = presenter;
      synchronized(this) {
         // No mask in executeBindings includes 0x4. onItemClick reads presenter at click time, so
         // this bit alone changes no view.
         dirtyFlags |= 0x4L;
      }
      notifyPropertyChanged(78);
      super.requestRebind();
   }
  
   @Override
   public void setUser(UserData user) {
      // Moves the observable registration from the previous user to the new one. Notifications
      // from the old object then stop reaching onFieldChange, and passing null only unregisters.
      updateRegistration(0, user);
      this.user = user;
      synchronized(this) {
         dirtyFlags |= 0x1L;
      }
      notifyPropertyChanged(83);
      super.requestRebind();
   }
  
   @Override
   public void setLoading(boolean loading) {
      this.loading = loading;
      synchronized(this) {
         dirtyFlags |= 0x8L;
      }
      notifyPropertyChanged(36);
      super.requestRebind();
   }
  
   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // Local field 0 is the user registered in setUser; any other id is ignored.
      switch (localFieldId) {
         case 0 :
            return onUserFieldChanged((UserData) object, fieldId);
      }
      return false;
   }
   private boolean onUserFieldChanged(UserData object, int fieldId) {
      switch (fieldId) {
         // Id 0 is the data binding catch-all for a whole-object change, so every view that
         // depends on the user is refreshed.
         case 0: {
            synchronized(this) {
               dirtyFlags |= 0x1L;
            }
            return true;
         }
         // Marks only 0x10, which executeBindings combines with the name error step and nothing
         // else that touches views.
         case 19: {
            synchronized(this) {
               dirtyFlags |= 0x10L;
            }
            return true;
         }
      }
      return false;
   }
  
   @Override
   protected void executeBindings() {
      long dirtyFlags = 0;
      synchronized(this) {
         dirtyFlags = this.dirtyFlags;
         this.dirtyFlags = 0;
      }
      boolean submitting = this.submitting;
      ProfilePhotoActions presenter = this.presenter;
      UserData user = this.user;
      boolean loading = this.loading;
      String userName = null;
      long userBirthDate = 0;
      String userNameError = null;
      int userGender = 0;
      boolean userNotNull = false;

      if ((dirtyFlags & 0x39L) != 0) {
            if ((dirtyFlags & 0x21L) != 0 && user != null) {
                  userName = user.name;
                  userBirthDate = user.birthDate;
                  userGender = user.gender;
            }
            if ((dirtyFlags & 0x31L) != 0 && user != null) {
                  // getNameError runs only when the user or that one field changed, not on every
                  // loading change.
                  userNameError = user.getNameError();
            }
            if ((dirtyFlags & 0x29L) != 0) {
                  // Example: with a user set and loading false, 0x80 is recorded, notLoading and
                  // loadg are true, and save is enabled. A null user records 0x40, which keeps
                  // loadg false whatever loading is.
                  userNotNull = user != null;
                  // records which branch of the save button condition applies
                  dirtyFlags |= (userNotNull) ? 0x80L : 0x40L;
            }
      }
      boolean notLoading = false;
      // Both branches give !loading. One feeds the save button when a user is present, the other
      // feeds the disclaimer when loading changed.
      if ((dirtyFlags & 0x80L) != 0) {
            notLoading = !loading;
      } else if ((dirtyFlags & 0x28L) != 0) {
            notLoading = !loading;
      }
      boolean loadg = false;
      if ((dirtyFlags & 0x29L) != 0) {
            // True only when a user is present and loading is false.
            loadg = (userNotNull) ? notLoading : false;
      }
      if ((dirtyFlags & 0x20L) != 0) {
            // Attached only on a full rebind: once after construction, and again after any later
            // invalidateAll.
            this.buttonCamera.setOnClickListener(cameraClickListener);
            this.buttonGallery.setOnClickListener(galleryClickListener);
            FormBindings.setTextChangedListener(this.inputName, nameListener);
            FormBindings.setGenderListener(this.inputGender, genderListener);
            FormBindings.setDateListener(this.inputBirthDate, birthDateListener);
            this.buttonSave.setOnClickListener(saveClickListener);
      }
      if ((dirtyFlags & 0x22L) != 0) {
            ViewUtils.setVisible(this.progressSubmit, submitting);
      }
      if ((dirtyFlags & 0x21L) != 0) {
            // With a null user these push a null name, gender 0 and date 0 into the inputs.
            FormBindings.setInputText(this.inputName, userName);
            FormBindings.setGender(this.inputGender, userGender);
            FormBindings.setDate(this.inputBirthDate, userBirthDate);
      }
      if ((dirtyFlags & 0x31L) != 0) {
            // Stays null when user is null, so null is what setError receives in that case.
            this.inputName.setError(userNameError);
      }
      if ((dirtyFlags & 0x28L) != 0) {
            // Loading disables the disclaimer and shows the loading bar; submitting drives its own
            // separate bar.
            ViewUtils.setEnabled(this.textDisclaimer, notLoading);
            ViewUtils.setVisible(this.progressLoading, loading);
      }
      if ((dirtyFlags & 0x29L) != 0) {
            ViewUtils.setEnabled(this.buttonSave, loadg);
      }
   }
   // two-way binding: copy edited values back into the user
   private InverseBindingListener nameListener = new InverseBindingListener() {
      @Override
      public void onChange() {
         // Writes straight into user.name without a setter, so this class marks no dirty bit; the
         // screen already shows the new text.
         String name = FormBindings.getInputText(inputName);
         UserData user = UserProfileBinding.this.user;
         // Edits made while no user is set are dropped.
         if (user != null) {
            user.name = name;
         }
      }
   };
   private InverseBindingListener genderListener = new InverseBindingListener() {
      @Override
      public void onChange() {
         int gender = FormBindings.getGender(inputGender);
         UserData user = UserProfileBinding.this.user;
         if (user != null) {
            user.gender = gender;
         }
      }
   };
   private InverseBindingListener birthDateListener = new InverseBindingListener() {
      @Override
      public void onChange() {
         // The picker's value is read as a long, matching the type of user.birthDate.
         long birthDate = FormBindings.getDate(inputBirthDate);
         UserData user = UserProfileBinding.this.user;
         if (user != null) {
            user.birthDate = birthDate;
         }
      }
   };
   @Override
   public final void onItemClick(int id, View view) {
      // The ids come from the PositionClickListener constructors: 1 camera, 2 gallery, 3 save. A
      // null presenter makes the click do nothing.
      switch (id) {
         case 1: {
            // Copying the field to a local makes the null check and the call use the same handler.
            ProfilePhotoActions presenter = this.presenter;
            if (presenter != null) {
               presenter.requestCameraCapture();
            }
            break;
         }
         case 2: {
            ProfilePhotoActions presenter = this.presenter;
            if (presenter != null) {
               presenter.requestGalleryPick();
            }
            break;
         }
         case 3: {
            ProfilePhotoActions presenter = this.presenter;
            if (presenter != null) {
               presenter.submitProfile();
            }
            break;
         }
      }
   }
  
   static {
      sIncludes = null;
      sViewsWithIds = new SparseIntArray();
      // These five views are located by id at slots 10 to 14, matching the casts passed to the
      // superclass.
      sViewsWithIds.put(R.id.scrollView, 10);
      sViewsWithIds.put(R.id.parent, 11);
      sViewsWithIds.put(R.id.img_avatar, 12);
      sViewsWithIds.put(R.id.toolbar_main, 13);
      sViewsWithIds.put(R.id.imgBack, 14);
   }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // A null Boolean throws NullPointerException on unboxing, and a wrong type throws
        // ClassCastException. Unknown ids return false with no side effects.
        boolean variableSet = true;
        if (40 == variableId) { // submitting
            setSubmitting((Boolean) variable);
        } else if (78 == variableId) { // presenter
            setPresenter((ProfilePhotoActions) variable);
        } else if (83 == variableId) { // user
            setUser((UserData) variable);
        } else if (36 == variableId) { // loading
            setLoading((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
