/*
 * Holds typed references to the views of the about screen layout. The two inflate overloads
 * inflate R.layout.activity_about through the data binding library and cast the result. The
 * constructor stores the image, scroll container and text view as public final fields, so callers
 * can use them directly.
 */
package ir.selraren.cms.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ir.selraren.R;

public abstract class ActivityAboutBinding extends ViewDataBinding {
  
   public final ImageView imageView;
  
   public final NestedScrollView scrollView;
  
   public final TextView textView;
  
   protected ActivityAboutBinding(Object _bindingComponent, View _root, int _localFieldCount
          , ImageView imageView, NestedScrollView scrollView, TextView textView
   ) {
      super(_bindingComponent, _root, _localFieldCount);
      this.imageView = imageView;
      this.scrollView = scrollView;
      this.textView = textView;
   }
  
   /**
    * Passes whatever default component DataBindingUtil currently holds, so callers don't have to
    * supply one.
    */
   public static ActivityAboutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }
  
   /**
    * This method receives DataBindingComponent instance as parameter.
    */
   @Deprecated
   public static ActivityAboutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
      // As with LayoutInflater, attachToRoot true adds the inflated view to root, and root may be
      // null only when attachToRoot is false.
      return ((ActivityAboutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_about, root, attachToRoot, component));
   }
}
