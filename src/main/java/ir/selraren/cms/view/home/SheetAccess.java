/*
 * Bottom-sheet activity that shows one content item, with a button that opens its package in the
 * main screen. start serializes the Content to JSON with a configured Gson and passes it as an
 * extra. onCreate hands the string to ContentViewModel and binds each content it emits. Back
 * presses and taps on the backdrop hide the sheet, and reaching the hidden state finishes the
 * activity. The button broadcasts a package search action, which ActivityMain registers a receiver
 * for, and then finishes.
 */
package ir.selraren.cms.view.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import ir.selraren.R;
import ir.selraren.cms.binding.SheetAccessBinding;
import ir.selraren.cms.data.web.ExcludeFromRequestStrategy;
import ir.selraren.cms.data.web.ExcludeFromResponseStrategy;
import ir.selraren.cms.data.web.MetadataDeserializer;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.model.Metadata;
import ir.selraren.cms.model.PackageSimple;
import ir.selraren.cms.module.ui.LockableBottomSheetBehavior;
import ir.selraren.cms.view.BottomSheetActivity;
import ir.selraren.cms.viewmodel.ContentViewModel;

public class SheetAccess extends BottomSheetActivity
{
    private final static String TAG = SheetAccess.class.getSimpleName();

    private SheetAccessBinding binding;
    private LockableBottomSheetBehavior sheetBehavior;
    private ContentViewModel viewModel;


    public static void start(Context context, Content content)
    {
        // Field names are written in lower case with underscores, and fields excluded by
        // ExcludeFromRequestStrategy are left out of the JSON.
        Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .addDeserializationExclusionStrategy(new ExcludeFromResponseStrategy())
            .addSerializationExclusionStrategy(new ExcludeFromRequestStrategy())
            .registerTypeAdapter(Metadata.class, new MetadataDeserializer())
            .create();

        Intent intent = new Intent(context, SheetAccess.class);
        intent.putExtra("access.CONTENT", gson.toJson(content));
        // With CLEAR_TOP, any activities above an existing instance of this activity in the task
        // are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.sheet_access);

        sheetBehavior = LockableBottomSheetBehavior.requireBehavior(binding.bottomSheet);
        // Hideable makes STATE_HIDDEN reachable, which onSheetStateChanged uses to finish;
        // collapsed stays an allowed stop on the way down.
        sheetBehavior.setHideable(true);
        sheetBehavior.setSkipCollapsed(false);
        sheetBehavior.setBottomSheetCallback(createSheetCallback());

        binding.backView.setOnClickListener(this::onCloseClicked);


        String contentString = getIntent().getStringExtra("access.CONTENT");

        // Without the extra no view model is created and the button stays unwired.
        if (contentString == null)
            return;


        viewModel = ContentViewModel.getInstance(this, contentString);
        viewModel.observeContent(this, this::bindContent);

        binding.downloadButton.setOnClickListener(this::onAccessClicked);
    }


    @Override public void onSheetSlid(View bottomSheet, float slideOffset) {}


    private void onCloseClicked(View view)
    {
        onBackPressed();
    }


    private void onAccessClicked(View view)
    {
        openPackage(viewModel.getContent());
    }


    private void bindContent(Content content)
    {
        binding.setContent(content);
    }


    @Override public void onSheetStateChanged(View bottomSheet, int newState)
    {
        if (newState == BottomSheetBehavior.STATE_HIDDEN)
            finish();
    }


    @Override public View getSheetView()
    {
        // Both views are null until binding is set in onCreate.
        return binding == null? null : binding.rootLayout;
    }


    @Override public View getHeaderView()
    {
        return binding == null? null : binding.roundView;
    }


    /**
     * Back only hides the sheet; the activity finishes when the hidden state is reported.
     */
    @Override public void onBackPressed()
    {
        if (binding != null)
            collapseSheet();
    }


    private void collapseSheet()
    {
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }


    @Override protected void onDestroy()
    {
        // Passing null clears the content held by the view model.
        viewModel.loadContent(null);
        super.onDestroy();
    }


    public void openPackage(Content item)
    {
        // Nothing happens for content without a package.
        if (item == null || item.getPackageSimple() == null)
            return;


        PackageSimple p = item.getPackageSimple();

        // The extra keys match those ActivityMain reads, carrying type package and the package's
        // id and title.
        Intent intent = new Intent("selraren.cms.action.SEARCH");
        intent.putExtra("extra.search.TYPE", "package");
        intent.putExtra("extra.search.SERVER_ID", p.getId());
        intent.putExtra("extra.search.QUERY", p.getTitle());
        sendBroadcast(intent);

        // Finishes this activity, running its exit transition first if one is set.
        androidx.core.app.ActivityCompat.finishAfterTransition(this);
    }
}
