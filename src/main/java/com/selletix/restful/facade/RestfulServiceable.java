/*
 * Declares the app's REST calls as a Retrofit 1 service interface. Each method maps to one HTTP
 * request: its annotation gives the verb and path, @Path values fill the URL, @Query values are
 * appended to it, and @Field or @Part values go into a form-encoded or multipart body. Methods
 * ending in a Callback run asynchronously and pass the decoded body to that callback. Methods that
 * return a value block the calling thread until the response is decoded. Several endpoints are
 * declared in both styles, and the interface holds no state of its own.
 */
package com.selletix.restful.facade;

import com.selletix.restful.model.Album;
import com.selletix.restful.model.VisibilityResult;
import com.selletix.restful.model.Comment;
import com.selletix.restful.model.UserContact;
import com.selletix.restful.model.User;
import com.selletix.restful.model.DiscoverFeedResponse;
import com.selletix.restful.model.EmailResult;
import com.selletix.restful.model.AlbumResult;
import com.selletix.restful.model.UserResponse;
import com.selletix.restful.model.LikeCount;
import com.selletix.restful.model.LinkInfo;
import com.selletix.restful.model.PhotoCount;
import com.selletix.restful.model.Photo;
import com.selletix.restful.model.PhotoFeedResponse;
import com.selletix.restful.model.PlaceSearchResponse;
import com.selletix.restful.model.UserStats;
import com.selletix.restful.model.StatusResponse;
import com.selletix.restful.model.Invitee;

import java.util.List;

import org.json.JSONArray;

import retrofit.Callback;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

/**
 * Retrofit 1 requires each method either to return a type or to take a Callback as its last
 * parameter, never both, so the blocking and asynchronous forms of one endpoint must be separate
 * overloads.
 */
public interface RestfulServiceable {

	//get methods
	@GET("/users/getuser/")
	void getUser(@Query("email") String email,Callback<User> cb);

    /**
     * The argument is named email, but it is sent as the key query parameter, so callers pass the
     * lookup key here.
     */
    @GET("/users/getuserbykey/")
    void getUserByKey(@Query("key") String email,Callback<Invitee> cb);
	
	@GET("/users/getallpublicusers/")
    void getPublicUsers(Callback<List<Invitee>> cb);
	
	@GET("/users/getusersbypattern/")
    void searchUsers(@Query("pattern") String pattern, Callback<List<Invitee>> cb);
	
	/**
	 * Synchronous, so it blocks until the album list is decoded; a network or HTTP failure
	 * surfaces as a thrown RetrofitError rather than a return value.
	 */
	@GET("/albums/")
    List<Album> getMyAlbumsInfo();
	
	/**
	 * Same request as the asynchronous overload below. The pk is substituted into the path, and
	 * Retrofit rejects a null path value instead of skipping it.
	 */
	@GET("/albums/{pk}/")
	Album getAlbumInfo(@Path("pk") String pk);

    @GET("/albums/{pk}/")
    void getAlbumInfo(@Path("pk") String pk,Callback<Album> cb);
	
	@GET("/photos/{pk}/")
	Photo getPhoto(@Path("pk") String pk);

    @GET("/photos/{pk}/")
    void getPhoto(@Path("pk") String pk,Callback<Photo> cb);
	
	@GET("/albums/{pk}/photos/")
	List<Photo> getPhotosInAlbum(@Path("pk") String pk);

    /**
     * The callback type is Object, so the callback receives the converter's untyped structure
     * rather than the List of Photo that the blocking form above returns.
     */
    @GET("/albums/{pk}/photos/")
    void getPhotosInAlbum(@Path("pk") String pk,Callback<Object> cb);
	
	@GET("/albums/viewable/")
	List<Album> getViewAlbumsInfo();

    @GET("/albums/viewable/")
    void getViewAlbumInfo(Callback<List<Album>> cb);
	
	/**
	 * The location string and the integer radius become query parameters, and the call blocks
	 * until a PlaceSearchResponse is decoded.
	 */
	@GET("/bridge/googleplacesnearby")
	PlaceSearchResponse getPlaces(@Query("location")String location,@Query("radius")int searchRadius);
	
	@GET("/photos/{pk}/comments/")
	 void getPhotoComments(@Path("pk") String pk,Callback<List<Comment>> cb);
	
	@GET("/photos/{pk}/likes/")
	void getPhotoLikes(@Path("pk") String pk,Callback<List<UserResponse>> cb);
	
	@GET("/albums/{pk}/numberofphotos/")
	void getAlbumPhotosCount(@Path("pk") String albumId,	Callback<PhotoCount> cb);
	
