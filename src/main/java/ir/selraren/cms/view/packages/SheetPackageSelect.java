/*
 * Bottom sheet that lists SelectableConcept entries for a content id and lets the user tick
 * entries, filter the list, create an entry from a title with a picked color, and save the
 * selection. SelectablePackagesViewModel supplies the list, the sheet visibility, a mode number,
 * the save state and a color. The activity feeds back the filter text, the title, the chosen color
 * and the save request. One text field filters the list on every edit, and the other holds the
 * title passed to createOrUpdate. A finished save returns RESULT_OK with an id from the view model
 * and hides the sheet, which finishes the activity.
 */
package ir.selraren.cms.view.packages;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import ir.dalrario.base.utils.MessageUtils;
import ir.dalrario.lib.utils.KeyboardUtils;
import ir.selraren.R;
import ir.selraren.cms.binding.BottomSheetBaseBinding;
import ir.selraren.cms.model.NetworkState;
import ir.selraren.cms.model.SelectableConcept;
import ir.selraren.cms.module.colorpicker.ColorPickerDialog;
import ir.selraren.cms.utils.AppHelper;
import ir.selraren.cms.view.BottomSheetActivity;
import ir.selraren.cms.viewmodel.SelectablePackagesViewModel;

import java.util.ArrayList;
import java.util.List;

public class SheetPackageSelect extends BottomSheetActivity implements SelectablePackageAdapter.OnSelectListener {

    private static final String TAG = SheetPackageSelect.class.getSimpleName();

    private BottomSheetBaseBinding binding;
    private SelectablePackagesViewModel viewModel;

    private BottomSheetBehavior behavior;

    /**
     * Both watchers are kept in fields so onDestroy can remove the same instances that onCreate
     * added.
     */
    private FilterWatcher filterWatcher;
    private SearchInputWatcher searchWatcher;

    /**
     * Shared with the adapter by reference. bindConcepts refills it in place.
     */
    private List<SelectableConcept> concepts = new ArrayList<>();
    private SelectablePackageAdapter adapter;


    public static void start(Context context, long contentId) {
        Intent intent = new Intent(context, SheetPackageSelect.class);
        intent.putExtra("extra_CONTENT_ID", contentId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    /**
     * The result goes to the fragment's onActivityResult with requestCode. On a finished save it
     * carries the "extra.CONTENT_ID" extra set in handleState.
     */
    public static void startForResult(androidx.fragment.app.Fragment fragment, long contentId, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), SheetPackageSelect.class);
        intent.putExtra("extra_CONTENT_ID", contentId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_ppackage_select);

        // A missing extra falls back to 0.
        long contentId = getIntent().getLongExtra("extra_CONTENT_ID", 0L);

        setupRecycler(binding.recyclerView);
        adapter = new SelectablePackageAdapter(concepts, this);
        binding.recyclerView.setAdapter(adapter);

        filterWatcher = new FilterWatcher();
        searchWatcher = new SearchInputWatcher();
        binding.inputBody.addTextChangedListener(filterWatcher);
        binding.inputTitle.addTextChangedListener(searchWatcher);

        behavior = BottomSheetBehavior.from(binding.footer);
        behavior.setHideable(true);
        behavior.setSkipCollapsed(false);
        behavior.setBottomSheetCallback(createSheetCallback());
        setBottomSheetEnabled(true);

        // View Models
        viewModel = SelectablePackagesViewModel.getInstance(this, contentId);
        viewModel.observeList(this, conceptList -> bindConcepts(conceptList));
        viewModel.observeVisibility(this, state -> setSheetState((int) state));
        viewModel.observeProgress(this, state -> setBottomMargin((int) state));
        viewModel.observeState(this, networkState -> handleState(networkState));
        viewModel.observeColor(this, hex -> setButtonTint(hex));
        // Click listeners
        binding.rootView.setOnClickListener(v -> onCloseClick(v));
        // With rootView above closing the activity: buttonSearch hides the sheet, buttonSend opens
        // the color picker, and container runs createOrUpdate with the title field. buttonBack
        // toggles mode 1 and buttonFilter toggles mode 2. buttonClose clears the filter text, and
        // buttonMenu saves the selection.
        binding.buttonSearch.setOnClickListener(v -> onHideClick(v));
        binding.buttonSend.setOnClickListener(v -> onPickClick(v));
        binding.container.setOnClickListener(v -> onSearchClick(v));
        binding.buttonBack.setOnClickListener(v -> onFilterClick(v));
        binding.buttonFilter.setOnClickListener(v -> onCreateClick(v));
        binding.buttonClose.setOnClickListener(v -> onClearClick(v));
        binding.buttonMenu.setOnClickListener(v -> onRetryClick(v));
    }


    private void onCloseClick(View view) {
        finish();
    }


    private void onHideClick(View view) {
        hideSheet();
    }


    private void onPickClick(View view) {
        pickImage();
    }


    private void onSearchClick(View view) {
        search();
    }


    private void onFilterClick(View view) {
        toggleFilter();
    }


    private void onCreateClick(View view) {
        toggleCreate();
    }


    private void onClearClick(View view) {
        binding.inputBody.setText(null);
    }


    private void onRetryClick(View view) {
        viewModel.saveSelection();
    }


