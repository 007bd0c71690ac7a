/*
 * Bottom-sheet form that creates a package, or edits and deletes one when opened with a package
 * id. PackageEditViewModel holds the state: it emits the concept being edited, the chosen color
 * and the sheet's visibility, and it receives the title, color, save and delete requests. Sheet
 * movement goes through the view model: hide and collapse requests set its visibility value, the
 * observer applies that to BottomSheetBehavior, and reaching STATE_HIDDEN finishes the activity.
 * The save button is active only for a trimmed title of two or more characters that the view model
 * reports as a change.
 */
package ir.selraren.cms.view.packages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import ir.dalrario.lib.utils.KeyboardUtils;
import ir.dalrario.base.util.ResourceUtils;
import ir.dalrario.gviews.dialog.AlertDialogBuilder;
import ir.selraren.R;
import ir.selraren.cms.binding.BaseBottomSheetBinding;
import ir.selraren.cms.model.Account;
import ir.selraren.cms.model.Concept;
import ir.selraren.cms.model.NetworkState;
import ir.selraren.cms.module.colorpicker.ColorPickerDialog;
import ir.selraren.cms.utils.AppHelper;
import ir.selraren.cms.view.BottomSheetActivity;
import ir.selraren.cms.viewmodel.PackageEditViewModel;

public class SheetPackageAdd extends BottomSheetActivity implements TextWatcher {

    private static final String TAG = SheetPackageAdd.class.getSimpleName();

    private BaseBottomSheetBinding binding;
    private PackageEditViewModel viewModel;

    private BottomSheetBehavior behavior;


    /**
     * Opens the sheet without a package id, so onCreate falls back to -1 when obtaining the view
     * model.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SheetPackageAdd.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }


    /**
     * CLEAR_TOP clears the activities above an existing SheetPackageAdd in the task, rather than
     * adding a second copy on top of them.
     */
    public static void startForPackage(Context context, long packageId) {
        Intent intent = new Intent(context, SheetPackageAdd.class);
        intent.putExtra("extra.PACKAGE_ID", packageId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_ppackage_add);

        long packageId = getIntent().getLongExtra("extra.PACKAGE_ID", -1L);

        binding.inputField.addTextChangedListener(this);

        behavior = BottomSheetBehavior.from(binding.bottomSheetLayout);
        behavior.setHideable(true);
        behavior.setSkipCollapsed(false);
        behavior.setBottomSheetCallback(createSheetCallback());
        setBottomSheetEnabled(true);

        // View Model
        viewModel = PackageEditViewModel.obtain(this, packageId);
        viewModel.observeAccount(this, entity -> onAccountLoaded(entity));
        // The visibility value is cast to the int state that BottomSheetBehavior.setState expects.
        viewModel.observeVisibility(this, state -> setSheetState((int) state));
        viewModel.observeColor(this, color -> setButtonTint(color));
        viewModel.observeConcept(this, entity -> bindConcept(entity));
        // Click listeners
        binding.backView.setOnClickListener(v -> onCancelClick(v));
        // With backView above closing without saving: contentFrame saves, primaryIcon asks to
        // confirm a delete, and secondaryIcon opens the color picker.
        binding.contentFrame.setOnClickListener(v -> onSaveClick(v));
        binding.primaryIcon.setOnClickListener(v -> onDeleteClick(v));
        binding.secondaryIcon.setOnClickListener(v -> onAttachClick(v));
    }


    private void onCancelClick(View view) {
        finish();
    }


    private void onSaveClick(View view) {
        save();
    }


    private void onDeleteClick(View view) {
        confirmDelete();
    }


    private void onAttachClick(View view) {
        pickImage();
    }


    @Override
    public View getSheetView() {
        // Returns null until onCreate has inflated the layout.
        return binding == null ? null : binding.coordinatorLayout;
    }


    @Override
    public View getHeaderView() {
        return binding == null ? null : binding.roundView;
    }


    @Override
    public void onSheetSlid(View bottomSheet, float slideOffset) {

    }


