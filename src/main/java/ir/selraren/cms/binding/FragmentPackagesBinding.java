/*
 * Declares the abstract binding for the fragment_packages layout. It exposes the back button and
 * recycler view as public fields and holds the keyword and loading values. A subclass such as
 * PackagesBinding implements the setters and decides which views they drive. Both inflate
 * overloads create the binding through the data-binding library, the shorter one supplying the
 * default binding component.
 */
package ir.selraren.cms.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ir.selraren.R;

public abstract class FragmentPackagesBinding
        extends ViewDataBinding
{
    public final ImageView backButton;
    public final RecyclerView recyclerView;
    /**
     * Written by the subclass setters before they mark the binding dirty; the subclass reads them
     * back in executeBindings.
     */
    protected String mKeyword;
    protected boolean mLoading;

    protected FragmentPackagesBinding(final Object o, final View view, final int n, final ImageView backButton, final RecyclerView recyclerView) {
        super(o, view, n);
        this.backButton = backButton;
        this.recyclerView = recyclerView;
    }

    @Deprecated
    public static FragmentPackagesBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b, final Object o) {
        return (FragmentPackagesBinding)ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_packages, viewGroup, b, o);
    }

    public static FragmentPackagesBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b) {
        return inflate(layoutInflater, viewGroup, b, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setKeyword(final String p0);

    public abstract void setLoading(final boolean p0);
}
