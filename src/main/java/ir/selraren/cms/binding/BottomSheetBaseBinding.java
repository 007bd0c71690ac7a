/*
 * Declares the shared shape of a bottom sheet binding. The views come from the layout and are held
 * as public final fields, assigned once in the constructor. The state that drives them is held in
 * protected fields: a concrete binding such as BottomSheetBinding fills these in its setters and
 * reads them when it rebinds. Callers change the sheet only through the abstract setters, and
 * isLoading is the one getter.
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import ir.dalrario.gviews.scroll.AdvancedRecyclerView;

public abstract class BottomSheetBaseBinding extends ViewDataBinding {
  
   public final View rootView;
  
   public final FrameLayout container;
  
   public final AppCompatImageView buttonBack;
  
   public final AppCompatImageView buttonClose;
  
   public final AppCompatImageView buttonSearch;
  
   public final AppCompatImageView buttonMenu;
  
   public final AppCompatImageView buttonFilter;
  
   public final AppCompatImageView buttonSend;
  
   public final CoordinatorLayout coordinator;
  
   public final EditText inputTitle;
  
   public final EditText inputBody;
  
   public final FrameLayout footer;
  
   public final AdvancedRecyclerView recyclerView;
  
   public final LinearLayout roundView;
  
   /**
    * BottomSheetBinding reads this only when it rebinds, and no setter declared here changes it.
    */
   protected boolean locked;
  
   protected boolean loading;
  
   protected boolean selected;
  
   protected boolean active;
  
   protected boolean visible;
  
   protected String title;
  
   /**
    * BottomSheetBinding treats 1 and 2 as distinct modes and treats every other value as neither.
    */
   protected int viewMode;
  
   protected BottomSheetBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
          , View rootView, FrameLayout container, AppCompatImageView buttonBack
          , AppCompatImageView buttonClose, AppCompatImageView buttonSearch
          , AppCompatImageView buttonMenu, AppCompatImageView buttonFilter
          , AppCompatImageView buttonSend, CoordinatorLayout coordinator, EditText inputTitle
          , EditText inputBody, FrameLayout footer, AdvancedRecyclerView recyclerView
          , LinearLayout roundView) {
      super(_bindingComponent, _root, _localFieldCount);
      this.rootView = rootView;
      this.container = container;
      this.buttonBack = buttonBack;
      this.buttonClose = buttonClose;
      this.buttonSearch = buttonSearch;
      this.buttonMenu = buttonMenu;
      this.buttonFilter = buttonFilter;
      this.buttonSend = buttonSend;
      this.coordinator = coordinator;
      this.inputTitle = inputTitle;
      this.inputBody = inputBody;
      this.footer = footer;
      this.recyclerView = recyclerView;
      this.roundView = roundView;
   }
  
   /**
    * Returns the last value handed to setLoading, not what the views show. The views change only
    * on the next rebind, so the two can differ briefly.
    */
   public boolean isLoading() {
      return loading;
   }
  
   public abstract void setTitle(String title);
  
   public abstract void setSelected(boolean selected);
  
   public abstract void setViewMode(int viewMode);
  
   public abstract void setActive(boolean active);
  
   public abstract void setVisible(boolean visible);
  
   public abstract void setLoading(boolean loading);
}
