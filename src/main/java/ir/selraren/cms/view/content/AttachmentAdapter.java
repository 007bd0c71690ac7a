/*
 * Shows a list of attachments as RecyclerView rows, loading thumbnails for images and managing a
 * download state for each downloadable attachment. Each bind first clears what the previous bind
 * attached to the recycled row. It then looks up a DownloadTask by attachment id and checks
 * StoragePaths for a saved file, which picks one of three row states: saved, downloading or ready
 * to download. AttachmentDownloadCallback holds the row binding and updates progress and click
 * handling as a task reports back, and it skips updates once the row view is detached. Clicks go
 * to AttachmentClickListener, and storage permissions and network access are checked before any
 * download starts.
 */
package ir.selraren.cms.view.content;

import android.Manifest;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import ir.dalrario.base.util.DisplayUtils;
import ir.dalrario.base.util.ImageUtils;
import ir.dalrario.common.utils.ToastUtils;
import ir.selraren.R;
import ir.dalrario.common.utils.PermissionUtils;
import ir.selraren.cms.binding.AttachmentItemBinding;
import ir.selraren.cms.data.media.BitmapLoader;
import ir.selraren.cms.data.media.DownloadTask;
import ir.selraren.cms.data.web.ApiClient;
import ir.selraren.cms.download.ImageLoadTarget;
import ir.selraren.cms.download.SimpleDownloadListener;
import ir.selraren.cms.model.Attachment;
import ir.selraren.cms.storage.StoragePaths;
import ir.selraren.cms.view.ActivityPermission;