	@GET("/albums/{pk}/contributors/")
	List<User> getAlbumContributors(@Path("pk") String albumId);
	
	@GET("/albums/{value}/viewers/")
     void getAlbumViewers(@Path("value") String albumId,Callback<List<Invitee>> cb);
	
	/**
	 * No formatting is applied to the datetime here. A null value is skipped by Retrofit, so the
	 * request then goes out without a before_datetime parameter.
	 */
	@GET("/feed/photofeed/")
	void getFeedBefore(@Query("before_datetime") String datetime,Callback<PhotoFeedResponse> cb);
	
	@GET("/feed/discover/")
	void getDiscoverFeedBefore(@Query("before_datetime") String datetime,Callback<DiscoverFeedResponse> cb);
	
	/**
	 * Like the following-count call below, this delivers an untyped Object, so the caller must
	 * pull the count out of whatever structure the converter produced.
	 */
	@GET("/users/numberoffollowers/")
	 void getFollowersCount(@Query("email") String email,Callback<Object> cb);
	
	@GET("/users/numberoffollowing/")
	 void getFollowingCount(@Query("email") String email,Callback<Object> cb);
	
	@GET("/users/followers/")
	 void getFollowers(@Query("email") String email,Callback<List<Invitee>> cb);
	
	@GET("/users/following/")
	void  getFollowing(@Query("email") String email,Callback<List<Invitee>>cb);
	
	@GET("/users/publicprofileinfo/")
	void getPublicProfileDetails(@Query("email") String email,Callback<UserStats> cb);
	
	@GET("/users/publicalbumsofuser/")
	void getPublicAlbumsOfUser(@Query("email") String email,Callback<List<Album>> cb);
	
	@GET("/users/getuserstofollow/")
	void getUsersToFollow(Callback<List<Invitee>> cb);
	
	
	// Post, patch and delete methods
	
	@Multipart
	@POST("/photos/")
	Photo uploadPhotoToServer(
			@Part("album") String album,
			@Part("caption") String caption,
			@Part("description") String description,
			@Part("latitude") Double latitude,
			@Part("longitude") Double longitude,
            @Part("clicked_time_local") String datetime,
			@Part("photo") TypedFile photo,
            @Part("thumbnail") TypedFile thumbnail);
	
	/**
	 * Sends the photo id and the comment text as form fields; the created Comment is decoded for
	 * the callback.
	 */
	@FormUrlEncoded
	@POST("/comments/")
	void commentOnPhoto(@Field("photo")String photo_id,@Field("content") String content,Callback<Comment> callBack);
	
	@FormUrlEncoded
	@POST("/photos/{pk}/like/")
	void likePhoto(@Path("pk")String photo_id,@Field("like") String like,Callback<LikeCount> cb);
	
	/**
	 * Mirrors likePhoto, but the value goes out as a field named unlike, even though the parameter
	 * is named like; both report the new state as a LikeCount.
	 */
	@FormUrlEncoded
	@POST("/photos/{pk}/unlike/")
	void unlikePhoto(@Path("pk")String photo_id,@Field("unlike") String like,Callback<LikeCount> cb);

    /**
     * This and the email variant below post to the same endpoint and differ only in whether
     * phone_number or email is sent next to name.
     */
    @Multipart
    @POST("/emailandsms/invitetohindsites/")
    void inviteUserByPhone(@Part("phone_number") String phoneNumber,@Part("name") String name,Callback<StatusResponse> cb);

    @Multipart
    @POST("/emailandsms/invitetohindsites/")
    void inviteUserByEmail(@Part("email") String email,@Part("name") String name,Callback<StatusResponse> cb);
	
	/**
	 * Contribute invitations carry the album_key part as well, so the server can tie the invitee
	 * to one album.
	 */
	@Multipart
	@POST("/emailandsms/invitetocontribute/")
	void inviteUserToContributeByEmail(@Part("email") String emailAddr,
			@Part("album_key") String key,
			@Part("name") String name,Callback<StatusResponse> cb);

    @Multipart
    @POST("/emailandsms/invitetocontribute/")
    void inviteUserToContributeByPhone(@Part("phone_number") String phoneNumber,
                                       @Part("album_key") String key,
                                       @Part("name") String name,Callback<StatusResponse> cb);
	
	/**
	 * Same part layout as the contribute invitation, but it posts to the view endpoint.
	 */
	@Multipart
	@POST("/emailandsms/invitetoview/")
	void inviteUserToViewByEmail(@Part("email") String emailAddr,
			@Part("album_key") String key,
			@Part("name") String name,Callback<StatusResponse> cb);

