/*
 * Declares the abstract binding for the fragment_packages_my layout, exposing its icon, floating
 * action button and list and holding the editable, selectable and loading flags. The setters are
 * left abstract; PackagesMyBinding stores each flag, marks its dirty bit and rebinds. Inflation
 * goes through the data-binding library, with the three-argument inflate supplying the default
 * binding component.
 */
package ir.selraren.cms.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ir.selraren.R;

public abstract class FragmentPackagesMyBinding extends ViewDataBinding {
    public final AppCompatImageView icon;
    public final FloatingActionButton fab;
    public final RecyclerView list;
    /**
     * Read by the subclass's executeBindings: editable decides whether the icon is enabled,
     * selectable decides the icon's visibility, and loading decides the visibility of the list and
     * of the LinearLayout at slot 2.
     */
    protected boolean mEditable;
    protected boolean mSelectable;
    protected boolean mLoading;

    protected FragmentPackagesMyBinding(final Object o, final View view, final int n, final AppCompatImageView icon, final FloatingActionButton fab, final RecyclerView list) {
        super(o, view, n);
        this.icon = icon;
        this.fab = fab;
        this.list = list;
    }

    @Deprecated
    public static FragmentPackagesMyBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b, final Object o) {
        return (FragmentPackagesMyBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_packages_my, viewGroup, b, o);
    }

    public static FragmentPackagesMyBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b) {
        return inflate(layoutInflater, viewGroup, b, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setEditable(final boolean p0);

    public abstract void setSelectable(final boolean p0);

    public abstract void setLoading(final boolean p0);
}
