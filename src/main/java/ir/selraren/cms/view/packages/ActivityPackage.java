/*
 * Shows one package's detail screen. It is launched with the package's id, title and image through
 * a shared-element transition, then loads the rest through PackageDetailViewModel. Observers on
 * the view model feed the title, the picture download progress, the publisher image, the loading
 * state and the package itself into the data binding. The package's subpackages fill a recycler.
 * Scrolling moves the header and fades the toolbar background, with a first pass run once after
 * layout. Tapping a subpackage hands off to the main screen's search and closes this screen.
 */
package ir.selraren.cms.view.packages;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.dalrario.base.util.DisplayUtils;
import ir.dalrario.base.utils.MessageUtils;
import ir.dalrario.gviews.scroll.ScrollState;
import ir.dalrario.gviews.scroll.ScrollViewCallbacks;
import ir.selraren.R;
import ir.selraren.cms.binding.AbstractPackageDetailBinding;
import ir.selraren.cms.model.ImageState;
import ir.selraren.cms.model.NetworkState;
import ir.selraren.cms.model.Package;
import ir.selraren.cms.model.Subpackage;
import ir.selraren.cms.view.ExitConfirmActivity;
import ir.selraren.cms.view.home.ActivityMain;
import ir.selraren.cms.viewmodel.PackageDetailViewModel;

import java.util.ArrayList;
import java.util.List;

public class ActivityPackage extends ExitConfirmActivity implements ScrollViewCallbacks {

    private static final String TAG = ActivityPackage.class.getSimpleName();

    private AbstractPackageDetailBinding binding;
    private PackageDetailViewModel viewModel;

    private GradientDrawable headerBackground;
    /**
     * Shared with SubpackageAdapter by reference. bindPackage refills it in place, so reassigning
     * the field would leave the adapter holding the old list.
     */
    private List<Subpackage> subpackages = new ArrayList<>();
    private SubpackageAdapter adapter;
    /**
     * Header height in pixels. It is also the largest upward translation that onScrollChanged
     * applies to rootLayout.
     */
    private int headerSize;
    /**
     * Scroll distance over which the toolbar background fades from alpha 100 to 255. It is the
     * header height minus the action bar height, e.g. 300 - 56 = 244 px.
     */
    private int scrollRange;


    /**
     * Id, image and title go in as extras so the detail screen can show the title and picture
     * before the full package loads. The given view is paired with the trns_package_pic transition
     * name, so the target picture view needs that same name for the shared-element animation.
     */
    public static void start(AppCompatActivity activity, Package item, View view) {
        Intent intent = new Intent(activity, ActivityPackage.class);
        intent.putExtra("arg.PACKAGE_ID", item.getId());
        intent.putExtra("arg.PACKAGE_IMAGE", item.getImage());
        intent.putExtra("arg.PACKAGE_TITLE", item.getTitle());
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, Pair.create(view, activity.getString(R.string.trns_package_pic)));
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        long packageId = getIntent().getLongExtra("arg.PACKAGE_ID", -1L);
        String packageTitle = getIntent().getStringExtra("arg.PACKAGE_TITLE");
        String packagePicture = getIntent().getStringExtra("arg.PACKAGE_IMAGE");
        // Without a package id the method returns before setting the layout or view model. binding
        // stays null and nothing else on the screen is wired up.
        if (packageId == -1L) {
            return;
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_package);

        headerSize = DisplayUtils.getPixelSize(R.dimen.package_header_size);
        scrollRange = headerSize - DisplayUtils.getPixelSize(R.dimen.action_bar_height);
        // The cast requires the toolbar's background in the layout to be a GradientDrawable,
        // because onScrollChanged sets its alpha directly.
        headerBackground = (GradientDrawable) binding.toolbar.getBackground();
        binding.scrollView.setScrollViewCallbacks(this);
        setupRecycler(binding.recyclerView);

        adapter = new SubpackageAdapter(subpackages, (view, pack) -> {
            openSubpackage(view, pack);
        });
        binding.recyclerView.setAdapter(adapter);