import java.io.File;
import java.util.List;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder> {
    private static final String TAG = AttachmentAdapter.class.getSimpleName();
    /**
     * Held as given, so getItemCount and getItem read the caller's list directly.
     */
    private List<Attachment> attachments;
    private AttachmentClickListener listener;
    /**
     * Thumbnail edge in pixels, resolved once from a dimension resource in the constructor and
     * passed to every bind.
     */
    private int thumbnailSize;

    public AttachmentAdapter(List<Attachment> attachments, AttachmentClickListener listener) {
        this.attachments = attachments;
        this.listener = listener;
        this.thumbnailSize = DisplayUtils.getPixelSize(R.dimen.item_content_attachment_pic_size);
    }


    @Override
    public int getItemCount() {
        return attachments.size();
    }


    @Override
    public AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        AttachmentItemBinding binding = AttachmentItemBinding.inflate(inflater, parent, false);

        return new AttachmentViewHolder(binding);
    }


    @Override
    public void onBindViewHolder(@NonNull AttachmentViewHolder holder, int position) {
        // The holder gets the listener on each bind instead of storing it, so the lambdas set in
        // bind capture the listener passed at that bind.
        holder.bind(getItem(position), thumbnailSize, listener);
    }


    @Override
    public void onViewRecycled(@NonNull AttachmentViewHolder holder) {
        super.onViewRecycled(holder);
    }


    public Attachment getItem(int position) {
        return attachments.get(position);
    }




    /**
     * Receives the row's clicks: onItemClicked comes from row taps on saved or media attachments
     * and after a finished download, and onDownloadClicked comes from the type icon on every row.
     */
    public interface AttachmentClickListener {

        void onItemClicked(Attachment attachment);

        void onDownloadClicked(Attachment attachment);

    }



    public static class AttachmentViewHolder extends RecyclerView.ViewHolder {
        private AttachmentItemBinding binding;
        /**
         * Target created by the latest bind of an image attachment, kept so the next bind can
         * detach it from BitmapLoader.
         */
        private ImageLoadTarget imageTarget;
        /**
         * Callback that prepareDownload registered on a running task or that startDownload
         * created; the next prepareDownload removes it from that attachment's task.
         */
        private AttachmentDownloadCallback downloadCallback;
        private androidx.appcompat.app.AppCompatActivity activity;


        public AttachmentViewHolder(AttachmentItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The row's context is cast to androidx.appcompat.app.AppCompatActivity. Inflating with any other
            // context throws ClassCastException.
            this.activity = (androidx.appcompat.app.AppCompatActivity) binding.getRoot().getContext();
        }


        public void bind(Attachment attachment, int thumbnailSize, AttachmentClickListener listener) {
            // Detaches the target from the previous bind before this recycled row takes new data.
            if (imageTarget != null) {
                BitmapLoader.removeListenerFromAll(imageTarget);
            }

            binding.setAttachment(attachment);

            // Non-image attachments create no target, so imageTarget keeps the previous one, which
            // was already detached above.
            if (attachment.isImage()) {
                imageTarget = new ImageLoadTarget(binding.picture, binding.pictureProgress);
                BitmapLoader.loadWithSize(attachment.config.url, thumbnailSize, imageTarget);
            }

            boolean isDownloadable = attachment.isDownloadable();
            // True only when the attachment is downloadable and its file already exists. For
            // example, a downloadable file not yet saved gives false, and a non-downloadable
            // attachment skips prepareDownload entirely.
            boolean ignoreCancel = isDownloadable ? prepareDownload(attachment, listener) : false;

            // Row taps are enabled for saved files and for media. Other rows get a null listener,
            // which clears any handler left on this recycled view by an earlier attachment.
            if (ignoreCancel || attachment.isMedia()) {
                binding.getRoot().setOnClickListener(v -> onItemClick(listener, attachment, v));
            } else {
                binding.getRoot().setOnClickListener(null);
            }
            // The type icon forwards to onDownloadClicked for every attachment, whatever its
            // download state.
            binding.typeIcon.setOnClickListener(v -> onDownloadClick(listener, attachment, v));
        }


        private static void onItemClick(AttachmentClickListener listener, Attachment attachment, View view) {
            if (listener != null) {
                listener.onItemClicked(attachment);
            }
        }


        private static void onDownloadClick(AttachmentClickListener listener, Attachment attachment, View view) {
            if (listener != null) {
                listener.onDownloadClicked(attachment);
            }
        }


        private boolean prepareDownload(final Attachment attachment, AttachmentClickListener listener) {
            // Null when no task is known for this id; it may also be a task that is no longer
            // running, which isRunning filters below.
            DownloadTask task = DownloadTask.getTask(attachment.id);
            // Removes the callback from the previous bind from its own attachment's task, so it
            // no longer updates this row.
            attachCallback(downloadCallback != null ? DownloadTask.getTask(downloadCallback.attachment.id) : null, downloadCallback);

            boolean isProcessing = task != null && task.isRunning();
            String filePath = StoragePaths.getFilePath(attachment.mimeType, attachment.id);
            // A file at the computed path counts as saved whatever any task reports, and the saved
            // check wins over a running task.
            boolean isSaved = new File(filePath).exists();

            binding.setSelected(isSaved);

            if (isSaved) {
                return true;
            }

            if (isProcessing) {
                binding.frame.setVisibility(View.VISIBLE);
                binding.frame.setSelected(true);
                binding.progress.setVisibility(View.VISIBLE);
                ImageUtils.setVectorDrawable(binding.actionButton, R.drawable.ic_vector_clear);

                // A task that is still preparing shows an indeterminate bar; after that, progress
                // reports from the callback fill the bar.
                if (task.isPreparing()) {
                    binding.progress.setIndeterminate(true);
                } else {
                    binding.progress.setIndeterminate(false);
                }

                // A fresh callback is attached, so the task that is already running now reports
                // progress and completion into this row's views.
                downloadCallback = new AttachmentDownloadCallback(activity, attachment, binding, listener);
                task.addListener(downloadCallback);
                binding.frame.setOnClickListener(v -> cancelDownload(task, v));

            }
            else {
                // Idle state: download icon, no progress bar, and a frame tap that starts a new
                // download. The old task, if any, is passed along so startDownload can detach
                // callbacks from it.
                binding.frame.setSelected(false);
                ImageUtils.setVectorDrawable(binding.actionButton, R.drawable.ic_vector_download);
                binding.progress.setVisibility(View.GONE);
                binding.frame.setOnClickListener(v -> startDownload(attachment, listener, task, v));
            }

            // Also false while a download runs, so the row tap stays off until the file exists.
            return false;
        }


        private void startDownload(Attachment attachment, AttachmentClickListener listener, DownloadTask task, View v) {
            // Created before the permission check because checkPermissions lives on the callback.
            // When permission is missing, the permission screen opens and nothing starts, so the
            // user has to tap again after granting.
            downloadCallback = new AttachmentDownloadCallback(activity, attachment, binding, listener);

            if (!downloadCallback.checkPermissions()) {
                return;
            }

            // With no network only a toast is shown, and the row stays in its download state.
            if (ApiClient.isNetworkAvailable()) {
                binding.progress.setIndeterminate(true);
                binding.progress.setVisibility(View.VISIBLE);

                attachCallback(task, downloadCallback);

                // Each start builds a new DownloadTask with this row's callback, and the frame
                // then cancels that new task rather than the one passed in.
                DownloadTask newDownloadTask = new DownloadTask(attachment, downloadCallback);
                newDownloadTask.execute();

                binding.frame.setSelected(true);
                binding.frame.setOnClickListener(v2 -> cancelOnClick(newDownloadTask, v2));
                ImageUtils.setVectorDrawable(binding.actionButton, R.drawable.ic_vector_clear);
            }
            else {
                ToastUtils.showToast(activity, R.string.error_internet_connection);
            }
        }


        /**
         * Static, so the lambda that calls it captures only the task and not the holder.
         */
        private static void cancelDownload(DownloadTask task, View view) {
            task.cancel(true);
        }


        private static void cancelOnClick(DownloadTask task, View view) {
            task.cancel(true);
        }


        /**
         * Removes the callback from the task's listeners; a null task or a null callback makes
         * this a no-op.
         */
        private void attachCallback(DownloadTask task, AttachmentDownloadCallback downloadCallback) {
            if (downloadCallback != null && task != null) {
                task.removeListener(downloadCallback);
            }
        }
    }




    /**
     * Links one DownloadTask to one row by keeping that row's binding, attachment and listener, so
     * the views it changes belong to the bind that created it.
     */
    private static class AttachmentDownloadCallback implements SimpleDownloadListener {
        private AttachmentItemBinding binding;
        private AttachmentClickListener listener;
        private Attachment attachment;
        private androidx.appcompat.app.AppCompatActivity activity;


        public AttachmentDownloadCallback(androidx.appcompat.app.AppCompatActivity activity, Attachment attachment, AttachmentItemBinding binding, AttachmentClickListener listener) {
            this.binding = binding;
            this.activity = activity;
            this.attachment = attachment;
            this.listener = listener;
        }


        @Override
        public void onStarted() {
            // Each callback returns early unless the row view is attached to a window, so reports
            // that arrive after the row leaves the screen change nothing.
            if (binding != null && ViewCompat.isAttachedToWindow(binding.getRoot())) {
                if (binding.progress.isMaterialIndeterminate()) {
                    binding.progress.setMaterialIndeterminate(false);
                }
            }
        }

        @Override
        public void onProgressUpdate(String filePath, int percent) {
            if (binding != null && ViewCompat.isAttachedToWindow(binding.getRoot())) {
                if (binding.progress.isMaterialIndeterminate()) {
                    binding.progress.setMaterialIndeterminate(false);
                }
                // The bar takes a fraction, so a percent of 45 becomes 0.45f.
                binding.progress.setProgress(percent / 100f);
            }
        }

        @Override
        public void onFinished(boolean success) {
            if (binding != null && ViewCompat.isAttachedToWindow(binding.getRoot())) {
                if (success) {
                    // Marks the row as saved. Row taps then go to onItemClicked, but only when a
                    // listener exists.
                    binding.setSelected(true);

                    if (listener != null) {
                        binding.getRoot().setOnClickListener(this::onOpenClicked);
                    }
                }
                else {
                    // A failure returns the row to its download state, and a frame tap then
                    // retries through this same callback.
                    ImageUtils.setVectorDrawable(binding.actionButton, R.drawable.ic_vector_download);
                    binding.setSelected(false);
                    binding.progress.setVisibility(View.GONE);
                    binding.progress.setIndeterminate(false);
                    binding.progress.setProgress(0);

                    binding.frame.setOnClickListener(this::onDownloadClicked);
                }
            }
        }


        private void onOpenClicked(View view) {
            if (listener != null) {
                listener.onItemClicked(attachment);
            }
        }


        private void onDownloadClicked(View v) {
            if (!checkPermissions()) {
                return;
            }

            if (ApiClient.isNetworkAvailable()) {
                binding.progress.setIndeterminate(true);
                binding.progress.setVisibility(View.VISIBLE);

                // This callback is reused for the retry task, so it keeps updating the same row
                // binding.
                DownloadTask downloadTask = new DownloadTask(attachment, this);
                downloadTask.execute();

                binding.frame.setSelected(true);
                binding.frame.setOnClickListener(v2 -> cancelTask(downloadTask, v2));
                ImageUtils.setVectorDrawable(binding.actionButton, R.drawable.ic_vector_clear);
            }
            else {
                ToastUtils.showToast(activity, R.string.error_internet_connection);
            }
        }


        private static void cancelTask(DownloadTask downloadTask, View view) {
            downloadTask.cancel(true);
        }


        /**
         * Returns true only when both storage permissions are held. Otherwise it starts
         * ActivityPermission with the permissions as a JSON array string plus the storage message,
         * and returns false so the caller stops.
         */
        public boolean checkPermissions() {
            String[] permissions = new String[] {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
            };

            if (!PermissionUtils.hasPermissions(permissions)) {
                String array = new Gson().toJson(permissions);

                ActivityPermission.start(activity, array,
                        activity.getString(R.string.permission_storage_message),
                        true);
            }
            else {
                return true;
            }
            return false;
        }
    }
}
