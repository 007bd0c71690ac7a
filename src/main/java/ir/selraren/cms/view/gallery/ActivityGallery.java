/*
 * Full-screen pager of a content's image attachments, opened through start with a content id and
 * the attachment to show first. onCreate reads those extras, creates the view model and rebuilds
 * the pager adapter each time the attachment list is emitted, jumping to the view model's selected
 * index. Image taps from ImageFragment call onImageClicked, which slides the toolbar and page
 * indicator in or out. Save reloads the current page's bitmap and writes it to the app's DCIM
 * folder, named by the attachment id. Share looks up that same file, so it only sends a picture
 * that was saved before.
 */
package ir.selraren.cms.view.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;

import ir.dalrario.base.util.DisplayUtils;
import ir.dalrario.common.utils.PermissionUtils;
import ir.dalrario.common.utils.ToastUtils;
import ir.dalrario.common.util.BitmapHelper;
import ir.selraren.R;
import ir.selraren.cms.binding.ActivityGalleryBinding;
import ir.selraren.cms.data.media.BitmapLoader;
import ir.selraren.cms.download.ImageLoadListener;
import ir.selraren.cms.model.Attachment;
import ir.selraren.cms.module.transition.ScalePageTransformer;
import ir.selraren.cms.storage.StoragePaths;
import ir.selraren.cms.viewmodel.AttachmentViewModel;

import java.io.File;
import java.util.List;

public class ActivityGallery extends AppCompatActivity implements GalleryActions
{
    private final static String TAG = ActivityGallery.class.getSimpleName();

    private AttachmentViewModel viewModel;
    private ActivityGalleryBinding binding;
    /**
     * Distance in pixels that the toolbar and indicator slide when hidden, read once in onCreate.
     */
    private int actionBarHeight;
    /**
     * Starts false, so the first tap hides the controls.
     */
    private boolean controlsHidden;


    public static void start(Context context, long contentId, long attachId)
    {
        Intent intent = new Intent(context, ActivityGallery.class);
        intent.putExtra("extra_CONTENT_ID", contentId);
        intent.putExtra("extra_SELECTED_ID", attachId);
        context.startActivity(intent);
    }


    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_gallery);

        this.actionBarHeight = DisplayUtils.getPixelSize(R.dimen.action_bar_height);
        binding.setGallery(this);


        // A missing content extra reads as 0 and ends onCreate before the view model exists,
        // leaving the pager empty; a missing selection reads as -1.
        long contentId = getIntent().getLongExtra("extra_CONTENT_ID", 0);
        long selectedId = getIntent().getLongExtra("extra_SELECTED_ID", -1);

        if (contentId == 0)
            return;


        viewModel = AttachmentViewModel.create(this, contentId, selectedId);
        viewModel.observeAttachments(this, this::showAttachments);
    }


    /**
     * Runs on every list emission: a new adapter replaces the old one, the page is set from the
     * view model's selected index, and then the indicator is rebound to the pager.
     */
    private void showAttachments(List<Attachment> attachments)
    {
        GalleryPagerAdapter adapter = new GalleryPagerAdapter(attachments, getSupportFragmentManager());
        binding.pager.setAdapter(adapter);
        binding.pager.setCurrentItem(viewModel.getSelectedIndex());
        binding.pager.setPageTransformer(true, new ScalePageTransformer());
        binding.pageIndicator.setViewPager(binding.pager);
    }


    public void onImageClicked() {toggleControls();}



    /**
     * Hiding moves the toolbar up by actionBarHeight and the page indicator down by it, so with 56
     * px they end at -56 and +56. Showing animates both back to 0, each over 250 ms.
     */
    private void toggleControls()
    {
        if (controlsHidden == true)
        {
            controlsHidden = false;
            ViewCompat.animate(binding.toolbar).translationY(0f).setInterpolator(new AccelerateInterpolator()).setDuration(250L);
            ViewCompat.animate(binding.pageIndicator).translationY(0f).setInterpolator(new DecelerateInterpolator()).setDuration(250L);
        }
        else
        {
            controlsHidden = true;
            ViewCompat.animate(binding.toolbar).translationY(-actionBarHeight).setInterpolator(new DecelerateInterpolator()).setDuration(250L);
            ViewCompat.animate(binding.pageIndicator).translationY(actionBarHeight).setInterpolator(new DecelerateInterpolator()).setDuration(250L);
        }
    }


    @Override public void onBackClicked() {onBackPressed();}


    @Override public void onSaveClicked()
    {
        // Request code 123. When the check returns false nothing is saved, and the permission
        // result handler is given only message resources, so the save is not repeated after a
        // grant.
        if (PermissionUtils.checkStoragePermission(this, 123) == true)
            savePicture();
    }


    @Override public void onShareClicked()
    {
        if (PermissionUtils.checkStoragePermission(this, 123) == true)
            sharePicture();
    }


    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        PermissionUtils.handlePermissionResult(this, requestCode, permissions, grantResults, R.string.permission_request_again, R.string.permission_not_granted_message);
    }


    private void savePicture()
    {
        // The attachment is the one under the current pager position; a null result ends the save.
        Attachment attachment = viewModel.getAttachmentAt(binding.pager.getCurrentItem());

        if (attachment == null)
            return;

        // The bitmap is loaded again from the attachment url. Reset, progress and error are
        // ignored, so a failed load shows no message.
        BitmapLoader.loadDefault(attachment.config.url, new ImageLoadListener()
        {
            @Override public void onReset() {}


            @Override public void onProgress(float progress) {}


            @Override public void onResult(Bitmap result)
            {
                if (result == null)
                    return;


                // The file name is the id as decimal text, so id 42 saves as 42; sharePicture
                // looks the file up by the same name.
                String picName = attachment.id + "";

                boolean saved = BitmapHelper.save(result, StoragePaths.getDcimAppDir(), picName);

                // The success message is the default and is swapped for the error message when
                // save returns false.
                int statusMessage = R.string.gallery_pic_save;

                if (saved == false)
                    statusMessage = R.string.gallery_pic_save_error;

                ToastUtils.show(statusMessage);
            }


            @Override public void onError() {}
        });
    }


    private void sharePicture()
    {
        Attachment attachment = viewModel.getAttachmentAt(binding.pager.getCurrentItem());

        if (attachment == null)
            return;


        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Sharing needs the file that save wrote, named by the attachment id. If none exists
        // the tap does nothing.
        File path = new File(StoragePaths.getDcimAppDir(), attachment.id + "");

        if (path.exists())
        {
            // getUriForFile throws IllegalArgumentException when the file lies outside the paths
            // configured for this provider authority.
            Uri contentUri = FileProvider.getUriForFile(this, "ir.selraren.file.provider", path);

            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            // the receiving app needs read access to the provider's uri
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, getString(R.string.gallery_pic_share)));
        }
    }
}