        // View Models
        viewModel = PackageDetailViewModel.getInstance(this, packageId, packageTitle, packagePicture);
        viewModel.observeTitle(this, packageTitle1 -> showTitle(packageTitle1));
        viewModel.observeImageState(this, networkState -> handleImageState(networkState));
        viewModel.observePublisherImageState(this, networkState -> handleImageBackground(networkState));
        viewModel.observePackageState(this, networkState -> handleNetworkState(networkState));
        viewModel.observePackage(this, packageEntity -> bindPackage(packageEntity));
        // Click listeners
        binding.imgBack.setOnClickListener(v -> onBackClick(v));
        // Apply the header state for the initial scroll position once laid out
        binding.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so it runs for the first layout only. After
                // that the scroll callbacks take over.
                binding.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Applies the header state for a scroll position that was already set before
                // layout. At 0 this gives the resting alpha of 100 and no translation.
                onScrollChanged(binding.scrollView.getCurrentScrollY(), ScrollState.UP);
            }
        });
    }


    private void onBackClick(View v) {
        onBackPressed();
    }


    private void setupRecycler(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
    }


    private void showTitle(String title) {
        binding.setTitle(title);
    }


    /**
     * The list is cleared on every emission. A null package, or one with no subpackages, therefore
     * leaves the recycler empty instead of showing stale rows.
     */
    private void bindPackage(Package packageEntity) {
        binding.setPackage(packageEntity);
        subpackages.clear();
        if (packageEntity != null && packageEntity.getSubpackages() != null && !packageEntity.getSubpackages().isEmpty()) {
            subpackages.addAll(packageEntity.getSubpackages());
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * A null state is treated as not loading.
     */
    private void handleNetworkState(NetworkState networkState) {
        if (networkState == null) {
            binding.setLoading(false);
            return;
        }
        switch (networkState.status) {
            case LOADING:
                // A new load dismisses any message still showing from an earlier failure.
                MessageUtils.dismiss();
                binding.setLoading(true);
                break;
            case FAILED:
                if (!TextUtils.isEmpty(networkState.message)) {
                    MessageUtils.show(this, networkState.message);
                }
                binding.setLoading(false);
                break;
            case SUCCESS:
            case FINISHED:
                binding.setLoading(false);
                break;
        }
    }


    /**
     * Drives progressPic through the picture download: indeterminate while pending, determinate
     * from START, set from each PROGRESS value, and hidden on failure or finish. On FINISHED the
     * value holds the Bitmap; on PROGRESS it holds the numeric progress.
     */
    private void handleImageState(ImageState imageState) {
        if (imageState == null) {
            return;
        }
        switch (imageState.status) {
            case PENDING:
                binding.progressPic.setVisibility(View.VISIBLE);
                binding.progressPic.setMaterialIndeterminate(true);
                break;
            case START:
                binding.progressPic.setMaterialIndeterminate(false);
                break;
            case PROGRESS:
                // Also switches to determinate here, so a PROGRESS that arrives without a
                // preceding START still shows a fraction.
                if (binding.progressPic.isMaterialIndeterminate()) {
                    binding.progressPic.setMaterialIndeterminate(false);
                }
                binding.progressPic.setProgress((float) imageState.value);
                break;
            case FAILED:
                binding.progressPic.setVisibility(View.GONE);
                break;
            case FINISHED:
                binding.progressPic.setVisibility(View.GONE);
                binding.imgPic.setImageBitmap((Bitmap) imageState.value);
                break;
        }
    }


    /**
     * On failure the publisher image view is hidden rather than left empty. Any other status is
     * ignored.
     */
    private void handleImageBackground(ImageState networkState) {
        if (networkState == null) {
            return;
        }
        switch (networkState.status) {
            case FINISHED:
                binding.imgPublisher.setImageBitmap((Bitmap) networkState.value);
                break;
            case FAILED:
                binding.imgPublisher.setVisibility(View.GONE);
                break;
        }
    }



    @Override
    public void onBackPressed() {
        // Back first dismisses a visible message. It leaves the screen only when no message is
        // showing.
        if (MessageUtils.isShowing()) {
            MessageUtils.dismiss();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onDownMotionEvent() {

    }


    @Override
    public void onUpOrCancelMotionEvent() {

    }


    // Moves the header with the content and fades in the toolbar background while scrolling
    @Override
    public void onScrollChanged(int scrollY, ScrollState state) {
        // Four bands by scrollY. At or above the top there is no translation, alpha is 100 and the
        // divider is hidden. Below scrollRange the content moves at 0.8 of the scroll and alpha
        // grows linearly; with scrollRange 244 and scrollY 122, alpha = 155 / 244 * 122 + 100 =
        // 177 and the translation is -97.6. The toolbar stays opaque with the divider shown until
        // 0.8 * scrollY reaches headerSize. Past that the translation is clamped at -headerSize.
        if (scrollY <= 0) {
            headerBackground.setAlpha(100);
            binding.rootLayout.setTranslationY(0);
            binding.toolbarDivider.setVisibility(View.GONE);
        } else if (scrollY < scrollRange) {
            binding.rootLayout.setTranslationY((float) -scrollY * 0.8f);
            headerBackground.setAlpha((int) ((float) (255 - 100) / (float) scrollRange * (float) scrollY + 100));
            binding.toolbarDivider.setVisibility(View.GONE);
        } else if (scrollY * 0.8f < headerSize) {
            binding.rootLayout.setTranslationY((float) -scrollY * 0.8f);
            headerBackground.setAlpha(255);
            binding.toolbarDivider.setVisibility(View.VISIBLE);
        } else {
            binding.rootLayout.setTranslationY(-headerSize);
            headerBackground.setAlpha(255);
            binding.toolbarDivider.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onScrollStateChanged(int scrollState) {

    }


    private void openSubpackage(View view, Subpackage pack) {
        Intent intent = new Intent(this, ActivityMain.class);
        // REORDER_TO_FRONT brings an existing ActivityMain instance forward instead of stacking a
        // new one. The action and the type and server id extras carry this subpackage to it as a
        // search. finish() then removes this detail screen from the back stack.
        intent.setAction("selraren.cms.action.WIDGET_SEARCH");
        intent.putExtra("extra.search.TYPE", "package");
        intent.putExtra("extra.search.SERVER_ID", pack.getId());
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

}
