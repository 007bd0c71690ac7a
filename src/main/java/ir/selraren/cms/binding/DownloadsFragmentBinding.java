/*
 * Abstract binding for the downloads layout. It holds the empty-state icon and the downloads
 * RecyclerView, two visibility flags that subclass setters write, and static inflate methods for
 * R.layout.fragment_downloads.
 */
package ir.selraren.cms.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ir.selraren.R;

public abstract class DownloadsFragmentBinding extends ViewDataBinding {

    @NonNull
    public final ImageView emptyIcon;

    @NonNull
    public final RecyclerView downloadsList;

    /**
     * Backing fields for setEmptyVisible and setErrorVisible, declared here for subclasses to
     * write.
     */
    protected boolean emptyVisible;
    protected boolean errorVisible;

    protected DownloadsFragmentBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView emptyIcon, RecyclerView downloadsList
    ) {
        super(bindingComponent, root, localFieldCount);
        this.emptyIcon = emptyIcon;
        this.downloadsList = downloadsList;
    }

    @NonNull
    public static DownloadsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates with the default binding component registered on DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DownloadsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Casts the binding that data binding creates for R.layout.fragment_downloads to this
        // type.
        return (DownloadsFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_downloads, root, attachToRoot, bindingComponent);
    }

    public abstract void setEmptyVisible(boolean b);

    public abstract void setErrorVisible(boolean b);

}
