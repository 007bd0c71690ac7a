/*
 * Shows dialog content in a Material bottom sheet that opens fully expanded and dismisses the
 * fragment once hidden. onCreateDialog creates the BottomSheetDialog, and its show listener
 * configures the sheet's behavior. Subclasses close the sheet with dismissSheet, which animates it
 * to hidden; the sheet callback then turns that state into dismiss().
 */
package ir.dalrario.form;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class FormDialogFragment extends AppCompatDialogFragment {

    /**
     * Assigned only when the dialog is shown; until then dismissSheet does nothing.
     */
    private BottomSheetBehavior bottomSheet;
    private BottomSheetDialog sheetDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        sheetDialog = new BottomSheetDialog(requireContext(), getTheme());
        sheetDialog.setOnShowListener(dialog -> FormDialogFragment.this.onDialogShown(dialog));
        return sheetDialog;
    }

    private void onDialogShown(DialogInterface dialog) {
        BottomSheetDialog d = (BottomSheetDialog) dialog;
        // The sheet container is looked up by the Material library's design_bottom_sheet id once
        // the dialog is showing.
        FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
        this.bottomSheet = BottomSheetBehavior.from(bottomSheet);
        this.bottomSheet.setHideable(true);
        // With collapsed skipped, the sheet moves between expanded and hidden without stopping at
        // a peek height.
        this.bottomSheet.setSkipCollapsed(true);
        this.bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        this.bottomSheet.addBottomSheetCallback(createSheetCallback());
    }

    protected void dismissSheet() {
        if (bottomSheet != null) {
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    private BottomSheetBehavior.BottomSheetCallback createSheetCallback() {
        return new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Only the hidden state leads to dismiss(). Other states and sliding are ignored.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    FormDialogFragment.this.dismiss();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        };
    }
}
