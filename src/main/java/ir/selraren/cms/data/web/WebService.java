/*
 * A Retrofit interface that declares the backend HTTP endpoints for the user profile, content,
 * packages, comments, activity, search and concept and metadata sync. Its relative paths resolve
 * against the base URL of the Retrofit instance that creates it. Each method returns a Call that
 * the caller executes or enqueues, and most results are wrapped in Resp. encoded = true tells
 * Retrofit a path or query value is already URL-encoded, so it is inserted as given.
 */
package ir.selraren.cms.data.web;

import com.google.gson.JsonObject;

import ir.selraren.cms.model.Avatar;
import ir.selraren.cms.model.Comment;
import ir.selraren.cms.model.Concept;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.model.Contents;
import ir.selraren.cms.model.Metadata;
import ir.selraren.cms.model.PackageSet;
import ir.selraren.cms.model.Resp;
import ir.selraren.cms.model.Search;
import ir.selraren.cms.model.Suggestion;
import ir.selraren.cms.model.UserActivity;
import ir.selraren.cms.model.UserData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

interface WebService {

    // User
    @GET("user/profile_pic")
    Call<Avatar> getAvatar();

    @GET("user/me")
    Call<Resp<UserData>> getUserData();

    /**
     * The whole UserData is sent as the JSON request body, and the server's answer is returned as
     * a raw JsonObject.
     */
    @POST("user/update")
    Call<JsonObject> postUserData(@Body UserData user);

    /**
     * This sends the picture as a form field named pic, while the GET on the same path returns an
     * Avatar.
     */
    @FormUrlEncoded
    @POST("user/profile_pic")
    Call<JsonObject> postAvatar(@Field("pic") String pic);

    // Content
    @GET("content/{id}")
    Call<Resp<Content>> getContent(@Path(value = "id", encoded = true) long id);

    // Package
    @GET("cms/package/sets/{id}")
    Call<Resp<List<ir.selraren.cms.model.Package>>> getSetPackages(@Path(value = "id", encoded = true) long parent_id, @Query(value = "offset", encoded = true) int offset, @Query(value = "limit", encoded = true) int limit);

    /**
     * Packages are paged with query parameters. For example, offset 0 and limit 20 give
     * ?offset=0&limit=20 after the path.
     */
    @GET("cms/package/publisher/{id}")
    Call<Resp<List<ir.selraren.cms.model.Package>>> getPublisherPackages(@Path(value = "id", encoded = true) long publisher_id, @Query(value = "offset", encoded = true) int offset, @Query(value = "limit", encoded = true) int limit);

    @GET("cms/package/details/{id}")
    Call<Resp<ir.selraren.cms.model.Package>> getPackage(@Path(value = "id", encoded = true) long id);

    @GET("cms/package/childs/{id}")
    Call<Resp<List<ir.selraren.cms.model.Package>>> getPackageChilds(@Path(value = "id", encoded = true) long id, @Query(value = "offset", encoded = true) int offset, @Query(value = "limit", encoded = true) int limit);

    @GET("cms/package/index")
    Call<Resp<List<PackageSet>>> getPackageSets();

    /**
     * Comment paging goes in the path rather than the query. For example, id 4, offset 20 and
     * limit 10 request cms/activity/comment/4/20/10.
     */
    @GET("cms/activity/comment/{id}/{offset}/{limit}")
    Call<Resp<List<Comment>>> getComments(@Path(value = "id", encoded = true) long id, @Path(value = "offset", encoded = true) int offset, @Path(value = "limit", encoded = true) int limit);

    /**
     * Activities are uploaded as a JSON array in one request, and the answer is read as a list of
     * UserActivity.
     */
    @POST("cms/activity/add")
    Call<Resp<List<UserActivity>>> postActivity(@Body List<UserActivity> activities);

    // Search
    @GET("suggestion/{query}")
    Call<Resp<List<Suggestion>>> getSuggestions(@Path(value = "query", encoded = true) String query);

    /**
     * The search criteria travel in the JSON body, and only the offset goes in the path.
     */
    @POST("search/{offset}")
    Call<Resp<Contents>> search(@Body Search search, @Path(value = "offset", encoded = true) int offset);

    // Meta Data
    @GET("cms/concepts")
    Call<Resp<List<Concept>>> getConcept(@Query(value = "time", encoded = true) long lastSyncTime, @Query(value = "offset", encoded = true) int offset);

    /**
     * Concepts are uploaded as a JSON array, and the answer is read as a list of Concept.
     */
    @POST("cms/concepts/add")
    Call<Resp<List<Concept>>> postConcept(@Body List<Concept> concept);

    /**
     * Metadata entries are uploaded as a JSON array, and the answer is read as a list of Metadata.
     */
    @POST("cms/concepts/metadata")
    Call<Resp<List<Metadata>>> postMetadata(@Body List<Metadata> metadata);
}