    @Multipart
    @POST("/emailandsms/invitetoview/")
    void inviteUserToViewByPhone(@Part("phone_number") String phoneNumber,
                                 @Part("album_key") String key,
                                 @Part("name") String name,Callback<StatusResponse> cb);
	
	/**
	 * The asynchronous form also sends is_public as an integer field.
	 */
	@FormUrlEncoded
	@POST("/albums/")
    void createAlbum(@Field("name") String albumName,
            @Field("description") String albumDescription,
            @Field("contributors") JSONArray contributors,
            @Field("android_id") String androidId,
            @Field("is_public") int isPublic,Callback<Album> cb);


    /**
     * The blocking form sends no is_public field, so the album gets whatever default the server
     * applies.
     */
    @FormUrlEncoded
    @POST("/albums/")
    Album createAlbum(@Field("name") String albumName,
                      @Field("description") String albumDescription,
                      @Field("contributors") JSONArray contributors,
                      @Field("android_id") String androidId);

	@Multipart
	@POST("/users/follow/")
	void followUser(@Part("email") String email,Callback<StatusResponse> cb);
	
	@Multipart
	@POST("/users/unfollow/")
	void unFollowUser(@Part("email") String email,Callback<StatusResponse> cb);

    /**
     * Phone numbers go as a single JSONArray field, and the matches come back as a UserContact
     * list.
     */
    @FormUrlEncoded
    @POST("/users/checkifphonenumbersregistered/")
    void checkIfPhoneNumbersRegistered(@Field("phone_numbers") JSONArray phone_numbers,Callback<List<UserContact>> cb);

    @FormUrlEncoded
    @POST("/users/checkIfRegistered/")
    void checkIfUsersRegistered(@Field("emails") JSONArray emails,Callback<List<UserContact>> cb);

    /**
     * Adding and removing contributors take the same JSONArray field and return per-email results,
     * so callers can see each address's outcome.
     */
    @FormUrlEncoded
    @POST("/albums/{pk}/addcontributors/")
    void addContributors(@Path("pk") String albumId,@Field("contributors") JSONArray contributors,Callback<List<EmailResult>> cb);

    @FormUrlEncoded
    @POST("/albums/{pk}/deletecontributors/")
    void deleteContributors(@Path("pk") String albumId,@Field("contributors") JSONArray contributors,Callback<List<EmailResult>> cb);

    @FormUrlEncoded
    @POST("/albums/{pk}/addviewers/")
    void addViewers(@Path("pk") String albumId,@Field("viewers") JSONArray viewers,Callback<List<EmailResult>> cb);

    /**
     * Exiting as contributor and exiting as viewer use separate paths; each sends a single exit
     * field.
     */
    @FormUrlEncoded
    @POST("/albums/{pk}/exit/")
    void exitAlbum(@Path("pk") String albumId,@Field("exit") String exit,Callback<StatusResponse> cb);

    @FormUrlEncoded
    @POST("/albums/{pk}/exitasviewer/")
    void exitAlbumAsViewer(@Path("pk") String albumId,@Field("exit") String exit,Callback<StatusResponse> cb);

    /**
     * Multipart because it uploads two files, the profile photo and its thumbnail, along with the
     * text parts.
     */
    @Multipart
    @POST("/users/register/")
    void registerUser(@Part("name") String name,
                      @Part("gcm_id") String gcm_id,
                      @Part("android_id") String android_id,
                      @Part("profile_photo") TypedFile profilePhoto,
                      @Part("thumbnail") TypedFile thumbnail,
                      @Part("phone_number") String phone_number,Callback<StatusResponse> cb);


    /**
     * Requests a new code for the phone number; the code that arrives is then submitted with
     * sendVerificationCode below.
     */
    @FormUrlEncoded
    @POST("/users/requestverificationcode/")
    void resendVerificationCode(@Field("phone_number") String phone_number,Callback<StatusResponse> cb);


    @FormUrlEncoded
    @POST("/users/verifyphonenumber/")
    void sendVerificationCode(@Field("verification_code") String verification_code,Callback<StatusResponse> cb);


    @Multipart
    @POST("/users/patchname/")
    void patchUserName(@Part("name") String name,Callback<StatusResponse> cb);


    /**
     * Although named patch, this is a multipart POST carrying one file part.
     */
    @Multipart
    @POST("/users/setcoverphoto/")
    void patchUserCoverPhoto(@Part("cover_photo") TypedFile coverPhotoFile,Callback<StatusResponse> cb);


    @Multipart
    @POST("/users/patchprofilephoto/")
    void patchUserProfile(@Part("profile_photo") TypedFile coverPhotoFile,
                          @Part("thumbnail") TypedFile thumbnailFile,Callback<StatusResponse> cb);