    @Override
    public void onSheetStateChanged(View bottomSheet, int newState) {
        // Final step of each hide request. Once the sheet is fully hidden, the activity finishes.
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            finish();
        }
    }


    private void onAccountLoaded(Account account) {

    }


    private void setSheetState(int state) {
        if (behavior != null) {
            behavior.setState(state);
        }
    }


    /**
     * A null concept resets the form to create mode with an empty field. Otherwise the existing
     * title is loaded and edit mode is set. Setting the text also fires afterTextChanged, which
     * recomputes the save button.
     */
    private void bindConcept(Concept concept) {
        if (concept != null) {
            binding.inputField.setText(concept.title);
            binding.setEditMode(true);
        } else {
            binding.inputField.setText("");
            binding.setEditMode(false);
        }
    }


    private void setButtonTint(String colorHex) {
        int color = AppHelper.parseColor(colorHex);
        binding.secondaryIcon.setSupportBackgroundTintList(ColorStateList.valueOf(color));
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing clears the title binding, which handleState uses to show a save error. An old
        // error therefore disappears on the next edit.
        binding.setTitle("");
    }


    @Override
    public void afterTextChanged(Editable s) {
        // Requires two or more characters after trimming. For example, " a " trims to "a" and
        // stays inactive, while "ab" goes on to hasChanges.
        boolean isValid = s.length() > 1 && s.toString().trim().length() > 1;
        if (isValid) {
            isValid = viewModel.hasChanges(s.toString().trim());
        }
        binding.setActive(isValid);
    }


    @Override
    protected void onDestroy() {
        binding.inputField.removeTextChangedListener(this);
        super.onDestroy();
    }


    @Override
    public void finish() {
        // Hides the soft keyboard before the sheet closes.
        KeyboardUtils.hide(this);
        super.finish();
    }


    @Override
    public void onBackPressed() {
        // Back collapses an expanded sheet. From any other state it hides the sheet, which then
        // finishes the activity.
        if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            collapseSheet();
        } else {
            hideSheet();
        }
    }


    private void hideSheet() {
        viewModel.setVisibility(BottomSheetBehavior.STATE_HIDDEN);
    }


    private void collapseSheet() {
        viewModel.setVisibility(BottomSheetBehavior.STATE_COLLAPSED);
    }


    private void pickImage() {
        ColorPickerDialog.show(this, query -> onQueryChanged(query));
    }


    private void onQueryChanged(String query) {
        // Runs the same validity check as afterTextChanged right after setColor. The save button
        // is recomputed once the new color is set, even though the title did not change.
        viewModel.setColor(query);

        Editable text = binding.inputField.getText();
        boolean isValid = text != null && text.length() > 1 && text.toString().trim().length() > 1;
        if (isValid) {
            isValid = viewModel.hasChanges(text.toString().trim());
        }
        binding.setActive(isValid);
    }


    private void save() {
        // The raw field text is passed untrimmed. The outcome arrives through handleState.
        viewModel.savePackage(binding.inputField.getText().toString(), networkState -> {
            handleState(networkState);
        });
    }


    private void handleState(NetworkState networkState) {
        // There is no null check, so savePackage's callback must always pass a state. FAILED puts
        // the message in the title binding. SUCCESS and FINISHED clear the field and hide the
        // sheet. Any other status changes nothing.
        switch (networkState.status) {
            case FAILED:
                if (!TextUtils.isEmpty(networkState.message)) {
                    binding.setTitle(networkState.message);
                }
                break;
            case SUCCESS:
            case FINISHED:
                binding.inputField.setText(null);
                hideSheet();
                break;
        }
    }


    private void confirmDelete() {
        new AlertDialogBuilder(this)
                .setTitle(R.string.ppackage_delete_title)
                .setMessage(getString(R.string.ppackage_delete_message, viewModel.getTitle()))
                .setPositiveButton(R.string.yes_i_shour)
                .setPositiveColor(ResourceUtils.getColor(R.color.errorColor))
                .setNegativeButton(R.string.no)
                .setCancelable(true)
                .setPositiveListener(() -> delete())
                .show();
    }


    private void delete() {
        // The selected flag stays set while the delete runs and is cleared in onDeleted.
        binding.setSelected(true);

        viewModel.deletePackage(status -> onDeleted(status));
    }


    private void onDeleted(Boolean status) {
        // The sheet is hidden whatever status the delete reports.
        binding.setSelected(false);
        hideSheet();
    }

}
