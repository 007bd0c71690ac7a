/*
 * Holds one Content decoded from a JSON string given at construction and publishes it to
 * observers. The constructor schedules decoding on the app's tertiary executor. fetchContent
 * builds a Gson with snake_case naming, the two exclusion strategies and MetadataDeserializer,
 * parses the string as a Content, and keeps the result both in a field and in contentLiveData. A
 * DownloadListener can be stored with setListener.
 */
package ir.selraren.cms.viewmodel;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import ir.selraren.cms.App;
import ir.selraren.cms.data.web.ExcludeFromRequestStrategy;
import ir.selraren.cms.data.web.ExcludeFromResponseStrategy;
import ir.selraren.cms.data.web.MetadataDeserializer;
import ir.selraren.cms.download.DownloadListener;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.model.Metadata;

public class ContentViewModel extends AndroidViewModel {

    private static final String TAG = ContentViewModel.class.getSimpleName();

    private App app;
    private DownloadListener listener;
    private Content content;
    private final MutableLiveData<Content> contentLiveData;

    public ContentViewModel(Application application, String path) {
        super(application);
        app = (App) application;
        contentLiveData = new MutableLiveData<>();
        loadContent(path);
    }

    public static ContentViewModel getInstance(FragmentActivity activity, String path) {
        Application application = activity.getApplication();
        return ViewModelProviders.of(activity, new ContentViewModelFactory(
                application, path)).get(ContentViewModel.class);
    }

    public void observeContent(LifecycleOwner lifecycleOwner,
                               Observer<Content> observer) {
        contentLiveData.observe(lifecycleOwner, observer);
    }

    /**
     * Each call schedules another parse, so calling it again replaces the published Content with
     * one decoded from the new string.
     */
    public void loadContent(String contentPath) {
        app.runOnTertiaryExecutor(() -> fetchContent(contentPath));
    }

    private void fetchContent(String contentPath) {
        // The argument is parsed as JSON text by Gson. A null string gives a null Content, and
        // malformed JSON throws JsonSyntaxException on the executor.
        content = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .addDeserializationExclusionStrategy(new ExcludeFromResponseStrategy())
                .addSerializationExclusionStrategy(new ExcludeFromRequestStrategy())
                .registerTypeAdapter(Metadata.class, new MetadataDeserializer())
                .create()
                .fromJson(contentPath, Content.class);

        contentLiveData.setValue(content);
    }

    /**
     * Reads the LiveData value, which is null until a Content has been set.
     */
    public Content getContent() {
        return contentLiveData.getValue();
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    // Boilerplate
    @SuppressWarnings("unchecked")
    private static class ContentViewModelFactory extends ViewModelProvider.NewInstanceFactory {

        private final Application application;
        private final String contentPath;

        ContentViewModelFactory(Application application, String contentPath) {
            this.application = application;
            this.contentPath = contentPath;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) modelClass.cast(new ContentViewModel(application, contentPath));
        }
    }
}
