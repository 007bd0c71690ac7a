/*
 * Concrete binding for the other fragment that renders a nullable user, a display name and three
 * click actions. Setters store their value and set a dirty bit (user 0x1, displayName 0x2,
 * listener 0x4) before requesting a rebind, and invalidateAll sets 0x8. setUser also registers the
 * user as observed local field 0, so a change notification from the model comes back through
 * onFieldChange and onUserChanged and sets 0x1 again. executeBindings updates text and visibility
 * from the snapshot of flags. Three PositionClickListener instances are built with this callback
 * and source ids 1 to 3, the cases onItemClick forwards to the current listener.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

import ir.selraren.R;
import ir.selraren.cms.c.click.PositionClickListener;
import ir.selraren.cms.model.UserData;
import ir.selraren.cms.view.ViewUtils;
import ir.selraren.cms.view.other.MoreActions;

public class OtherBindingImpl extends OtherBinding implements PositionClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 8 to 10 are found by id. The root at 0 and slots 1 to 7 have no entry here.
        sViewsWithIds.put(R.id.img_avatar, 8);
        sViewsWithIds.put(R.id.recyclerView, 9);
        sViewsWithIds.put(R.id.content_frame, 10);
    }
    // views
    @NonNull
    private final FrameLayout frameRoot;
    @NonNull
    private final AppCompatImageView avatarImage;
    @NonNull
    private final LinearLayout infoFrame;
    @NonNull
    private final TextView profileNameText;
    @NonNull
    private final TextView subscriptionText;
    @NonNull
    private final TextView emptyText;
    // variables
    private long mDirtyFlags = -1L;
    // listeners
    @Nullable
    private final View.OnClickListener mAndroidxDatabindingViewDataBindingSafeUnboxMOptionalCoreOptionalOfListenerListener;
    /**
     * Built with source id 1 and attached to avatarImage, so avatar clicks map to case 1 of
     * onItemClick.
     */
    @Nullable
    private final View.OnClickListener mAndroidxDatabindingViewDataBindingSafeUnboxMOptionalCoreOptionalOfListenerListener1;
    /**
     * Built with source id 2 and attached to emptyText, matching case 2. The unnumbered listener
     * above uses id 3 for actionText.
     */
    @Nullable
    private final View.OnClickListener mAndroidxDatabindingViewDataBindingSafeUnboxMOptionalCoreOptionalOfListenerListener2;

    public OtherBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the bindings array size for slots 0 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private OtherBindingImpl(DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // localFieldCount is 1 because the user model is the one observable this binding
        // registers.
        super(bindingComponent, root, 1
            , (FrameLayout) bindings[10]
            , (RoundedImageView) bindings[8]
            , (RecyclerView) bindings[9]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
        );

        this.frameRoot = (FrameLayout) bindings[0];
        this.frameRoot.setTag(null);
        this.avatarImage = (AppCompatImageView) bindings[1];
        this.avatarImage.setTag(null);
        this.infoFrame = (LinearLayout) bindings[2];
        this.infoFrame.setTag(null);
        this.profileNameText = (TextView) bindings[3];
        this.profileNameText.setTag(null);
        this.subscriptionText = (TextView) bindings[4];
        this.subscriptionText.setTag(null);
        this.emptyText = (TextView) bindings[5];
        this.emptyText.setTag(null);
        this.actionText.setTag(null);
        this.nameText.setTag(null);

        setRootTag(root);
        // listeners
        mAndroidxDatabindingViewDataBindingSafeUnboxMOptionalCoreOptionalOfListenerListener = new PositionClickListener(this, 3);
        mAndroidxDatabindingViewDataBindingSafeUnboxMOptionalCoreOptionalOfListenerListener1 = new PositionClickListener(this, 1);
        mAndroidxDatabindingViewDataBindingSafeUnboxMOptionalCoreOptionalOfListenerListener2 = new PositionClickListener(this, 2);
        // Comes after the listeners are created, since the pass it triggers attaches them to
        // views.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the only bit that attaches the click listeners. It also overlaps masks 0x9
            // and 0xa, so a full pass refreshes every view.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from any setter, user notification or invalidation until executeBindings zeroes
            // the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void setDisplayName(@Nullable String displayName) {
        this.displayName = displayName;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // 29 is the id setVariable routes to this setter.
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public void setUser(@Nullable UserData user) {
        // Registers the user as local field 0, the id onFieldChange switches on. Registration
        // happens before the field is stored.
        updateRegistration(0, user);
        this.user = user;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // 83 matches the user id in setVariable.
        notifyPropertyChanged(83);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable MoreActions listener) {
        // The new listener takes effect on the next click, since onItemClick reads this field each
        // time.
        this.listener = listener;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // Only local field 0, the user, is observed; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onUserChanged((UserData) object, fieldId);
        }
        return false;
    }
    private boolean onUserChanged(UserData user, int fieldId) {
        // A notification with field id 0 marks the user dirty (0x1) and returns true, so a rebind
        // follows. Any other field id returns false and leaves the views as they are.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The snapshot-and-clear under the lock keeps a concurrent setter's bit for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        String displayName = this.displayName;
        UserData user = this.user;
        String formattedName = null;
        String profileName = null;
        boolean hasProfileName = false;
        boolean hasUser = false;
        boolean noUser = false;
        MoreActions listener = this.listener;

        // Mask 0x9 is a user change or a full invalidation. With a null user, formattedName and
        // profileName stay null and hasProfileName stays false, so both profile texts receive
        // null. setVisible then gets false for the avatar, the info frame and the subscription
        // text, and true for emptyText.
        if ((dirtyFlags & 0x9L) != 0) {
            if(user != null) {
                // read user.hasProfileName()
                hasProfileName = user.hasProfileName();
                // read user.getFormattedName()
                formattedName = user.getFormattedName();
                // read user.profileName
                profileName = user.profileName;
            }
            // read user != null
            hasUser = user != null;
            // read user == null
            noUser = !hasUser;
        }


        // Listeners are attached only on a full invalidation. They are fixed objects created once,
        // so later passes have nothing to change.
        if ((dirtyFlags & 0x8L) != 0) {
            this.avatarImage.setOnClickListener(mAndroidxDatabindingViewDataBindingSafeUnboxMOptionalCoreOptionalOfListenerListener1);
            this.emptyText.setOnClickListener(mAndroidxDatabindingViewDataBindingSafeUnboxMOptionalCoreOptionalOfListenerListener2);
            this.actionText.setOnClickListener(mAndroidxDatabindingViewDataBindingSafeUnboxMOptionalCoreOptionalOfListenerListener);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            ViewUtils.setVisible(this.avatarImage, hasUser);
            ViewUtils.setVisible(this.infoFrame, hasUser);
            // formattedName fills profileNameText, while the raw profileName goes to
            // subscriptionText, whose visibility follows hasProfileName.
            TextViewBindingAdapter.setText(this.profileNameText, formattedName);
            TextViewBindingAdapter.setText(this.subscriptionText, profileName);
            ViewUtils.setVisible(this.subscriptionText, hasProfileName);
            ViewUtils.setVisible(this.emptyText, noUser);
        }
        // 0xa is a display name change (0x2) or a full invalidation (0x8). nameText does not
        // depend on the user.
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.nameText, displayName);
        }
    }

    // click callbacks
    @Override
    public final void onItemClick(int sourceId , View view) {
        // Each case copies this.listener into a local before the null check, so the check and the
        // call use the same reference even if setListener runs meanwhile. With no listener set,
        // the click does nothing.
        switch(sourceId) {
            // Source id 1 comes from the avatar listener and opens the profile.
            case 1: {
                // localize variables for thread safety
                MoreActions listener = this.listener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;



                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {




                    listener.openProfile();
                }
                break;
            }
            // Source id 2 comes from emptyText, which is made visible only when there is no user,
            // and triggers login.
            case 2: {
                // localize variables for thread safety
                MoreActions listener1 = this.listener;
                // listener != null
                boolean listenerJavaLangObjectNull1 = false;



                listenerJavaLangObjectNull1 = (listener1) != (null);
                if (listenerJavaLangObjectNull1) {




                    listener1.openLogin();
                }
                break;
            }
            // Source id 3 comes from actionText.
            case 3: {
                // localize variables for thread safety
                MoreActions listener2 = this.listener;
                // listener != null
                boolean listenerJavaLangObjectNull2 = false;



                listenerJavaLangObjectNull2 = (listener2) != (null);
                if (listenerJavaLangObjectNull2) {




                    listener2.rateApp();
                }
                break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Dispatches on the same ids the setters pass to notifyPropertyChanged. Unknown ids return
        // false, and values of the wrong type fail in the cast.
        boolean variableSet = true;
        if (29 == variableId) { // displayName
            setDisplayName((String) variable);
        } else if (83 == variableId) { // user
            setUser((UserData) variable);
        } else if (78 == variableId) { // listener
            setListener((MoreActions) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
