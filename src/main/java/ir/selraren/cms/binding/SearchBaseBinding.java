/*
 * Declares the views and state of a search screen binding. The view references are public final
 * fields, assigned once by the constructor. Loading, refreshing, selecting, searching and the
 * action listener are protected fields, which implementing bindings set through the abstract
 * setters.
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import ir.dalrario.gviews.Visualizer;
import ir.dalrario.gviews.scroll.AdvancedRecyclerView;
import ir.selraren.cms.view.search.SearchActionListener;

public abstract class SearchBaseBinding extends ViewDataBinding {
  
   public final EditText inputSearch;
  
   public final ImageView imageEmpty;
  
   public final AppCompatImageView buttonBack;
  
   public final AppCompatImageView buttonFilter;
  
   public final AdvancedRecyclerView recyclerView;
  
   public final FrameLayout layoutContainer;
  
   public final Visualizer visualizer;
  
   protected boolean loading;
  
   protected boolean refreshing;
  
   protected boolean selecting;
  
   protected boolean searching;
  
   protected SearchActionListener presenter;
  
   /**
    * Stores each view reference exactly as given; nothing here checks for null.
    */
   protected SearchBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
          , EditText inputSearch, ImageView imageEmpty, AppCompatImageView buttonBack
          , AppCompatImageView buttonFilter, AdvancedRecyclerView recyclerView
          , FrameLayout layoutContainer, Visualizer visualizer) {
      super(_bindingComponent, _root, _localFieldCount);
      this.inputSearch = inputSearch;
      this.imageEmpty = imageEmpty;
      this.buttonBack = buttonBack;
      this.buttonFilter = buttonFilter;
      this.recyclerView = recyclerView;
      this.layoutContainer = layoutContainer;
      this.visualizer = visualizer;
   }
  
   /**
    * These five setters are the only way this type exposes to change its state, so callers never
    * write the protected fields directly.
    */
   public abstract void setLoading(boolean loading);
  
   public abstract void setRefreshing(boolean refreshing);
  
   public abstract void setSelecting(boolean selecting);
  
   public abstract void setSearching(boolean searching);
  
   /**
    * The listener is the handler for the screen's search actions and may be replaced at any time
    * by calling this again.
    */
   public abstract void setPresenter(SearchActionListener presenter);
}