    @Override
    public View getSheetView() {
        return binding == null ? null : binding.coordinator;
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
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            finish();
        }
    }


    private void setupRecycler(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The recycler has no item animator, does not keep focus across layouts, and has nested
        // scrolling off. List changes are shown through scheduleLayoutAnimation in bindConcepts
        // instead.
        recyclerView.setItemAnimator(null);
        recyclerView.setPreserveFocusAfterLayout(false);
        recyclerView.setNestedScrollingEnabled(false);
    }


    private void bindConcepts(List<SelectableConcept> conceptList) {
        concepts.clear();
        if (conceptList == null || conceptList.isEmpty()) {
            // An empty result sets the visible flag only while the filter text is empty. A filter
            // that matches nothing leaves it false.
            binding.setVisible(binding.inputBody.getText().length() == 0);
        } else {
            binding.setVisible(false);
            concepts.addAll(conceptList);
        }
        // The save button state is recomputed from the view model on every list emission.
        binding.setActive(viewModel.hasChanges());
        adapter.notifyDataSetChanged();
        binding.recyclerView.scheduleLayoutAnimation();
    }


    private void setSheetState(int state) {
        if (behavior != null) {
            behavior.setState(state);
        }
    }


    private void setButtonTint(String colorHex) {
        int color = AppHelper.parseColor(colorHex);
        binding.buttonSend.setSupportBackgroundTintList(ColorStateList.valueOf(color));
    }


    private void setBottomMargin(int margin) {
        binding.setViewMode(margin);
    }


    /**
     * LOADING and FAILED only toggle the loader, and FAILED also shows any message. SUCCESS and
     * FINISHED set RESULT_OK with the view model's package id under "extra.CONTENT_ID" before
     * hiding the sheet, so the result is in place when finish runs.
     */
    private void handleState(NetworkState networkState) {
        if (networkState == null) {
            return;
        }
        switch (networkState.status) {
            case LOADING:
                binding.setLoading(true);
                break;
            case FAILED:
                binding.setLoading(false);
                if (!TextUtils.isEmpty(networkState.message)) {
                    MessageUtils.show(this, networkState.message);
                }
                break;
            case SUCCESS:
            case FINISHED:
                binding.setLoading(false);
                Intent intent = new Intent();
                intent.putExtra("extra.CONTENT_ID", viewModel.getPackageId());
                setResult(RESULT_OK, intent);
                hideSheet();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        binding.inputBody.removeTextChangedListener(filterWatcher);
        binding.inputTitle.removeTextChangedListener(searchWatcher);
        super.onDestroy();
    }


    @Override
    public void finish() {
        KeyboardUtils.hide(this);
        super.finish();
    }


    @Override
    public void onBackPressed() {
        // Back works in three steps: dismiss a showing message, otherwise collapse an expanded
        // sheet, otherwise hide it. While the loading flag is set, a back press on a collapsed
        // sheet does nothing.
        if (MessageUtils.isShowing()) {
            MessageUtils.dismiss();
        } else if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            collapseSheet();
        } else if (!binding.isLoading()) {
            hideSheet();
        }
    }


    private void hideSheet() {
        viewModel.setVisibility(BottomSheetBehavior.STATE_HIDDEN);
    }


    private void collapseSheet() {
        viewModel.setVisibility(BottomSheetBehavior.STATE_COLLAPSED);
    }


    private void search() {
        // Uses the title field, not the filter field. The outcome goes to handleSearchState.
        viewModel.createOrUpdate(binding.inputTitle.getText().toString(), state -> handleSearchState(state));
    }


    /**
     * There is no null check. FAILED shows the message in the title binding. SUCCESS and FINISHED
     * empty the title field, which makes SearchInputWatcher reset the color.
     */
    private void handleSearchState(NetworkState state) {
        switch (state.status) {
            case FAILED:
                if (!TextUtils.isEmpty(state.message)) {
                    binding.setTitle(state.message);
                }
                break;
            case SUCCESS:
            case FINISHED:
                binding.inputTitle.setText(null);
                break;
        }
    }


    @Override
    public void onSelected(SelectableConcept concept) {
        binding.setActive(viewModel.hasChanges());
    }


    /**
     * Toggles between mode 1 and mode 0. Entering mode 1 first clears the filter text, which sends
     * an empty query through FilterWatcher.
     */
    private void toggleFilter() {
        if (viewModel.getProgress() == 1) {
            viewModel.setProgress(0);
        } else {
            binding.inputBody.setText(null);
            viewModel.setProgress(1);
        }
    }


    /**
     * Leaving mode 2 clears the filter text. Entering mode 2 from mode 0 or 1 keeps the text.
     */
    private void toggleCreate() {
        if (viewModel.getProgress() == 2) {
            binding.inputBody.setText(null);
            viewModel.setProgress(0);
        } else {
            viewModel.setProgress(2);
        }
    }


    private class FilterWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }


        @Override
        public void afterTextChanged(Editable s) {
            // Sends every edit straight to the view model's filter, including the empty string
            // after a clear.
            viewModel.setSearchQuery(s.toString());
        }

    }


    private class SearchInputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clears any error left in the title binding as soon as the title field is edited.
            binding.setTitle("");
        }


        @Override
        public void afterTextChanged(Editable s) {
            // Two or more characters after trimming set the selected flag. Anything shorter resets
            // the chosen color, e.g. after handleSearchState empties the field.
            boolean isActive = s.length() > 1 && s.toString().trim().length() > 1;
            binding.setSelected(isActive);
            if (!isActive) {
                viewModel.resetColor();
            }
        }

    }


    /**
     * Stores the color chosen in ColorPickerDialog in the view model.
     */
    private void searchConcepts(String hex) {
        viewModel.setColor(hex);
    }


    private void pickImage() {
        ColorPickerDialog.show(this, query -> searchConcepts(query));
    }

}
