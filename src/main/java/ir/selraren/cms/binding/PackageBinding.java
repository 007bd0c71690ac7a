/*
 * Declares the binding for a package screen. It holds plain views, a header scroll view and two
 * included layouts kept as their own bindings, plus protected fields for a package model, a
 * followed flag and a header title. The constructor stores each view and registers both included
 * bindings with setContainedBinding, making them children of this binding.
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import ir.dalrario.gviews.progressbar.MaterialProgressBar;
import ir.dalrario.gviews.scroll.HeaderScrollView;

public abstract class PackageBinding extends ViewDataBinding {


    @NonNull
    public final FrameLayout container;
    @NonNull
    public final ImageView iconBack;
    @NonNull
    public final ImageView iconFront;
    @NonNull
    public final MaterialProgressBar progress;
    /**
     * Binding of an included layout rather than a view; its own views are reached through it.
     */
    @NonNull
    public final PublisherBaseBinding toolbarInclude;
    @NonNull
    public final HeaderScrollView scrollView;
    @NonNull
    public final PackageListBaseBinding bottomInclude;
    @NonNull
    public final FrameLayout footerFrame;
    @NonNull
    public final View divider;
    protected ir.selraren.cms.model.Package packageInfo;
    protected boolean followed;
    protected String headerTitle;

    protected PackageBinding(Object bindingComponent
        , View root
        , int localFieldCount
        , FrameLayout container
        , ImageView iconBack
        , ImageView iconFront
        , MaterialProgressBar progress
        , PublisherBaseBinding toolbarInclude
        , HeaderScrollView scrollView
        , PackageListBaseBinding bottomInclude
        , FrameLayout footerFrame
        , View divider
    ) {
        // The parent must be constructed before the included bindings can be registered against
        // it.
        super(bindingComponent, root, localFieldCount);

        this.container = container;
        this.iconBack = iconBack;
        this.iconFront = iconFront;
        this.progress = progress;
        this.toolbarInclude = toolbarInclude;
        // Registers the included toolbar binding as a child of this one, so a rebind the child
        // requests is forwarded to this parent.
        setContainedBinding(this.toolbarInclude);
        this.scrollView = scrollView;
        this.bottomInclude = bottomInclude;
        // Same registration for the bottom include. It follows the assignment so that the
        // registered binding is the one stored in the field.
        setContainedBinding(this.bottomInclude);
        this.footerFrame = footerFrame;
        this.divider = divider;
    }


}
