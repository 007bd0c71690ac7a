/*
 * Connects the content editor's close button, five image buttons and three text views to a
 * SheetEventListener. The public constructor gathers the views with mapBindings; the private one
 * passes the three ID-found views to the parent, keeps the ten tagged ones, makes a
 * PositionClickListener numbered 1 to 9 for each clickable view and calls invalidateAll. The
 * resulting executeBindings pass attaches those listeners, and each click lands in onItemClick,
 * which forwards to whatever listener setContent stored by the time of the click. mDirtyFlags,
 * changed only under synchronized(this), tracks pending binding work.
 */
package ir.selraren.cms.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ir.selraren.R;
import ir.selraren.cms.c.click.PositionClickListener;
import ir.selraren.cms.view.content.SheetEventListener;

public class ContentEditBindingImpl extends ContentEditBinding implements PositionClickListener.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.back_view, 10);
        sViewsWithIds.put(R.id.layout_bottom_sheet, 11);
        sViewsWithIds.put(R.id.editText, 12);
    }

    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout3;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView closeButton;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView button2;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView button3;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView button4;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView button5;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView button6;
    @NonNull
    private final android.widget.TextView textView1;
    @NonNull
    private final android.widget.TextView textView2;
    @NonNull
    private final android.widget.TextView textView3;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener callback4;
    @Nullable
    private final android.view.View.OnClickListener callback5;
    @Nullable
    private final android.view.View.OnClickListener callback2;
    @Nullable
    private final android.view.View.OnClickListener callback3;
    @Nullable
    private final android.view.View.OnClickListener callback1;
    @Nullable
    private final android.view.View.OnClickListener callback9;
    @Nullable
    private final android.view.View.OnClickListener callback6;
    @Nullable
    private final android.view.View.OnClickListener callback7;
    @Nullable
    private final android.view.View.OnClickListener callback8;

    public ContentEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array length, one past the highest slot, 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ContentEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[10]
            , (android.widget.EditText) bindings[12]
            , (android.widget.FrameLayout) bindings[11]
            );
        // rootLayout3 at slot 0 only has its tag cleared and gets no click listener.
        this.rootLayout3 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootLayout3.setTag(null);
        this.closeButton = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
        this.closeButton.setTag(null);
        this.button2 = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
        this.button2.setTag(null);
        this.button3 = (androidx.appcompat.widget.AppCompatImageView) bindings[3];
        this.button3.setTag(null);
        this.button4 = (androidx.appcompat.widget.AppCompatImageView) bindings[4];
        this.button4.setTag(null);
        this.button5 = (androidx.appcompat.widget.AppCompatImageView) bindings[5];
        this.button5.setTag(null);
        this.button6 = (androidx.appcompat.widget.AppCompatImageView) bindings[6];
        this.button6.setTag(null);
        this.textView1 = (android.widget.TextView) bindings[7];
        this.textView1.setTag(null);
        this.textView2 = (android.widget.TextView) bindings[8];
        this.textView2.setTag(null);
        this.textView3 = (android.widget.TextView) bindings[9];
        this.textView3.setTag(null);
        // Ties the root view to this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // listeners
        this.callback4 = new PositionClickListener(this, 4);
        this.callback5 = new PositionClickListener(this, 5);
        this.callback2 = new PositionClickListener(this, 2);
        this.callback3 = new PositionClickListener(this, 3);
        this.callback1 = new PositionClickListener(this, 1);
        this.callback9 = new PositionClickListener(this, 9);
        this.callback6 = new PositionClickListener(this, 6);
        this.callback7 = new PositionClickListener(this, 7);
        this.callback8 = new PositionClickListener(this, 8);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only flag 1 is set, replacing the all-ones start value; flag 1 is the bit
            // executeBindings checks before attaching listeners.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setContent(@Nullable ir.selraren.cms.view.content.SheetEventListener Content) {
        this.content = Content;
        synchronized (this) {
            // Flag 0 does not cause listeners to be re-attached; the new listener is used because
            // onItemClick reads this.content on every click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying then zeroing under the lock means a setContent during binding leaves its bit
            // set for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ir.selraren.cms.view.content.SheetEventListener content = this.content;

        // For example, after invalidateAll the flags are 0x2, so 0x2 & 0x2 is non-zero and all
        // nine listeners are set; after only setContent they are 0x1 and nothing is set.
        if ((dirtyFlags & 0x2L) != 0) {
            this.closeButton.setOnClickListener(callback1);
            this.button2.setOnClickListener(callback2);
            this.button3.setOnClickListener(callback3);
            this.button4.setOnClickListener(callback4);
            this.button5.setOnClickListener(callback5);
            this.button6.setOnClickListener(callback6);
            this.textView1.setOnClickListener(callback7);
            this.textView2.setOnClickListener(callback8);
            this.textView3.setOnClickListener(callback9);
        }
    }

    // callback impls
    @Override
    public final void onItemClick(int sourceId, View view) {
        // Each case reads the current content and skips the call when it is null; an unknown
        // sourceId matches no case and does nothing.
        switch(sourceId) {
            case 4: {
                SheetEventListener content = this.content;
                if (content != null) {
                    content.onButton4Click();
                }
                break;
            }
            case 5: {
                SheetEventListener content = this.content;
                if (content != null) {
                    content.onButton5Click();
                }
                break;
            }
            case 2: {
                SheetEventListener content = this.content;
                if (content != null) {
                    content.onButton2Click();
                }
                break;
            }
            case 3: {
                SheetEventListener content = this.content;
                if (content != null) {
                    content.onButton3Click();
                }
                break;
            }
            // Case 1 comes from closeButton and calls onCloseClick.
            case 1: {
                SheetEventListener content = this.content;
                if (content != null) {
                    content.onCloseClick();
                }
                break;
            }
            // Cases 7 to 9 come from the text views; case 9 is textView3 and calls
            // onTextView3Click.
            case 9: {
                SheetEventListener content = this.content;
                if (content != null) {
                    content.onTextView3Click();
                }
                break;
            }
            case 6: {
                SheetEventListener content = this.content;
                if (content != null) {
                    content.onButton6Click();
                }
                break;
            }
            case 7: {
                SheetEventListener content = this.content;
                if (content != null) {
                    content.onTextView1Click();
                }
                break;
            }
            case 8: {
                SheetEventListener content = this.content;
                if (content != null) {
                    content.onTextView2Click();
                }
                break;
            }
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): content
        flag 1 (0x2L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Handles only variable id 78, the id setContent reports; a non-null value of another type
        // makes the cast throw ClassCastException.
        if (78 == variableId) { // content
            setContent((ir.selraren.cms.view.content.SheetEventListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
