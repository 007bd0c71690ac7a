/*
 * Wraps the content server's REST API in one lazily created instance that makes blocking Retrofit
 * calls. The private constructor builds the pieces every public method shares: an OkHttp client
 * with 30-second connect and read timeouts and two interceptors, a Gson set up for snake_case
 * names with custom exclusion strategies and adapters, and the WebService proxy. Each call runs
 * execute() on the caller's thread, swallows any exception and returns null on failure, so a
 * caller cannot tell a network error from a missing result. search also saves first-page titled
 * searches to local history through DbRepo.
 */
package ir.selraren.cms.data.web;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import ir.dalrario.core.app.ContextProvider;
import ir.selraren.cms.App;
import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.model.Comment;
import ir.selraren.cms.model.Concept;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.model.Contents;
import ir.selraren.cms.model.FilterRequest;
import ir.selraren.cms.model.Metadata;
import ir.selraren.cms.model.Package;
import ir.selraren.cms.model.PackageSet;
import ir.selraren.cms.model.Resp;
import ir.selraren.cms.model.Search;
import ir.selraren.cms.model.SearchHistory;
import ir.selraren.cms.model.Suggestion;
import ir.selraren.cms.model.UserActivity;
import ir.selraren.cms.model.UserData;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static final String TAG = ApiClient.class.getSimpleName();

    private App app;
    /**
     * Retrofit proxy created once in the constructor; every request shares its client, timeouts
     * and converters.
     */
    private WebService webService;

    // Singleton
    private static volatile ApiClient instance;
    /**
     * Double-checked locking: the outer check keeps later calls lock-free, and the inner check
     * stops two threads that both saw null from building two clients. The volatile field makes the
     * fully built instance visible to other threads.
     */
    public static ApiClient getInstance() {
        if (instance == null)
            synchronized (ApiClient.class) {
                if (instance == null)
                    instance = new ApiClient();
            }

        return instance;
    }
    private ApiClient() {
        // The cast throws ClassCastException if ContextProvider returns a context that is not an
        // App.
        app = (App) ContextProvider.getContext();

        //Let's set an OkHttpClient with timeout
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);

        //Let's add an interceptor to every request
        builder.addInterceptor(new AuthInterceptor());
        // the server setting (see HttpConnections) applies to every request
        builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(HttpConnections.resolve(chain.request().url().url())).build()));

        //Let's make Retrofit using a Gson instance that knows how to setup custom classes
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .addSerializationExclusionStrategy(new ExcludeFromResponseStrategy())
                .addDeserializationExclusionStrategy(new ExcludeFromRequestStrategy())
                .registerTypeAdapter(Metadata.class, new MetadataDeserializer())
                .registerTypeAdapter(FilterRequest.class, new FilterRequestSerializer())
                .create();

        // Relative WebService paths resolve against this base URL. OkHttp runs application
        // interceptors in the order they were added, so AuthInterceptor sees each request before
        // the second interceptor passes its full URL through HttpConnections.resolve.
        webService = new Retrofit.Builder()
                .baseUrl("https://content-server.example/api/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(builder.build())
                .build()
                .create(WebService.class);
    }

    /**
     * Returns false when the connectivity service is missing, when there is no active network, or
     * when that network is not both connected and available. It is static, so callers can check
     * before the client is built.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)ContextProvider.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
        return activeNetwork != null &&
                activeNetwork.isConnected() && activeNetwork.isAvailable();
    }

    /**
     * Only a null Response is screened here, not the HTTP status. An error response has a null
     * body, so reading data throws, is caught, and the method returns null.
     */
    public UserData getUserData() {
        try {
            Response<Resp<UserData>> response = webService.getUserData().execute();
            if (response != null) {
                return response.body().data;
            }

        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Returns the raw JSON body. For a non-2xx response body() is null, so the result is null
     * without an exception.
     */
    public JsonObject postUserData(UserData userData) {
        try {
            Response<JsonObject> response = webService.postUserData(userData).execute();
            return response != null ? response.body() : null;

        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Runs on the calling thread. A non-2xx response skips the history write and falls through to
     * null.
     */
    public Contents search(Search filter, int offset) {
        try {
            Response<Resp<Contents>> response = webService.search(filter, offset).execute();

            if (response.isSuccessful()) {
                Contents contents = response.body().data;


                // History is written only for the first page (offset 0), a non-null result and a
                // non-empty title. Loading later pages of the same search therefore adds no extra
                // entries.
                if (offset == 0 && contents != null &&
                        !TextUtils.isEmpty(filter.title)) {

                    // Time is kept in whole seconds, so 5000 ms becomes 5. A search of type
                    // "query" is stored with id 0; any other type keeps filter.id.
                    long now = System.currentTimeMillis() / 1000;
                    long resultId = "query".equals(filter.type) ? 0 : filter.id;
                    SearchHistory history = new SearchHistory(resultId,
                            filter.title, filter.type, now);
                    DbRepo.get().storeSearchHistory(history);
                }

                return contents;
            }

        } catch (Exception e) {
        }

        return null;
    }

    public List<Suggestion> getSuggestions(String query) {
        try {
            Response<Resp<List<Suggestion>>> response = webService.getSuggestions(query).execute();

            if (response.isSuccessful()) {
                return response.body().data;
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Returns the whole Resp envelope rather than only its data, so the caller can read it. A
     * non-2xx response or an exception gives null.
     */
    public Resp<Content> getContent(long contentId) {
        try {
            Response<Resp<Content>> response = webService.getContent(contentId).execute();
            return response.isSuccessful() ? response.body() : null;

        } catch (Exception e) {
        }

        return null;
    }

    public List<PackageSet> getPackageSets() {
        try {
            Response<Resp<List<PackageSet>>> response = webService.getPackageSets().execute();

            if (response.isSuccessful()) {
                return response.body().data;
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * offset and limit go to the server unchanged for paging. getPackageChilds and
     * getPublisherPackages pass them the same way.
     */
    public List<Package> getSetPackages(long setId, int offset, int limit) {
        try {
            Response<Resp<List<Package>>> response =
                    webService.getSetPackages(setId, offset, limit).execute();

            if (response.isSuccessful()) {
                return response.body().data;
            }

        } catch (Exception e) {
        }

        return null;
    }

    public List<Package> getPackageChilds(long pid, int offset, int limit) {
        try {
            Response<Resp<List<Package>>> response =
                    webService.getPackageChilds(pid, offset, limit).execute();

            if (response.isSuccessful()) {
                return response.body().data;
            }

        } catch (Exception e) {
        }

        return null;
    }

    public List<Package> getPublisherPackages(long pid, int offset, int limit) {
        try {
            Response<Resp<List<Package>>> response =
                    webService.getPublisherPackages(pid, offset, limit).execute();

            if (response.isSuccessful()) {
                return response.body().data;
            }

        } catch (Exception e) {
        }

        return null;
    }

    public Package getPackage(long id) {
        try {
            Response<Resp<Package>> response = webService.getPackage(id).execute();

            if (response.isSuccessful()) {
                return response.body().data;
            }

        } catch (Exception e) {
        }

        return null;
    }

    /**
     * postActivity, postConcept and postMetadata return the full envelope only on a 2xx response.
     * Otherwise they return null, which the caller must treat as not synced.
     */
    public Resp<List<UserActivity>> postActivity(List<UserActivity> activities) {
        try {
            Response<Resp<List<UserActivity>>> response =
                    webService.postActivity(activities).execute();

            if (response.isSuccessful()) {
                return response.body();
            }

        } catch (Exception e) {
        }

        return null;
    }

    public Resp<List<Concept>> getConcept(long id, int setId) {
        try {
            Response<Resp<List<Concept>>> response = webService.getConcept(id, setId).execute();
            return response.isSuccessful() ? response.body() : null;

        } catch (Exception e) {
        }

        return null;
    }

    public Resp<List<Concept>> postConcept(List<Concept> concepts) {
        try {
            Response<Resp<List<Concept>>> response =
                    webService.postConcept(concepts).execute();

            if (response.isSuccessful()) {
                return response.body();
            }

        } catch (Exception e) {
        }

        return null;
    }

    public Resp<List<Metadata>> postMetadata(List<Metadata> metadataList) {
        try {
            Response<Resp<List<Metadata>>> response =
                    webService.postMetadata(metadataList).execute();

            if (response.isSuccessful()) {
                return response.body();
            }

        } catch (Exception e) {
        }

        return null;
    }

    /**
     * A non-2xx response returns null before body() is read. A successful response with no body
     * throws inside the try and also ends as null.
     */
    public List<Comment> getComments(long contentId, int offset, int limit) {
        try {

            Response<Resp<List<Comment>>> response =
                    webService.getComments(contentId, offset, limit).execute();

            return response.isSuccessful() ? response.body().data : null;

        } catch (Exception e) {
        }

        return null;
    }
}
