/*
 * Binds the bottom sheet state to its views. Each setter stores a value, marks one bit in
 * dirtyFlags under the object lock and requests a rebind. executeBindings later takes and clears
 * all the bits at once and updates only the views whose inputs changed. The constructor maps 23
 * views from the layout, clears their tags and ends with invalidateAll, so the first pass sets
 * every view. setVariable lets the generic binding API reach the same setters by numeric id.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.dalrario.gviews.scroll.AdvancedRecyclerView;
import ir.selraren.R;
import ir.selraren.cms.view.ViewUtils;

public class BottomSheetBinding extends BottomSheetBaseBinding {
  
   private static final ViewDataBinding.IncludedLayouts sIncludes;
  
   /**
    * Maps layout ids to slots in the mapBindings array, for views located by id rather than by
    * binding tag.
    */
   private static final SparseIntArray sViewsWithIds;
  
   /**
    * The bits are 0x1 active, 0x2 viewMode, 0x4 visible, 0x8 title, 0x10 loading, 0x40 selected
    * and 0x80 full rebind; 0x20 is also tested in the selection mask 0xf0. The initial value is
    * replaced by the constructor's invalidateAll before any pass runs.
    */
   private long dirtyFlags = -1L;
  
   private final AppCompatImageView buttonClose2;
  
   private final AppCompatImageView buttonDelete;
  
   private final LinearLayout layoutEmpty;
  
   private final View dividerView;
  
   private final TextView textSubtitle;
  
   private final ImageView imageAvatar;
  
   private final TextView textTitle;
  
   private final MaterialProgressBar progressBar;
  
   private final LinearLayout layoutContent;
  
   public BottomSheetBinding(DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
   }
   private BottomSheetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slots 0 to 18 come from binding tags and slots 19 to 22 from sViewsWithIds. Each cast must
      // match the view class at that slot, or construction throws ClassCastException.
      super(bindingComponent, root, 0
            , (View) bindings[1]
            , (FrameLayout) bindings[21]
            , (AppCompatImageView) bindings[3]
            , (AppCompatImageView) bindings[13]
            , (AppCompatImageView) bindings[2]
            , (AppCompatImageView) bindings[5]
            , (AppCompatImageView) bindings[4]
            , (AppCompatImageView) bindings[8]
            , (CoordinatorLayout) bindings[0]
            , (EditText) bindings[9]
            , (EditText) bindings[14]
            , (FrameLayout) bindings[19]
            , (AdvancedRecyclerView) bindings[22]
            , (LinearLayout) bindings[20]
      );
      // Resets the tag each tagged view carried for mapBindings. The id-mapped container, footer,
      // recycler and round view keep theirs.
      this.rootView.setTag(null);
      this.buttonBack.setTag(null);
      this.buttonClose.setTag(null);
      this.buttonSearch.setTag(null);
      this.buttonMenu.setTag(null);
      this.buttonFilter.setTag(null);
      this.buttonSend.setTag(null);
      this.coordinator.setTag(null);
      this.inputTitle.setTag(null);
      this.inputBody.setTag(null);
      this.buttonClose2 = (AppCompatImageView) bindings[10];
      this.buttonClose2.setTag(null);
      this.buttonDelete = (AppCompatImageView) bindings[11];
      this.buttonDelete.setTag(null);
      this.layoutEmpty = (LinearLayout) bindings[12];
      this.layoutEmpty.setTag(null);
      this.dividerView = (View) bindings[15];
      this.dividerView.setTag(null);
      this.textSubtitle = (TextView) bindings[16];
      this.textSubtitle.setTag(null);
      this.imageAvatar = (ImageView) bindings[17];
      this.imageAvatar.setTag(null);
      this.textTitle = (TextView) bindings[18];
      this.textTitle.setTag(null);
      this.progressBar = (MaterialProgressBar) bindings[6];
      this.progressBar.setTag(null);
      this.layoutContent = (LinearLayout) bindings[7];
      this.layoutContent.setTag(null);
      setRootTag(root);
      // Called last, after every view field is assigned, so the first executeBindings never meets
      // an unassigned view.
      invalidateAll();
   }
  
   @Override
   public void invalidateAll() {
      synchronized(this) {
         // 0x80 falls inside every mask that executeBindings tests, so plain assignment is enough
         // to make the next pass rebuild every view.
         dirtyFlags = 0x80L;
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
   protected boolean onFieldChange(int fieldId, Object variable, int _lastId) {
      // No observable local fields are registered here, so no field change is ever handled.
      return false;
   }
  
   @Override
   public void setActive(boolean active) {
      // Every setter follows the same order: store the value, mark its bit under the lock, notify
      // with the id that setVariable maps to it, then schedule a rebind. The views change only
      // when executeBindings runs.
      this.active = active;
      synchronized(this) {
         dirtyFlags |= 0x1L;
      }
      notifyPropertyChanged(75);
      super.requestRebind();
   }
  
   @Override
   public void setViewMode(int viewMode) {
      this.viewMode = viewMode;
      synchronized(this) {
         dirtyFlags |= 0x2L;
      }
      notifyPropertyChanged(73);
      super.requestRebind();
   }
  
   @Override
   public void setVisible(boolean visible) {
      this.visible = visible;
      synchronized(this) {
         dirtyFlags |= 0x4L;
      }
      notifyPropertyChanged(21);
      super.requestRebind();
   }
  
   @Override
   public void setTitle(String title) {
      this.title = title;
      synchronized(this) {
         dirtyFlags |= 0x8L;
      }
      notifyPropertyChanged(69);
      super.requestRebind();
   }
  
   @Override
   public void setLoading(boolean loading) {
      this.loading = loading;
      synchronized(this) {
         dirtyFlags |= 0x10L;
      }
      notifyPropertyChanged(36);
      super.requestRebind();
   }
  
   @Override
   public void setSelected(boolean selected) {
      this.selected = selected;
      synchronized(this) {
         dirtyFlags |= 0x40L;
      }
      notifyPropertyChanged(42);
      super.requestRebind();
   }
  
   @Override
   protected void executeBindings() {
      long dirtyFlags = 0;
      synchronized(this) {
         // Takes and clears the bits in one locked step. A setter called during this pass
         // therefore marks a fresh bit and causes another pass, instead of being lost.
         dirtyFlags = this.dirtyFlags;
         this.dirtyFlags = 0;
      }
      boolean active = this.active;
      int viewMode = this.viewMode;
      boolean visible = this.visible;
      String title = this.title;
      boolean loading = this.loading;
      boolean locked = this.locked;
      boolean selected = this.selected;

      // bits from 0x100 upwards record which branch of a chained condition was taken
      if ((dirtyFlags & 0x91L) != 0) {
            // 0x200 records that active is true. enableMenu then still needs loadingNot, even when
            // only active changed.
            dirtyFlags |= (active) ? 0x200L : 0x100L;
      }
      boolean viewModeEq1 = false;
      boolean viewModeBase2 = false;
      boolean viewModeBase1 = false;
      // Example: viewMode 2 selects buttonFilter, shows layoutEmpty and hides dividerView and
      // layoutContent. viewMode 1 selects buttonBack and shows dividerView and layoutContent.
      // viewMode 0 shows only dividerView.
      if ((dirtyFlags & 0x82L) != 0) {
            viewModeEq1 = (viewMode) == (1);
            viewModeBase2 = (viewMode) != (2);
            viewModeBase1 = (viewMode) == (2);
      }
      boolean loadingNot = false;
      if ((dirtyFlags & 0x90L) != 0) {
            loadingNot = !loading;
      }
      boolean lockedNot = false;
      if ((dirtyFlags & 0xf0L) != 0) {
            lockedNot = !locked;
            dirtyFlags |= (lockedNot) ? 0x800L : 0x400L;
      }
      if ((dirtyFlags & 0x200L) != 0) {
            // Fills loadingNot when only active changed, because the 0x90 step above was skipped
            // in that case.
            loadingNot = !loading;
      }
      boolean enableMenu = ((dirtyFlags & 0x91L) != 0 && active) ? loadingNot : false;
      boolean selectable = false;
      if ((dirtyFlags & 0xf0L) != 0) {
            selectable = (lockedNot) ? selected : false;
            // 0x2000 records that selectable is true, so enableMain reads loading directly instead
            // of loadingNot, which is filled only under 0x90.
            dirtyFlags |= (selectable) ? 0x2000L : 0x1000L;
      }
      // Whenever enableMain reaches the views under mask 0x90, it equals !loading.
      boolean enableMain = ((dirtyFlags & 0x2000L) != 0) ? !loading : loadingNot;
      boolean enableActions = false;
      if ((dirtyFlags & 0xf0L) != 0) {
            // Example: locked false, selected true and loading false give selectable true and
            // enableActions true, which enables buttonSend, buttonClose2 and buttonDelete. Setting
            // loading true or selected false disables all three.
            enableActions = (selectable) ? enableMain : false;
      }

      // While loading, the avatar and progress bar are shown together and the main controls are
      // disabled.
      if ((dirtyFlags & 0x90L) != 0) {
            ViewUtils.setEnabled(this.rootView, enableMain);
            ViewUtils.setEnabled(this.buttonBack, enableMain);
            ViewUtils.setEnabled(this.buttonClose, enableMain);
            ViewUtils.setEnabled(this.buttonSearch, enableMain);
            ViewUtils.setEnabled(this.buttonFilter, enableMain);
            ViewUtils.setEnabled(this.inputTitle, enableMain);
            ViewUtils.setEnabled(this.inputBody, enableMain);
            ViewUtils.setVisible(this.imageAvatar, loading);
            ViewUtils.setVisible(this.progressBar, loading);
      }
      if ((dirtyFlags & 0x82L) != 0) {
            ViewUtils.setSelected(this.buttonBack, viewModeEq1);
            ViewUtils.setSelected(this.buttonFilter, viewModeBase1);
            ViewUtils.setVisible(this.layoutEmpty, viewModeBase1);
            ViewUtils.setVisible(this.dividerView, viewModeBase2);
            ViewUtils.setVisible(this.layoutContent, viewModeEq1);
      }
      if ((dirtyFlags & 0x91L) != 0) {
            ViewUtils.setEnabled(this.buttonMenu, enableMenu);
      }
      if ((dirtyFlags & 0xf0L) != 0) {
            ViewUtils.setEnabled(this.buttonSend, enableActions);
            ViewUtils.setEnabled(this.buttonClose2, enableActions);
            ViewUtils.setEnabled(this.buttonDelete, enableActions);
      }
      if ((dirtyFlags & 0xc0L) != 0) {
            // buttonSend's visibility follows selected alone, while its enabled state also depends
            // on locked and loading.
            ViewUtils.setVisible(this.buttonSend, selected);
      }
      if ((dirtyFlags & 0x84L) != 0) {
            ViewUtils.setVisible(this.textSubtitle, visible);
      }
      if ((dirtyFlags & 0x88L) != 0) {
            TextViewBindingAdapter.setText(this.textTitle, title);
      }
   }
  
   static {
      sIncludes = null;
      // Only these four views are located by id. Slots 19 to 22 must stay in step with the casts
      // in the constructor.
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.layout_bottom_sheet, 19);
      sViewsWithIds.put(R.id.round_view, 20);
      sViewsWithIds.put(R.id.btn_add, 21);
      sViewsWithIds.put(R.id.recyclerView, 22);
   }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // A null Boolean or Integer throws NullPointerException on unboxing, and a wrong type
        // throws ClassCastException. Unknown ids return false and change nothing.
        boolean variableSet = true;
        if (75 == variableId) { // active
            setActive((Boolean) variable);
        } else if (73 == variableId) { // viewMode
            setViewMode((Integer) variable);
        } else if (21 == variableId) { // visible
            setVisible((Boolean) variable);
        } else if (69 == variableId) { // title
            setTitle((String) variable);
        } else if (36 == variableId) { // loading
            setLoading((Boolean) variable);
        } else if (42 == variableId) { // selected
            setSelected((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
