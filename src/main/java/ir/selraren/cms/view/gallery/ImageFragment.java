/*
 * Shows one gallery image with zoom. newInstance stores the attachment id and url as arguments.
 * onCreateView loads the bitmap through BitmapLoader and drives a progress view while it loads. It
 * then fades the image in and attaches a ZoomAttacher whose taps go to ActivityGallery to toggle
 * its controls. onResume puts the zoom back to scale 1 on pages that are not the visible one.
 */
package ir.selraren.cms.view.gallery;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import ir.selraren.cms.binding.GalleryBinding;
import ir.selraren.cms.data.media.BitmapLoader;
import ir.selraren.cms.download.ImageLoadListener;
import ir.selraren.cms.module.zoom.ZoomAttacher;

public class ImageFragment extends Fragment
{
    private final static String TAG = ImageFragment.class.getSimpleName();

    private ZoomAttacher zoomHelper;
    /**
     * Set in onCreate by a cast, so the fragment must be hosted by ActivityGallery or onCreate
     * throws ClassCastException.
     */
    private ActivityGallery activity;
    private GalleryBinding binding;


    public static ImageFragment newInstance(long id, String imageUrl)
    {
        ImageFragment fragment = new ImageFragment();

        Bundle args = new Bundle();
        args.putLong("arg_IMAGE_ID", id);
        args.putString("arg_IMAGE_PATH", imageUrl);
        fragment.setArguments(args);

        return fragment;
    }


    public ImageFragment() {}


    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.activity = (ActivityGallery) getActivity();
    }


    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        binding = GalleryBinding.inflate(inflater, container, false);

        // Without arguments, or with an id of 0 or less, the empty layout is returned and nothing
        // is loaded.
        if (getArguments() == null)
            return binding.getRoot();


        long imageId = getArguments().getLong("arg_IMAGE_ID", 0);
        String imagePath = getArguments().getString("arg_IMAGE_PATH");

        if (imageId <= 0)
            return binding.getRoot();


        BitmapLoader.loadDefault(imagePath, new ImageLoadListener()
        {
            // A reset hides the image and shows an indeterminate spinner until progress arrives.
            @Override public void onReset()
            {
                binding.image.setAlpha(0f);
                binding.progress.setMaterialIndeterminate(true);
            }


            // On error the image stays hidden and the spinner stops being indeterminate.
            @Override public void onError()
            {
                binding.image.setAlpha(0f);
                binding.progress.setMaterialIndeterminate(false);
            }


            // The first progress value switches the spinner to determinate; later values only
            // update it.
            @Override public void onProgress(float progress)
            {
                if (binding.progress.isMaterialIndeterminate() == true)
                    binding.progress.setMaterialIndeterminate(false);

                binding.progress.setProgress(progress);
            }


            @Override public void onResult(Bitmap result)
            {
                binding.progress.setVisibility(View.GONE);
                binding.image.setImageBitmap(result);

                // The fade runs only when reset or error left the image at alpha 0; otherwise the
                // image is shown at its current alpha.
                if (binding.image.getAlpha() == 0f)
                    binding.image.animate()
                        .alpha(1f)
                        .setDuration(250);

                // A new attacher is created for each result, wrapping the image view that now
                // holds the bitmap.
                zoomHelper = new ZoomAttacher(binding.image);
                zoomHelper.setOnTapListener((view, x, y) -> onImageTap(view, x, y));
            }


            private void onImageTap(View view, float x, float y)
            {
                // Taps reach the activity only while the page is the visible one.
                if (ImageFragment.this.getUserVisibleHint() == true)
                    activity.onImageClicked();
            }
        });

        return binding.getRoot();
    }


    @Override public void onResume()
    {
        super.onResume();

        // When the page is not the visible one the zoom scale goes back to 1. Before the first image loads there is
        // no attacher to reset.
        if (getUserVisibleHint() == false && zoomHelper != null)
            zoomHelper.setScale(1f);
    }
}
