/*
 * Activity base for screens built around a bottom sheet, on top of the exit confirmation of its
 * parent. createSheetCallback returns a callback that forwards each state change and slide to
 * subclass hooks and, when the sheet feature is enabled, tracks whether the sheet counts as
 * expanded. Each time that flag flips it swaps the sheet and header backgrounds and sets the
 * status bar colour. Subclasses supply the sheet and header views; applySheetState sets a state
 * directly and syncs the same visuals.
 */
package ir.selraren.cms.view;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import ir.dalrario.base.util.ResourceUtils;
import ir.selraren.R;

public abstract class BottomSheetActivity extends ExitConfirmActivity {

    /**
     * Whether the sheet currently shows its expanded look; work is done only when this flips, so
     * repeated states do not redraw.
     */
    private boolean sheetExpanded;
    /**
     * Defaults to false, in which case the callback only forwards to the hooks and never changes
     * backgrounds or the status bar, nor finishes.
     */
    private boolean bottomSheetEnabled;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // lock to portrait below API 26
        if (Build.VERSION.SDK_INT < 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
    }

    public void setBottomSheetEnabled(boolean bottomSheetEnabled) {
        this.bottomSheetEnabled = bottomSheetEnabled;
    }

    protected BottomSheetBehavior.BottomSheetCallback createSheetCallback() {
        return new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {
                // Forwarded before the enabled check, so subclasses see every state.
                onSheetStateChanged(view, i);
                if(!bottomSheetEnabled) {
                    return;
                }
                // Dragging, settling and half-expanded all leave the expanded look; expanded
                // enters it.
                switch (i) {
                    case BottomSheetBehavior.STATE_DRAGGING:
                        if (sheetExpanded) {
                            sheetExpanded = false;
                            setSheetBackgrounds(false, getSheetView(), getHeaderView());
                            updateStatusBar(false);
                        }
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        if (sheetExpanded) {
                            sheetExpanded = false;
                            setSheetBackgrounds(false, getSheetView(), getHeaderView());
                            updateStatusBar(false);
                        }
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        if (!sheetExpanded) {
                            sheetExpanded = true;
                            setSheetBackgrounds(true, getSheetView(), getHeaderView());
                            updateStatusBar(true);
                        }
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        // A getY of 0 means the sheet's top edge is at the top of its parent.
                        if (view.getY() == 0) {
                            // a collapsed sheet that sits at the top is treated as expanded
                            if (!sheetExpanded) {
                                sheetExpanded = true;
                                setSheetBackgrounds(true, getSheetView(), getHeaderView());
                                updateStatusBar(true);
                            }
                            break;
                        }
                        if (sheetExpanded) {
                            sheetExpanded = false;
                            setSheetBackgrounds(false, getSheetView(), getHeaderView());
                            updateStatusBar(false);
                        }
                        break;
                    // Hiding the sheet closes the activity.
                    case BottomSheetBehavior.STATE_HIDDEN:
                        sheetExpanded = false;
                        finish();
                        break;
                    case BottomSheetBehavior.STATE_HALF_EXPANDED:
                        if (sheetExpanded) {
                            sheetExpanded = false;
                            setSheetBackgrounds(false, getSheetView(), getHeaderView());
                            updateStatusBar(false);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View view, float offset) {
                onSheetSlid(view, offset);
            }
        };
    }

    /**
     * While expanded the status bar is white on API 23 and up and colorPrimaryDark on API 21 and
     * 22; otherwise it is transparent; below API 21 nothing changes.
     */
    private void updateStatusBar(boolean selected) {
        if(!bottomSheetEnabled) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(selected ? Color.WHITE : Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(selected ? ResourceUtils.getColor(R.color.colorPrimaryDark) : Color.TRANSPARENT);
        }
    }

    /**
     * Here sheetExpanded is true only for STATE_EXPANDED; a collapsed sheet at the top does not
     * count. Backgrounds follow the same look while enabled.
     */
    public void applySheetState(BottomSheetBehavior behavior, int state) {
        behavior.setState(state);
        sheetExpanded = state == BottomSheetBehavior.STATE_EXPANDED;
        if (bottomSheetEnabled) {
            setSheetBackgrounds(sheetExpanded, getSheetView(), getHeaderView());
        }
        // updateStatusBar returns early by itself when the sheet feature is disabled.
        updateStatusBar(sheetExpanded);
    }

    /**
     * Does nothing unless both views exist. Expanded gives a white sheet and no header background;
     * otherwise the header gets the rounded-top drawable and the sheet turns transparent.
     */
    public void setSheetBackgrounds(boolean expanded, View sheetContent, View headerButton) {
        if (sheetContent != null && headerButton != null) {
            if (expanded) {
                sheetContent.setBackgroundColor(Color.WHITE);
                headerButton.setBackground(null);
            } else {
                headerButton.setBackgroundResource(R.drawable.bg_top_round);
                sheetContent.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    public abstract void onSheetSlid(View sheet, float offset);

    public abstract void onSheetStateChanged(View sheet, int state);

    public abstract View getSheetView();

    public abstract View getHeaderView();

}
