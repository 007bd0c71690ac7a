/*
 * Displays a downloaded PDF attachment in a bottom sheet activity. open builds a file Uri from the
 * attachment's stored path and mime type. onCreate hands that Uri to ImageViewerViewModel, whose
 * Uri observer loads the document into the PDF view starting at the view model's stored page. Page
 * changes update the page label and store the page back in the view model, and page scrolling
 * locks or unlocks dragging of the sheet. Back posts sheet states through the view model, and
 * values from its position observer are applied to the sheet behavior.
 */
package ir.selraren.cms.view.content;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import ir.dalrario.core.util.NumberFormatter;
import ir.selraren.R;
import ir.selraren.cms.binding.PdfViewBinding;
import ir.selraren.cms.model.Attachment;
import ir.selraren.cms.module.ui.LockableBottomSheetBehavior;
import ir.selraren.cms.module.ui.PdfScrollHandle;
import ir.selraren.cms.storage.StoragePaths;
import ir.selraren.cms.view.BottomSheetActivity;
import ir.selraren.cms.viewmodel.ImageViewerViewModel;

import java.io.File;
import java.util.Locale;

public class SheetPDFViewer extends BottomSheetActivity implements OnErrorListener,
        OnLoadCompleteListener, OnPageChangeListener, OnPageScrollListener, OnRenderListener, OnTapListener {
    private static final String TAG = SheetPDFViewer.class.getSimpleName();
    private PdfViewBinding binding;
    private LockableBottomSheetBehavior behavior;
    private ImageViewerViewModel pdfController;


    public static void open(Context context, Attachment attachment) {
        Intent intent = new Intent(context, SheetPDFViewer.class);
        intent.putExtra(Intent.EXTRA_TITLE, attachment.title);
        // The path comes from StoragePaths by mime type and id, the same call the attachment
        // adapter uses to check for a saved file, so the viewer reads that local copy.
        String filePath = StoragePaths.getFilePath(attachment.mimeType, attachment.id);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), attachment.mimeType);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.sheet_pdf_viewer);
        String title = getIntent().getStringExtra(Intent.EXTRA_TITLE);
        Uri uri = getIntent().getData();

        binding.setTitle(title);

        behavior = LockableBottomSheetBehavior.requireBehavior(binding.backButton);
        behavior.setHideable(true);
        behavior.setSkipCollapsed(false);
        behavior.addBottomSheetCallback(createSheetCallback());
        setBottomSheetEnabled(true);


        pdfController = ImageViewerViewModel.getInstance(this, uri);
        pdfController.observeUri(this, this::loadPdf);
        // Observed values are cast to int and applied as BottomSheetBehavior states; hideSheet and
        // collapseSheet post such states.
        pdfController.observePosition(this, position -> {
            setSheetState((int) position);
        });

        // A tap on the root view finishes at once instead of hiding the sheet first.
        binding.rootView.setOnClickListener(this::onCloseClicked);
    }


    /* Click Handlers */
    private void onCloseClicked(View view) {
        finish();
    }


    @Override
    public void onSheetStateChanged(@NonNull View bottomSheet, int newState) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            finish();
        }
    }

    @Override
    public void onSheetSlid(@NonNull View bottomSheet, float slideOffset) {
    }

    @Override
    public View getSheetView() {
        return binding == null ? null : binding.rootLayout;
    }


    @Override
    public View getHeaderView() {
        return binding == null ? null : binding.pdfContainer;
    }


    private void loadPdf(Uri uri) {
        // A null Uri only removes the spinner and leaves the viewer empty.
        if (uri == null) {
            binding.progressBar.setVisibility(View.GONE);
            return;
        }

        PdfScrollHandle scrollHandle = new PdfScrollHandle(this);

        // Opens at pdfController.getPosition(), the last page stored by onPageChanged. Spacing
        // follows the view model's flag, and pages fit the view width.
        binding.pdfView.fromUri(uri)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(pdfController.getPosition())
                .onLoad(this)
                .onPageChange(this)
                .onPageScroll(this)
                .onError(this)
                .onRender(this)
                .enableAnnotationRendering(true)
                .password((String) null)
                .autoSpacing(pdfController.isFlagged())
                .pageFitPolicy(FitPolicy.WIDTH)
                .scrollHandle(scrollHandle)
                .enableAntialiasing(true)
                .load();
    }

    @Override
    public void loadComplete(int nbPages) {
        binding.progressBar.setVisibility(View.GONE);
    }


    @Override
    public void onPageChanged(int page, int pageCount) {
        // page is zero-based, so the label shows it plus one: page 0 of 12 reads 1/12. Both
        // numbers are formatted by NumberFormatter, and Locale.ENGLISH governs only the
        // surrounding pattern.
        String pages = String.format(Locale.ENGLISH, "%s/%s", NumberFormatter.format(page + 1), NumberFormatter.format(pageCount));
        binding.messageView.setText(pages);
        pdfController.setPosition(page);
    }

    @Override
    public void onInitiallyRendered(int page) {
    }

    @Override
    public void onPageScrolled(int page, float positionOffset) {
        // While the sheet is expanded, any scroll offset above 0 locks it, so vertical drags
        // scroll the document; back at offset 0 the sheet can be dragged again. In every other
        // state the sheet stays unlocked.
        if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.setLocked(positionOffset > 0);
        } else {
            behavior.setLocked(false);
        }
    }


    @Override
    public void onError(Throwable t) {
        // An error replaces the page label with an error message, and the sheet stays open.
        binding.progressBar.setVisibility(View.GONE);
        binding.messageView.setText(R.string.pdf_error);
    }


    @Override
    public boolean onTap(MotionEvent event) {
        // Returning false leaves the tap unconsumed.
        return false;
    }


    @Override
    public void onBackPressed() {
        // Back steps down one level: an expanded sheet collapses and any other state hides, after
        // which onSheetStateChanged finishes on STATE_HIDDEN.
        if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            collapseSheet();
        } else {
            hideSheet();
        }
    }



    private void setSheetState(int state) {
        // Ignores states that arrive while behavior is unset.
        if (behavior != null) {
            behavior.setState(state);
        }
    }

    private void hideSheet() {
        pdfController.postPosition(BottomSheetBehavior.STATE_HIDDEN);
    }

    private void collapseSheet() {
        pdfController.postPosition(BottomSheetBehavior.STATE_COLLAPSED);
    }
}
