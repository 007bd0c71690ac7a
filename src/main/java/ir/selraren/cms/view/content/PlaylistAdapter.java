/*
 * Shows a list of Attachment rows, each with a thumbnail for images and a download control, and
 * tracks one selected position. The adapter hands every holder the shared picture size and
 * listener. The holder checks DownloadTask.getTask(attachment.id) and whether the file exists
 * under StoragePaths, and from these picks the downloaded, running or idle state. A running or
 * newly started task reports through an AttachmentDownloadCallback, which updates the same binding
 * and forwards start and finish to OnAttachmentActionListener. Before a holder is rebound, it
 * detaches its old image target and old download callback so that events for an earlier attachment
 * don't reach the reused view.
 */
package ir.selraren.cms.view.content;

import android.Manifest;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import ir.dalrario.base.util.DisplayUtils;
import ir.dalrario.base.utils.MessageUtils;
import ir.dalrario.common.utils.PermissionUtils;
import ir.dalrario.base.util.ImageUtils;
import ir.selraren.R;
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

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.AttachmentViewHolder> {
    private static final String TAG = PlaylistAdapter.class.getSimpleName();
    /**
     * NO_POSITION means no row is selected; only setSelectedPosition changes this value.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    private int picSize;
    /**
     * May be null; every place that calls it checks first.
     */
    private OnAttachmentActionListener listener;

    private List<Attachment> attachments;

    /**
     * onAttachmentClicked comes from the type icon, onAttachmentSelected from a tap on the row
     * with its adapter position, and the download pair from AttachmentDownloadCallback.
     */
    public interface OnAttachmentActionListener {
        void onAttachmentClicked(Attachment attachment);

        void onAttachmentSelected(int position);

        void onDownloadStarted();

        void onDownloadFinished();
    }

    public PlaylistAdapter(List<Attachment> attachments, OnAttachmentActionListener listener) {
        this.attachments = attachments;
        this.listener = listener;
        // Resolved once here and passed to every bind for the thumbnail load.
        picSize = DisplayUtils.getPixelSize(R.dimen.item_content_attachment_pic_size);
    }

    public static class AttachmentViewHolder extends RecyclerView.ViewHolder {
        private AttachmentItemBinding binding;
        private AppCompatActivity activity;
        /**
         * Target of this holder's current image load, kept so the next bind can remove it from
         * BitmapLoader.
         */
        private ImageLoadTarget imageTarget;
        /**
         * Callback this holder last attached to a task, kept so a rebind can detach it from that
         * task.
         */
        private AttachmentDownloadCallback downloadCallback;


        public AttachmentViewHolder(AttachmentItemBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
            // The inflation context is cast, so the RecyclerView must live in an AppCompatActivity
            // or this throws ClassCastException; the activity is later used for messages and the
            // permission screen.
            activity = (AppCompatActivity) this.binding.getRoot().getContext();
        }

        public void bind(Attachment attachment, int picSize, @Nullable OnAttachmentActionListener
            listener) {
            if (imageTarget != null)
                BitmapLoader.removeListenerFromAll(imageTarget);

            binding.setAttachment(attachment);

            if (attachment.isImage()) {
                imageTarget = new ImageLoadTarget(binding.picture, binding.pictureProgress);
                BitmapLoader.loadWithSize(attachment.config.url, picSize,
                    imageTarget);
            }

            updateDownloadState(attachment, listener);

            // A tap on the row selects it by position, while a tap on the type icon reports the
            // attachment itself.
            binding.getRoot().setOnClickListener(view -> notifyPositionClicked(listener, view));
            binding.typeIcon.setOnClickListener(view -> notifyAttachmentClicked(listener, attachment, view));
        }

        private void notifyPositionClicked(@Nullable OnAttachmentActionListener listener, View view) {
            // The position is read at tap time, so it follows any moves since the bind.
            if (listener != null)
                listener.onAttachmentSelected(getAdapterPosition());
        }

        private static void notifyAttachmentClicked(@Nullable OnAttachmentActionListener listener, Attachment attachment, View view) {
            if (listener != null)
                listener.onAttachmentClicked(attachment);
        }

        private void updateDownloadState(Attachment attachment, @Nullable OnAttachmentActionListener listener) {
            // Null when no download was ever started for this attachment id.
            DownloadTask task = DownloadTask.getTask(attachment.id);

            // Removes this holder's previous callback from the task of the attachment it was made
            // for. If either the task or the callback is null, nothing is removed.
            if (downloadCallback != null)
                bindDownloadCallback(DownloadTask.getTask(downloadCallback.attachment.id), downloadCallback);

            boolean taskRunning = task != null && task.isRunning();
            String filePath = StoragePaths.getFilePath(attachment.mimeType, attachment.id);
            boolean fileExists = new File(filePath).exists();

            // A file already on disk wins over any task state: the binding is marked selected and
            // the frame and progress views are left as they are.
            binding.setSelected(fileExists);

            if (fileExists)
                return;

            // A running task shows the cancel icon and gets a fresh callback tied to this binding,
            // so a row rebound mid-download resumes showing progress.
            if (taskRunning) {
                binding.frame.setVisibility(View.VISIBLE);
                binding.frame.setSelected(true);
                binding.progress.setVisibility(View.VISIBLE);
                ImageUtils.setVectorDrawable(binding.actionButton, R.drawable.ic_vector_clear);

                // Stays indeterminate while the task is preparing; the callback's onStarted or
                // first onProgressUpdate turns it off.
                if (task.isPreparing())
                    binding.progress.setIndeterminate(true);
                else
                    binding.progress.setIndeterminate(false);

                downloadCallback = new AttachmentDownloadCallback(activity, attachment, binding, listener);
                task.addListener(downloadCallback);
                binding.frame.setOnClickListener(view -> cancelDownload(task, view));
            } else {
                binding.frame.setVisibility(View.VISIBLE);
                binding.frame.setSelected(false);
                ImageUtils.setVectorDrawable(binding.actionButton, R.drawable.ic_vector_download);
                binding.progress.setVisibility(View.GONE);
                // The current task, possibly null or finished, goes to startDownload so the new
                // callback can be detached from it.
                binding.frame.setOnClickListener(view -> startDownload(attachment, listener, task, view));
            }
        }

        private static void cancelDownload(DownloadTask task, View view) {
            task.cancel(true);
        }

        private void startDownload(Attachment attachment, @Nullable OnAttachmentActionListener listener, DownloadTask task, View view) {
            // The callback is made before the permission check; when permission is missing, the
            // permission screen opens, nothing starts, and the user must tap again.
            downloadCallback = new AttachmentDownloadCallback(activity, attachment, binding, listener);

            if (!downloadCallback.checkStoragePermission())
                return;

            if (ApiClient.isNetworkAvailable()) {
                binding.progress.setIndeterminate(true);
                binding.progress.setVisibility(View.VISIBLE);
                bindDownloadCallback(task, downloadCallback);
                // The new task gets the callback at construction, and the frame's cancel action is
                // bound to this new task and not the old one.
                DownloadTask task2 = new DownloadTask(attachment, downloadCallback);
                task2.execute();
                binding.frame.setSelected(true);
                binding.frame.setOnClickListener(view1 -> cancelDownloadOnClick(task2, view1));
                ImageUtils.setVectorDrawable(binding.actionButton, R.drawable.ic_vector_clear);
            } else {
                // Without a network the row stays idle and only an error message is shown.
                MessageUtils.show(activity, R.string.error_internet_connection);
            }
        }

        private static void cancelDownloadOnClick(DownloadTask task, View view) {
            task.cancel(true);
        }

        /**
         * Removes the listener from the task, and does nothing if either argument is null.
         */
        private void bindDownloadCallback(DownloadTask task, AttachmentDownloadCallback downloadCallback) {
            if (downloadCallback != null && task != null)
                task.removeListener(downloadCallback);
        }
    }

    /**
     * Updates the row binding it was created with as one task reports progress, and ignores events
     * once that view is off screen.
     */
    private static class AttachmentDownloadCallback implements SimpleDownloadListener {
        private AttachmentItemBinding binding;
        private AppCompatActivity activity;
        private Attachment attachment;
        private OnAttachmentActionListener listener;

        public AttachmentDownloadCallback(AppCompatActivity activity, Attachment attachment, AttachmentItemBinding binding, @Nullable PlaylistAdapter.OnAttachmentActionListener listener) {
            this.binding = binding;
            this.activity = activity;
            this.attachment = attachment;
            this.listener = listener;
        }

        @Override
        public void onStarted() {
            // Updates are ignored once the item view is no longer attached
            if (binding == null || !ViewCompat.isAttachedToWindow(binding.getRoot()))
                return;

            // The bar was set indeterminate when the download was started; it switches to
            // determinate once the transfer really begins.
            if (binding.progress.isMaterialIndeterminate())
                binding.progress.setMaterialIndeterminate(false);

            if (listener != null)
                listener.onDownloadStarted();
        }

        @Override
        public void onProgressUpdate(String mimeType, int progress) {
            if (binding == null || !ViewCompat.isAttachedToWindow(binding.getRoot()))
                return;

            if (binding.progress.isMaterialIndeterminate())
                binding.progress.setMaterialIndeterminate(false);

            // The value is divided by 100, so a progress of 50 becomes 0.5f.
            binding.progress.setProgress(progress / 100f);
        }

        @Override
        public void onFinished(boolean success) {
            if (binding == null || !ViewCompat.isAttachedToWindow(binding.getRoot()))
                return;

            if (success) {
                // Marks the row as downloaded, the same flag updateDownloadState sets when the
                // file exists.
                binding.setSelected(true);

                if (listener != null)
                    listener.onDownloadFinished();
            } else {
                // On failure the row returns to its idle download look, and a frame tap retries
                // through this same callback.
                ImageUtils.setVectorDrawable(binding.actionButton, R.drawable.ic_vector_download);
                binding.setSelected(false);
                binding.progress.setVisibility(View.GONE);
                binding.progress.setIndeterminate(false);
                binding.progress.setProgress(0);
                binding.frame.setOnClickListener(this::onDownloadClicked);
            }
        }

        private void onDownloadClicked(View view) {
            if (!checkStoragePermission())
                return;

            if (ApiClient.isNetworkAvailable()) {
                binding.progress.setIndeterminate(true);
                binding.progress.setVisibility(View.VISIBLE);
                // This callback listens to the retry task, so its progress lands on the same
                // binding.
                DownloadTask task = new DownloadTask(attachment, this);
                task.execute();
                binding.frame.setSelected(true);
                binding.frame.setOnClickListener(view1 -> cancelDownload(task, view1));
                ImageUtils.setVectorDrawable(binding.actionButton, R.drawable.ic_vector_clear);
            } else {
                MessageUtils.show(activity, R.string.error_internet_connection);
            }
        }

        private static void cancelDownload(DownloadTask task, View view) {
            task.cancel(true);
        }

        /**
         * Returns true only when both storage permissions are held; otherwise it opens
         * ActivityPermission with the permission array as a JSON string and returns false, so the
         * caller must stop.
         */
        public boolean checkStoragePermission() {
            String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};

            if (PermissionUtils.hasPermissions(permissions))
                return true;

            String permissionsJson = new Gson().toJson(permissions);
            ActivityPermission.start(activity, permissionsJson, activity.getString(R.string.permission_storage_message), true);

            return false;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AttachmentViewHolder holder, int position) {
        Attachment attachment = getAttachment(position);
        holder.bind(attachment, picSize, listener);
    }

    public Attachment getAttachment(int position) {
        // There is no bounds check: a position outside the list throws IndexOutOfBoundsException.
        return attachments.get(position);
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    /**
     * Linear search that returns the first index with a matching id. For example, ids [7, 9, 9]
     * and id 9 give 1; an id that is absent gives NO_POSITION.
     */
    public int indexOfAttachmentId(long id) {
        int index = 0;

        for (Attachment attachment : attachments) {
            if (attachment.id == id)
                return index;

            index++;
        }

        return RecyclerView.NO_POSITION;
    }

    @Override
    public void onViewRecycled(@NonNull AttachmentViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Same position is a no-op. For example, with 2 selected, calling with 5 clears item 2's flag,
     * sets item 5's, notifies both with the attachment as payload, and then stores 5. The position
     * must be valid, because it is read from the list.
     */
    public void setSelectedPosition(int position) {
        if (selectedPosition == position)
            return;

        Attachment previousAttachment = null;
        if (selectedPosition != RecyclerView.NO_POSITION) {
            previousAttachment = getAttachment(selectedPosition);
            previousAttachment.setSelected(false);
        }

        Attachment newAttachment = getAttachment(position);
        newAttachment.setSelected(true);

        if (previousAttachment != null)
            notifyItemChanged(selectedPosition, previousAttachment);

        notifyItemChanged(position, newAttachment);

        selectedPosition = position;
    }

    @NonNull
    @Override
    public AttachmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToParent is false because RecyclerView adds the row view itself.
        AttachmentItemBinding itemBinding = AttachmentItemBinding.inflate(layoutInflater, parent, false);

        return new AttachmentViewHolder(itemBinding);
    }
}
