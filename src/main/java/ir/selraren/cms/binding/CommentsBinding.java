/*
 * Abstract data-binding base for a comments screen. It holds final references to the list, text
 * input, send button, input bar, progress container, bottom sheet and coordinator root, plus the
 * variables the layout binds: a loading flag, an empty flag, a refreshing flag, a query string and
 * a Comment. The variables are protected so a concrete subclass can set them in its setters and
 * read them while binding; code outside the class hierarchy changes them only through the abstract
 * setters.
 */
package ir.selraren.cms.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ir.selraren.cms.model.Comment;

public abstract class CommentsBinding extends ViewDataBinding {
    // views
    public final View view;
    public final AppCompatImageView sendButton;
    public final CoordinatorLayout rootLayout;
    public final EditText input;
    public final FrameLayout progressContainer;
    public final FrameLayout bottomSheet;
    public final RecyclerView recyclerView;
    public final LinearLayout inputBar;

    // variables
    protected boolean loading;
    protected String query;
    protected boolean empty;
    protected boolean refreshing;
    protected Comment comment;

    /**
     * Stores the views in the order the subclass passes them, after ViewDataBinding has taken the
     * root and the number of observed fields.
     */
    protected CommentsBinding(Object bindingComponent, View root, int localFieldCount,
                              View view, AppCompatImageView sendButton,
                              CoordinatorLayout rootLayout, EditText input,
                              FrameLayout progressContainer, FrameLayout bottomSheet,
                              RecyclerView recyclerView, LinearLayout inputBar) {
        super(bindingComponent, root, localFieldCount);

        this.view = view;
        this.sendButton = sendButton;
        this.rootLayout = rootLayout;
        this.input = input;
        this.progressContainer = progressContainer;
        this.bottomSheet = bottomSheet;
        this.recyclerView = recyclerView;
        this.inputBar = inputBar;

    }

    public abstract void setRefreshing(boolean refreshing);

    /**
     * Only loading, empty and comment have public getters; query and refreshing can be set through
     * the abstract setters but are not exposed for reading.
     */
    public boolean getLoading() {
        return loading;
    }

    public boolean getEmpty() {
        return empty;
    }

    public Comment getComment() {
        return comment;
    }

    public abstract void setComment(Comment comment);

    public abstract void setQuery(String query);

    public abstract void setLoading(boolean loading);

    public abstract void setEmpty(boolean empty);
}
