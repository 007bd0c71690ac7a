/*
 * Turns the stored metadata rows of one content item into a list of displayable attachments. The
 * list is republished whenever the rows change or refresh() is called. loadAttachments chains two
 * switchMaps: each metadata list from DbRepo selects a LiveData keyed on refreshLiveData, and each
 * refresh value starts a new thread that filters the rows, parses them, resolves file paths and
 * posts the list. The view model also holds an integer UI state and the selected attachment id,
 * and its factory passes the content id into the constructor.
 */
package ir.selraren.cms.viewmodel;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;

import ir.dalrario.core.util.MimeTypes;
import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.model.Attachment;
import ir.selraren.cms.model.Metadata;
import ir.selraren.cms.storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AttachmentsViewModel extends AndroidViewModel {

    private static final String TAG = AttachmentsViewModel.class.getSimpleName();

    /**
     * contentId is fixed at construction. selectedId is a plain field set by the UI and is not
     * observable.
     */
    private long contentId, selectedId;
    private final MutableLiveData<Integer> stateLiveData;
    private final MutableLiveData<Boolean> refreshLiveData;
    private final LiveData<List<Attachment>> attachmentsLiveData;

    public AttachmentsViewModel(Application application, long contentId) {
        super(application);
        this.contentId = contentId;
        stateLiveData = new MutableLiveData<>();
        refreshLiveData = new MutableLiveData<>();
        stateLiveData.setValue(4);
        // Starting the refresh signal at true lets the inner switchMap emit once without an
        // explicit refresh() call.
        refreshLiveData.setValue(true);
        attachmentsLiveData = loadAttachments();
    }

    public static AttachmentsViewModel getInstance(FragmentActivity activity, long contentId) {
        Application application = activity.getApplication();
        return ViewModelProviders.of(activity, new AttachmentsViewModelFactory(
                application, contentId)).get(AttachmentsViewModel.class);
    }

    public void observeState(LifecycleOwner lifecycleOwner, Observer<Integer> observer) {
        stateLiveData.observe(lifecycleOwner, observer);
    }

    public void observeAttachments(LifecycleOwner lifecycleOwner, Observer<List<Attachment>> observer) {
        attachmentsLiveData.observe(lifecycleOwner, observer);
    }

    public void setState(int state) {
        stateLiveData.setValue(state);
    }


    public long getContentId() {
        return contentId;
    }

    public long getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(long attachmentId) {
        this.selectedId = attachmentId;
    }

    private LiveData<List<Attachment>> loadAttachments() {
        // switchMap drops the previous inner LiveData whenever DbRepo emits new metadata, so
        // results built from an older list stop reaching observers.
        return Transformations.switchMap(DbRepo.get().getLiveMetadata(contentId), metadataList -> {
            LiveData<List<Attachment>> attachments = buildAttachments(metadataList);
            return attachments;
        });
    }

    private LiveData buildAttachments(List<Metadata> metadataList) {
        // Each refresh value builds a fresh LiveData from the list captured by the outer
        // switchMap. refresh() therefore checks the files on disk again but does not reread the
        // database.
        return Transformations.switchMap(refreshLiveData, (Boolean loadingDone) -> {
            LiveData<List<Attachment>> attachments = mapAttachments(metadataList, loadingDone);
            return attachments;
        });
    }

    private LiveData mapAttachments(final List<Metadata> metadataList,
                                    Boolean refresh) {

        final MutableLiveData<List<Attachment>> attachments = new MutableLiveData<>();
        // A new thread is started for each emission because toAttachments touches the file system.
        // postValue hands the list back to the main thread.
        new Thread(() -> publishAttachments(metadataList, attachments)).start();
        return attachments;
    }

    private void publishAttachments(List<Metadata> metadataList,
                                    MutableLiveData<List<Attachment>> resultPlace) {
        // A null metadata list is passed on as null, not as an empty list.
        if (metadataList == null) {
            resultPlace.postValue((List<Attachment>) null);

        } else {
            resultPlace.postValue(toAttachments(metadataList));
        }
    }

    /**
     * LiveData.setValue must be called on the main thread.
     */
    public void refresh() {
        refreshLiveData.setValue(true);
    }

    private List<Attachment> toAttachments(List<Metadata> metadataList) {
        List<Attachment> attachments = new ArrayList<>();
        Gson gson = new Gson();

        for (Metadata metadata : metadataList) {
            // Keeps only rows from the "attachment" table whose MIME type MimeTypes supports;
            // other rows are skipped.
            if ("attachment".equals(metadata.getTable()) &&
                    MimeTypes.isSupported(metadata.getType())) {

                Attachment attachment = new Attachment(metadata.getServerId(),
                        metadata.getType(),
                        metadata.getTitle(),
                        gson.fromJson(
                                metadata.getConfig(),
                                Attachment.Config.class));

                // A local file at the storage path for this type and id takes priority. If there
                // is none, the config URL is used; if both are missing, path stays unset.
                File file = new File(StoragePaths.getFilePath(
                        attachment.mimeType, attachment.id));


                if (file.exists()) {
                    attachment.path = file.getAbsolutePath();

                } else if (attachment.config != null && attachment.config.url != null) {
                    attachment.path = attachment.config.url;
                }

                attachments.add(attachment);
            }
        }

        return attachments;
    }

    // Boilerplate
    @SuppressWarnings("unchecked")
    private static class AttachmentsViewModelFactory extends ViewModelProvider.NewInstanceFactory {

        private final Application application;
        private final long contentId;

        AttachmentsViewModelFactory(Application application, long contentId) {
            this.application = application;
            this.contentId = contentId;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) modelClass.cast(new AttachmentsViewModel(application, contentId));
        }
    }
}
