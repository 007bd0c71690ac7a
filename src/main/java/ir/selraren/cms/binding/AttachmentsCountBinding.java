/*
 * Binds an AttachmentsCount model to a container and four counter text views for video, sound,
 * image and file counts. mapBindings collects the views into an array once, and the private
 * constructor assigns them and calls invalidateAll. From then on, setAttachmentsCount or
 * setVariable marks a dirty bit and requests a rebind. executeBindings later takes and clears the
 * dirty bits under a lock, formats each count with one string resource, and hides the container
 * when no model is set. The dirty flags are the only state shared between the setters and the
 * binding pass.
 */
package ir.selraren.cms.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ir.selraren.R;
import ir.selraren.cms.model.AttachmentsCount;
import ir.selraren.cms.view.ViewUtils;

public class AttachmentsCountBinding extends AttachmentsCountBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Gives the video icon's id the fixed slot 5 in the array mapBindings returns, and the
     * constructor passes that slot to the base class as videoIcon.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.img_feed_video_count, 5);
    }

    private final LinearLayout container;
    private final TextView videoCountText;
    private final TextView soundCountText;
    private final TextView imageCountText;
    private final TextView fileCountText;

    /**
     * Bit 1 marks a new attachmentsCount and bit 2 a full rebind; the starting -1 is replaced by 2
     * when the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1L;

    public AttachmentsCountBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots, 0 to 5: the five views found by their binding tags plus the video icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    private AttachmentsCountBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[5]);

        container = (LinearLayout) bindings[0];
        // Clears the binding tag mapBindings used to locate this view.
        container.setTag(null);

        videoCountText = (TextView) bindings[1];
        videoCountText.setTag(null);

        soundCountText = (TextView) bindings[2];
        soundCountText.setTag(null);

        imageCountText = (TextView) bindings[3];
        imageCountText.setTag(null);

        fileCountText = (TextView) bindings[4];
        fileCountText.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void setAttachmentsCount(AttachmentsCount attachmentsCount) {
        // The field is written before the dirty bit so the scheduled executeBindings reads the new
        // model.
        this.attachmentsCount = attachmentsCount;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // 64 is the same id that setVariable maps to attachmentsCount.
        notifyPropertyChanged(64);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String videoCount;
        // Copying and clearing the flags inside the lock means a setter that runs during this pass
        // sets fresh bits and so gets its own pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        final AttachmentsCount attachmentsCount = this.attachmentsCount;
        // The container is shown only for a non-null model; a model whose four counts are all zero
        // still shows it.
        final boolean hasAttachmentsCount = (dirtyFlags & 0x3L) != 0L && attachmentsCount != null;

        // A missing count object is shown as zero
        int fileCountValue = (dirtyFlags & 0x3L) != 0L ? (attachmentsCount != null ? attachmentsCount.getFiles() : 0) : 0;
        int soundCountValue = (dirtyFlags & 0x3L) != 0L ? (attachmentsCount != null ? attachmentsCount.getSounds() : 0) : 0;
        int imageCountValue = (dirtyFlags & 0x3L) != 0L ? (attachmentsCount != null ? attachmentsCount.getImages() : 0) : 0;
        int videoCountValue = (dirtyFlags & 0x3L) != 0L ? (attachmentsCount != null ? attachmentsCount.getVideos() : 0) : 0;

        // Each count is the one argument to R.string.format_string, read through that text view's
        // resources, so a null model shows the format applied to 0 on all four views.
        String fileCount = (dirtyFlags & 0x3L) != 0L ? fileCountText.getResources()
                .getString(R.string.format_string, fileCountValue) : null;

        String soundCount = (dirtyFlags & 0x3L) != 0L ? soundCountText.getResources()
                .getString(R.string.format_string, soundCountValue) : null;

        String imageCount = (dirtyFlags & 0x3L) != 0L ? imageCountText.getResources()
                .getString(R.string.format_string, imageCountValue) : null;

        videoCount = (dirtyFlags & 0x3L) != 0L ? videoCountText.getResources()
                .getString(R.string.format_string, videoCountValue) : null;

        // With neither bit set, no view is touched.
        if ((dirtyFlags & 0x3L) != 0L) {
            ViewUtils.setVisible(container, hasAttachmentsCount);
            TextViewBindingAdapter.setText(videoCountText, videoCount);
            TextViewBindingAdapter.setText(soundCountText, soundCount);
            TextViewBindingAdapter.setText(imageCountText, imageCount);
            TextViewBindingAdapter.setText(fileCountText, fileCount);
        }
    }

    @Override
    protected boolean onFieldChange(int mLocalFieldId, Object object, int fieldId) {
        // No observable field is registered (local field count 0), so there is nothing to react
        // to.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true only for id 64; any other id leaves the binding unchanged.
        boolean variableSet = true;
        if (64 == variableId) { // attachmentsCount
            setAttachmentsCount((AttachmentsCount) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
