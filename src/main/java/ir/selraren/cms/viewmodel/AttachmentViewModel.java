/*
 * Loads the attachments of one content item from the database on a background executor and exposes
 * them as LiveData to an activity. The constructor starts the load at once, turning metadata rows
 * into Attachment objects. The UI then maps positions to items and asks where the preselected
 * attachment sits. A nested factory passes the content and selected ids into the constructor,
 * because the provider can only call a fixed signature.
 */
package ir.selraren.cms.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import ir.dalrario.core.util.MimeTypes;
import ir.selraren.cms.App;
import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.model.Attachment;
import ir.selraren.cms.model.Metadata;

import java.util.ArrayList;
import java.util.List;

public class AttachmentViewModel extends AndroidViewModel
{

    private static final  String                            TAG = AttachmentViewModel.class.getSimpleName();
                          App                               app;
    private final         MutableLiveData<List<Attachment>> attachments;
    /**
     * Id of the attachment to open first; a value of 0 or less means none, and getSelectedIndex
     * then returns 0.
     */
    private                 long                              selectedAttachmentId;

    public AttachmentViewModel(Application application, long contentId, long selectedId)
    {
        super(application);
        app = (App) application;
        attachments = new MutableLiveData<>();
        this.selectedAttachmentId = selectedId;
        loadAttachments(contentId);
    }

    /**
     * The provider returns the instance it already holds for this activity, so contentId and
     * selectedId take effect only on the first call.
     */
    public static AttachmentViewModel create(androidx.fragment.app.FragmentActivity activity, long contentId, long selectedId)
    {
        Application application = activity.getApplication();
        return ViewModelProviders
                       .of(activity, new AttachmentFactory(application, contentId, selectedId))
                       .get(AttachmentViewModel.class);
    }

    public void observeAttachments(LifecycleOwner owner, Observer<List<Attachment>> observer)
    {
        attachments.observe(owner, observer);
    }

    /**
     * Walks the loaded list, counting items until the selected id is met. With ids [7, 9, 12] and
     * selected id 9 the result is 1. If no id matches, the loop runs to the end and the result
     * equals the list size, here 3. Before the list has loaded it returns 0.
     */
    public int getSelectedIndex()
    {
        if (selectedAttachmentId > 0 && attachments.getValue() != null)
        {
            int pos = 0;

            for (Attachment item : attachments.getValue())
            {
                if (item.id == selectedAttachmentId)
                    break;

                pos++;
            }
            return pos;
        }

        return 0;
    }

    /**
     * Returns null before the list has loaded and for any position outside 0 to size minus one.
     */
    public Attachment getAttachmentAt(int position)
    {
        if (attachments.getValue() != null)
        {
            if (position >= 0 && position < attachments.getValue().size())
            {
                return attachments.getValue().get(position);
            }
        }

        return null;
    }

    private void loadAttachments(long contentId)
    {
        app.runOnPrimaryExecutor(() ->
        {
            loadAndPost(contentId);
        });
    }

    private void loadAndPost(long contentId)
    {
        List<Metadata> list = DbRepo.get().getMetadata(contentId);
        // postValue is needed because this runs on the executor thread, not the main thread.
        attachments.postValue(toAttachments(list));
    }

    private List<Attachment> toAttachments(List<Metadata> metadataList)
    {
        List<Attachment> temp = new ArrayList<>();
        if (metadataList == null)
            return temp;

        com.google.gson.Gson gson = new com.google.gson.Gson();

        for (Metadata metadata : metadataList)
        {
            // Only rows of the attachment table whose MIME type the core library supports become
            // attachments. All other rows are dropped, so positions count only the kept rows.
            if ("attachment".equals(metadata.getTable()) && MimeTypes.isSupported(metadata.getType()))
            {
                temp.add(new Attachment(metadata.getServerId(), metadata.getType(), metadata.getTitle(), gson.fromJson(metadata.getConfig(), Attachment.Config.class)));
            }
        }
        return temp;
    }

    private static class AttachmentFactory extends ViewModelProvider.NewInstanceFactory
    {

        private final Application application;
        private final long        contentId;
        private final long        attachmentId;

        AttachmentFactory(Application application, long contentId, long attachmentId)
        {
            this.application = application;
            this.contentId = contentId;
            this.attachmentId = attachmentId;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass)
        {
            return modelClass.cast(new AttachmentViewModel(application, contentId, attachmentId));
        }
    }
}