    /**
     * The public part is an int flag, and the new visibility comes back as a VisibilityResult; the
     * album variant below adds the album id to the path.
     */
    @Multipart
    @POST("/users/changeprivacy/")
    void changePrivacy(@Part("public") int value,Callback<VisibilityResult> cb);


    @Multipart
    @POST("/albums/{pk}/changeprivacy/")
    void changeAlbumPrivacy(@Path("pk") String albumId,@Part("public") int value,Callback<VisibilityResult> cb);

    /**
     * The photo id is sent as a form field to the album's setcoverphoto path; the blocking twin
     * below returns the updated Album directly.
     */
    @FormUrlEncoded
    @POST("/albums/{pk}/setcoverphoto/")
    void editCoverPhoto(@Path("pk") String albumId,@Field("photo_id") String photoId, Callback<Album> cb);

    @FormUrlEncoded
    @POST("/albums/{pk}/setcoverphoto/")
    Album editCoverPhoto(@Path("pk") String albumId,@Field("photo_id") String photoId);


    /**
     * The crash report object is written into a single report form field, and the callback expects
     * a plain String reply.
     */
    @FormUrlEncoded
    @POST("/reports/crashreport/")
    void sendErrorReport(@Field("report") org.acra.collector.CrashReportData report,Callback<String> cb);


    /**
     * DELETE requests carry no body; only the id in the path selects what is removed.
     */
    @DELETE("/photos/{pk}/")
    void deletePhoto(@Path("pk") String photoId, Callback<StatusResponse> cb);

    @DELETE("/comments/{pk}/")
    void deleteComment(@Path("pk") String commentId, Callback<StatusResponse> cb);

    /**
     * Latitude and longitude are sent as strings in a PATCH to the photo resource, touching only
     * those two fields.
     */
    @FormUrlEncoded
    @PATCH("/photos/{pk}/")
    StatusResponse patchPhotoLatLng(@Path("pk") String photoId,
                              @Field("latitude") String eLatitude,
                              @Field("longitude") String eLongitude);

    @FormUrlEncoded
    @PATCH("/photos/{pk}/")
    void patchPhotoLatLng(@Path("pk") String photoId,
                        @Field("latitude") String eLatitude,
                        @Field("longitude") String eLongitude,Callback<StatusResponse> cb);

    @FormUrlEncoded
    @PATCH("/photos/{pk}/")
    Photo patchPhotoCaption(@Path("pk") String photoId, @Field("caption") String caption);

    @FormUrlEncoded
    @PATCH("/photos/{pk}/")
    Photo patchPhotoDescription(@Path("pk") String photoId,@Field("description") String description);

    /**
     * Sends caption and description in one PATCH. Retrofit skips null fields, so passing null for
     * one leaves that field out of the request.
     */
    @FormUrlEncoded
    @PATCH("/photos/{pk}/")
    Photo patchPhoto(@Path("pk") String photoId, @Field("caption") String caption,@Field("description") String description);


    @FormUrlEncoded
    @PATCH("/albums/{pk}/")
    Album editAlbumName(@Path("pk") String albumId, @Field("name") String albumName);

    @FormUrlEncoded
    @PATCH("/albums/{pk}/")
    Album editAlbumDescription(@Path("pk") String albumId, @Field("description") String albumDesp);

    @FormUrlEncoded
    @PATCH("/albums/{pk}/")
    void editAlbumName(@Path("pk") String albumId, @Field("name") String albumName,Callback<Album> cb);

    @FormUrlEncoded
    @PATCH("/albums/{pk}/")
    void editAlbumDescription(@Path("pk") String albumId, @Field("description") String albumDesp,Callback<Album> cb);


    /**
     * Combines the separate name and description edits above into one PATCH that returns the
     * updated Album.
     */
    @FormUrlEncoded
    @PATCH("/albums/{pk}/")
    Album editAlbumNameAndDescription(@Path("pk") String albumId, @Field("name") String albumName, @Field("description") String albumDesp);


    /**
     * Posts the link field to createinvitationlink for the album and decodes the reply as
     * LinkInfo.
     */
    @FormUrlEncoded
    @POST("/albums/{pk}/createinvitationlink/")
    void getContributorLink(@Path("pk") String albumId, @Field("link") String link,Callback<LinkInfo> cb);


    /**
     * The invitation token is placed in the path, and the album it resolves to comes back as an
     * AlbumResult.
     */
    @FormUrlEncoded
    @POST("/invitations/{token}")
    void getInvitedAlbum(@Path("token") String token, @Field("link") String link,Callback<AlbumResult> cb);

}
