/*
 * Exposes each remote album, photo, user, invitation and feed call as a method on one shared
 * object, and each method forwards its arguments unchanged to a Retrofit proxy of
 * RestfulServiceable. getInstance lazily builds the single instance, whose constructor configures
 * the static RestAdapter with the endpoint, the OkHttp client from Constants and an
 * AuthHeaderInterceptor, so every request carries the current static authToken. setAuthToken can
 * be called before or after getInstance, because the header is read when each request is sent. In
 * Retrofit 1, methods that take a Callback return at once and report through it, while methods
 * that return a value block the calling thread.
 */
package com.selletix.restful.api;

import com.selletix.restful.model.Album;
import com.selletix.restful.model.AlbumResult;
import com.selletix.restful.model.Comment;
import com.selletix.restful.model.DiscoverFeedResponse;
import com.selletix.restful.model.EmailResult;
import com.selletix.restful.model.Invitee;
import com.selletix.restful.model.LikeCount;
import com.selletix.restful.model.LinkInfo;
import com.selletix.restful.model.Photo;
import com.selletix.restful.model.PhotoCount;
import com.selletix.restful.model.PhotoFeedResponse;
import com.selletix.restful.model.PlaceSearchResponse;
import com.selletix.restful.model.StatusResponse;
import com.selletix.restful.model.User;
import com.selletix.restful.model.UserContact;
import com.selletix.restful.model.UserResponse;
import com.selletix.restful.model.UserStats;
import com.selletix.restful.model.VisibilityResult;
import com.selletix.restful.facade.RestfulServiceable;
import com.selletix.utils.Constants;

import java.util.List;

import org.json.JSONArray;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RestAdapter.LogLevel;
import retrofit.client.OkClient;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

public class RestfulClient implements RestfulServiceable {
    /**
     * Created on the first getInstance call and reused afterwards; the private constructor keeps
     * other classes from making more instances.
     */
    private static RestfulClient instance;
    /**
     * Assigned only by the private constructor, so it is already set whenever an instance method
     * of this class runs.
     */
    private static RestAdapter restAdapter;
    /**
     * Package-visible so AuthHeaderInterceptor can read it on every request; replacing it changes
     * the header of later requests without rebuilding the adapter.
     */
    static String authToken = "";

    /**
     * Returns the one lazily created client; the first call also builds the shared RestAdapter as
     * a side effect of the constructor.
     */
    public static RestfulClient getInstance() {
        if(instance == null ) { instance = new RestfulClient(); }
        return instance;
    }
    /**
     * Only replaces the static value; no adapter rebuild is needed because the interceptor reads
     * the field each time it builds a header.
     */
    public static void setAuthToken(String shareAuthToken) {
        authToken = shareAuthToken;
    }
    /**
     * The base endpoint comes from the albumserver.url system property, with a built-in default
     * when the property is unset, so another server can be chosen without code changes. Logging is
     * set to NONE, so neither requests nor the Authorization header are written to the log.
     */
    private RestfulClient() {
        restAdapter = new RestAdapter.Builder().setEndpoint(System.getProperty("albumserver.url", "https://apiv2.albumservice.example")).setClient(new OkClient(Constants.httpClient)).setRequestInterceptor(new AuthHeaderInterceptor(this)).setLogLevel(LogLevel.NONE).build();
    }


    /**
     * Retrofit does not read the annotations on this class's parameters: the proxy from create
     * builds each request from RestfulServiceable's own declarations, so editing a path, query or
     * field name here has no effect.
     */
    @Override
    public void getPhoto(@Path("pk") String pk,Callback<Photo> callback) {
        // create returns a new proxy of the interface on each call; the request runs on Retrofit's
        // executor and its parsed Photo or its error is delivered to callback.
        restAdapter.create(RestfulServiceable.class).getPhoto(pk,callback);
    }
    /**
     * Synchronous overload: blocks until the response is parsed and, in Retrofit 1, throws
     * RetrofitError on a network, HTTP or conversion failure, so callers run it off the main
     * thread.
     */
    @Override
    public Photo getPhoto(@Path("pk") String pk) {
        return restAdapter.create(RestfulServiceable.class).getPhoto(pk);
    }


    @Override
    public void registerUser(@Body String email, @Body String password, @Body String name, @Body TypedFile profile_photo, @Body TypedFile cover_photo, @Body String phoneno,Callback<StatusResponse> callback) {
        restAdapter.create(RestfulServiceable.class).registerUser(email,password,name,profile_photo,cover_photo,phoneno,callback);
    }


    /**
     * The whole JSONArray goes through as one argument, and the reply is parsed into a list of
     * UserContact.
     */
    @Override
    public void checkIfUsersRegistered(@Field("emails") JSONArray emails,Callback<List<UserContact>> callback) {
        restAdapter.create(RestfulServiceable.class).checkIfUsersRegistered(emails,callback);
    }
    /**
     * Same as checkIfUsersRegistered, but the array holds phone numbers instead of emails.
     */
    @Override
    public void checkIfPhoneNumbersRegistered(@Field("phone_numbers") JSONArray phonenos,Callback<List<UserContact>> callback) {
        restAdapter.create(RestfulServiceable.class).checkIfPhoneNumbersRegistered(phonenos,callback);
    }

    /**
     * Asynchronous; the StatusResponse or the failure reaches callback, and nothing is cached
     * locally.
     */
    @Override
    public void followUser(@Body String follow,Callback<StatusResponse> callback){
        restAdapter.create(RestfulServiceable.class).followUser(follow,callback);
    }
    /**
     * The email and phone invite variants differ only in which interface method they call; neither
     * passes android_id.
     */
    @Override
    public void inviteUserByEmail(@Body String email, @Body String album_id,Callback<StatusResponse> callback){
        restAdapter.create(RestfulServiceable.class).inviteUserByEmail(email,album_id,callback);
    }
    @Override
    public void inviteUserByPhone(@Body String phone, @Body String album_id,Callback<StatusResponse> callback){
        restAdapter.create(RestfulServiceable.class).inviteUserByPhone(phone,album_id,callback);
    }

    /**
     * The contribute and view invite variants below add android_id as a third value and otherwise
     * forward the same way as the plain invites.
     */
    @Override
    public void inviteUserToContributeByEmail(@Body String email, @Body String album_id,@Body String android_id,Callback<StatusResponse> callback){
        restAdapter.create(RestfulServiceable.class).inviteUserToContributeByEmail(email,album_id,android_id,callback);
    }
    @Override
    public void inviteUserToContributeByPhone(@Body String phone, @Body String album_id,@Body String android_id,Callback<StatusResponse> callback){
        restAdapter.create(RestfulServiceable.class).inviteUserToContributeByPhone(phone,album_id,android_id,callback);
    }

    @Override
    public void inviteUserToViewByEmail(@Body String email, @Body String album_id,@Body String android_id,Callback<StatusResponse> callback){
        restAdapter.create(RestfulServiceable.class).inviteUserToViewByEmail(email,album_id,android_id,callback);
    }
    @Override
    public void inviteUserToViewByPhone(@Body String phone, @Body String album_id,@Body String android_id,Callback<StatusResponse> callback){
        restAdapter.create(RestfulServiceable.class).inviteUserToViewByPhone(phone,album_id,android_id,callback);
    }

    /**
     * Counterpart of followUser with the same argument and result shape.
     */
    @Override
    public void unFollowUser(@Body String unfollow,Callback<StatusResponse> callback){
        restAdapter.create(RestfulServiceable.class).unFollowUser(unfollow,callback);
    }





    /**
     * Blocks while both the photo and the thumbnail files upload; latitude and longitude are boxed
     * Double, so null values pass through this method unchanged.
     */
    @Override
    public Photo uploadPhotoToServer(@Body String album, @Body String caption, @Body String description,@Body Double latitude,@Body Double longitude ,@Body String android_id, @Body TypedFile photo, @Body TypedFile thumbnail) {
        return restAdapter.create(RestfulServiceable.class).uploadPhotoToServer(album,caption,description,latitude,longitude,android_id,photo,thumbnail);
    }
    /**
     * Like and unlike both return the updated LikeCount through the callback rather than a plain
     * status.
     */
    @Override
    public void likePhoto(@Path("pk") String pk,@Field("like") String like,Callback<LikeCount> callback) {
        restAdapter.create(RestfulServiceable.class).likePhoto(pk,like,callback);
    }
    @Override
    public void unlikePhoto(@Path("pk") String pk,@Field("unlike") String unlike,Callback<LikeCount> callback) {
        restAdapter.create(RestfulServiceable.class).unlikePhoto(pk,unlike,callback);
    }
    /**
     * The photo id travels as a field rather than in the path, and the created Comment comes back
     * through callback.
     */
    @Override
    public void commentOnPhoto(@Field("photo") String photo, @Field("content") String content,Callback<Comment> callback) {
        restAdapter.create(RestfulServiceable.class).commentOnPhoto(photo,content,callback);
    }
    /**
     * The synchronous overload yields a typed List of Photo, while the Callback overload below is
     * typed Object, so its callers must inspect or cast the parsed value themselves.
     */
    @Override
    public List<Photo> getPhotosInAlbum(@Path("pk")String pk) {
        return restAdapter.create(RestfulServiceable.class).getPhotosInAlbum(pk);
    }
    @Override
    public void getPhotosInAlbum(@Path("pk") String pk,Callback<Object> callback) {
        restAdapter.create(RestfulServiceable.class).getPhotosInAlbum(pk,callback);
    }
    @Override
    public void getAlbumInfo(@Path("pk") String pk,Callback<Album> callback) {
        restAdapter.create(RestfulServiceable.class).getAlbumInfo(pk,callback);
    }
    /**
     * Blocking counterpart of the Callback version above; both take only the album key.
     */
    @Override
    public Album getAlbumInfo(@Path("pk") String pk) {
        return restAdapter.create(RestfulServiceable.class).getAlbumInfo(pk);
    }
    @Override
    public void getAlbumPhotosCount(@Path("pk") String pk,Callback<PhotoCount> callback) {
        restAdapter.create(RestfulServiceable.class).getAlbumPhotosCount(pk,callback);
    }
    /**
     * Looks a user up by email sent as a query parameter; getUserByKey does the same with a key
     * and parses an Invitee instead.
     */
    @Override
    public void getUser(@Query("email") String email,Callback<User> callback) {
        restAdapter.create(RestfulServiceable.class).getUser(email,callback);
    }
    @Override
    public void getUserByKey(@Query("key") String key,Callback<Invitee> callback) {
        restAdapter.create(RestfulServiceable.class).getUserByKey(key,callback);
    }
    /**
     * Both count lookups are typed Object, so the parsed shape is left to the caller to interpret.
     */
    @Override
    public void getFollowersCount(@Query("email") String email,Callback<Object> callback) {
        restAdapter.create(RestfulServiceable.class).getFollowersCount(email,callback);
    }
    @Override
    public void getFollowingCount(@Query("email") String email,Callback<Object> callback) {
        restAdapter.create(RestfulServiceable.class).getFollowingCount(email,callback);
    }

    @Override
    public void getPublicProfileDetails(@Query("email")String email, Callback<UserStats> callback) {
        restAdapter.create(RestfulServiceable.class).getPublicProfileDetails(email,callback);
    }
    @Override
    public void getPublicAlbumsOfUser(@Query("email")String email, Callback<List<Album>> callback) {
        restAdapter.create(RestfulServiceable.class).getPublicAlbumsOfUser(email,callback);
    }
    /**
     * Blocking; location and radius go through as given, with no range or format check here.
     */
    @Override
    public PlaceSearchResponse getPlaces(@Query("location")final String location, @Query("radius")final int radius){
        return restAdapter.create(RestfulServiceable.class).getPlaces(location,radius);
    }
    /**
     * Takes no arguments; the request still carries the Authorization header added by the
     * interceptor.
     */
    @Override
    public List<Album> getMyAlbumsInfo(){
        return restAdapter.create(RestfulServiceable.class).getMyAlbumsInfo();
    }
    /**
     * Blocking; returns the parsed contributor list for the album key.
     */
    @Override
    public List<User> getAlbumContributors(@Path("pk") String pk) {
        return restAdapter.create(RestfulServiceable.class).getAlbumContributors(pk);
    }
    @Override
    public void getPhotoLikes(@Path("pk") String pk,Callback<List<UserResponse>> callback) {
        restAdapter.create(RestfulServiceable.class).getPhotoLikes(pk,callback);
    }
    @Override
    public void getPhotoComments(@Path("pk") String pk,Callback<List<Comment>> callback) {
        restAdapter.create(RestfulServiceable.class).getPhotoComments(pk, callback);
    }


    /**
     * Note the naming: the asynchronous method is getViewAlbumInfo and the blocking one is
     * getViewAlbumsInfo; both yield a list of Album.
     */
    @Override
    public void getViewAlbumInfo(Callback<List<Album>> callback) {
        restAdapter.create(RestfulServiceable.class).getViewAlbumInfo(callback);
    }

    @Override
    public List<Album> getViewAlbumsInfo() {
        return restAdapter.create(RestfulServiceable.class).getViewAlbumsInfo();
    }

    /**
     * Only this asynchronous overload sends is_public; the blocking createAlbum below omits it.
     */
    @Override
    public void createAlbum(@Field("name") String name,@Field("description")String description, @Field("contributors") JSONArray contributors,@Field("android_id") String android_id,@Field("is_public")int is_public ,Callback<Album> callback) {
        restAdapter.create(RestfulServiceable.class).createAlbum(name,description,contributors,android_id,is_public,callback);
    }

    @Override
    public Album createAlbum(@Field("name") String name,@Field("description")String description, @Field("contributors") JSONArray contributors,@Field("android_id") String android_id) {
        return restAdapter.create(RestfulServiceable.class).createAlbum(name,description,contributors,android_id);
    }
    @Override
    public void editAlbumName(@Path("pk") String pk,@Field("name") String name,Callback<Album> callback) {
        restAdapter.create(RestfulServiceable.class).editAlbumName(pk,name,callback);
    }
    /**
     * Latitude and longitude are Strings here, unlike the Double values taken by
     * uploadPhotoToServer, so callers format them before the call.
     */
    @Override
    public void patchPhotoLatLng(@Path("pk") String pk,@Field("latitude")String latitude,@Field("longitude")String longitude,Callback<StatusResponse> callback){
        restAdapter.create(RestfulServiceable.class).patchPhotoLatLng(pk,latitude,longitude, callback);
    }
    @Override
    public StatusResponse patchPhotoLatLng(@Path("pk") String pk,@Field("latitude")String latitude,@Field("longitude")String longitude){
        return restAdapter.create(RestfulServiceable.class).patchPhotoLatLng(pk,latitude,longitude);
    }
    /**
     * Blocking counterpart of the Callback editAlbumName above; the edited Album is returned.
     */
    @Override
    public Album editAlbumName(@Path("pk") String pk,@Field("name") String name) {
        return restAdapter.create(RestfulServiceable.class).editAlbumName(pk,name);
    }
    @Override
    public void editAlbumDescription(@Path("pk") String pk,@Field("description")String description,Callback<Album> callback){
        restAdapter.create(RestfulServiceable.class).editAlbumDescription(pk,description,callback);
    }


    @Override
    public Album editAlbumDescription(@Path("pk") String pk,@Field("description") String description) {
        return restAdapter.create(RestfulServiceable.class).editAlbumDescription(pk,description);
    }

    /**
     * Sends name and description in one call, so the album is not left with only one of them
     * changed, as two separate edits could leave it.
     */
    @Override
    public Album editAlbumNameAndDescription(@Path("pk") String pk, @Field("name") String name,  @Field("description") String description) {
        return restAdapter.create(RestfulServiceable.class).editAlbumNameAndDescription(pk,name,description);

    }

    /**
     * patchPhoto, patchPhotoCaption and patchPhotoDescription all block and return the updated
     * Photo.
     */
    @Override
    public Photo patchPhoto(@Path("pk") String pk, @Field("caption") String caption,  @Field("description") String description) {
        return restAdapter.create(RestfulServiceable.class).patchPhoto(pk,caption,description);

    }
    @Override
    public Photo patchPhotoCaption(@Path("pk") String pk, @Field("caption") String caption) {
        return restAdapter.create(RestfulServiceable.class).patchPhotoCaption(pk,caption);
    }

    @Override
    public Photo patchPhotoDescription(@Path("pk") String pk, @Field("caption") String caption) {
        return restAdapter.create(RestfulServiceable.class).patchPhotoDescription(pk,caption);
    }

    /**
     * photoId selects which photo becomes the album's cover; the blocking overload below returns
     * the same Album.
     */
    @Override
    public void editCoverPhoto(@Path("pk") String pk,@Field("photo_id") String photoId,Callback<Album> callback){
        restAdapter.create(RestfulServiceable.class).editCoverPhoto(pk,photoId,callback);
    }
    @Override
    public Album editCoverPhoto(@Path("pk") String pk,@Field("photo_id") String photoId) {
        return restAdapter.create(RestfulServiceable.class).editCoverPhoto(pk,photoId);
    }

    /**
     * Adding and removing contributors both report one EmailResult per entry of the forwarded
     * array.
     */
    @Override
    public void addContributors(@Path("pk") String pk,@Field("contributors") JSONArray contributors,Callback<List<EmailResult>> callback) {
        restAdapter.create(RestfulServiceable.class).addContributors(pk,contributors,callback);

    }
    @Override
    public void deleteContributors(@Path("pk") String pk,@Field("contributors") JSONArray contributors,Callback<List<EmailResult>> callback) {
        restAdapter.create(RestfulServiceable.class).deleteContributors(pk, contributors, callback);

    }
    /**
     * pk1 is forwarded as the second argument without an annotation here; its role in the request
     * comes from the interface.
     */
    @Override
    public void exitAlbum(@Path("pk") String pk,String pk1,Callback<StatusResponse> callback) {
        restAdapter.create(RestfulServiceable.class).exitAlbum(pk,pk1, callback);
    }


    /**
     * Same forwarding shape as exitAlbum, through the viewer-specific interface method.
     */
    @Override
    public void exitAlbumAsViewer(@Path("pk") String pk,String pk1,Callback<StatusResponse> callback) {
        restAdapter.create(RestfulServiceable.class).exitAlbumAsViewer(pk,pk1,callback);
    }


    /**
     * Mirrors addContributors for viewers, with the same list of EmailResult in reply.
     */
    @Override
    public void addViewers(@Path("pk") String pk,@Field("viewers") JSONArray viewers,Callback<List<EmailResult>> callback) {
        restAdapter.create(RestfulServiceable.class).addViewers(pk, viewers, callback);
    }

    /**
     * Deleting a photo or a comment reports only a StatusResponse through the callback.
     */
    @Override
    public void deletePhoto(@Path("pk") String pk,Callback<StatusResponse> callback) {
        restAdapter.create(RestfulServiceable.class).deletePhoto(pk,callback);
    }

    @Override
    public void deleteComment(@Path("pk") String pk,Callback<StatusResponse> callback) {
        restAdapter.create(RestfulServiceable.class).deleteComment(pk,callback);
    }

    /**
     * Forwards an ACRA CrashReportData object as it is; the server reply is parsed as a String.
     */
    @Override
    public void sendErrorReport(@Path("report")org.acra.collector.CrashReportData report,Callback<String> callback) {
        restAdapter.create(RestfulServiceable.class).sendErrorReport(report,callback);
    }

    /**
     * The contributor link and the invited album calls both pass user alongside a path value and
     * get a parsed object back.
     */
    @Override
    public void getContributorLink(@Path("id")String id,@Body String user,Callback<LinkInfo> callback) {
        restAdapter.create(RestfulServiceable.class).getContributorLink(id, user, callback);
    }

    @Override
    public void getInvitedAlbum(@Path("token") String token, @Body String user, Callback<AlbumResult> callback) {
        restAdapter.create(RestfulServiceable.class).getInvitedAlbum(token, user, callback);

    }

    @Override
    public void getAlbumViewers(@Path("value") String value, Callback<List<Invitee>> callback) {
        restAdapter.create(RestfulServiceable.class).getAlbumViewers(value, callback);

    }


    /**
     * date is sent unchanged as the before_datetime query value, with no formatting or validation
     * in this class.
     */
    @Override
    public void getFeedBefore(@Query("before_datetime")String date,Callback<PhotoFeedResponse> callback) {
        restAdapter.create(RestfulServiceable.class).getFeedBefore(date,callback);
    }

    /**
     * Same paging parameter as getFeedBefore, but the reply is parsed as a DiscoverFeedResponse.
     */
    @Override
    public void getDiscoverFeedBefore(@Query("before_datetime")String date,Callback<DiscoverFeedResponse> callback){
        restAdapter.create(RestfulServiceable.class).getDiscoverFeedBefore(date,callback);
    }

    /**
     * Followers and following both return a list of Invitee for the given email.
     */
    @Override
    public void getFollowers(@Query("email")String email,Callback<List<Invitee>> callback) {
        restAdapter.create(RestfulServiceable.class).getFollowers(email,callback);
    }

    @Override
    public void getFollowing(@Query("email")String email,Callback<List<Invitee>> callback) {
        restAdapter.create(RestfulServiceable.class).getFollowing(email,callback);
    }

    /**
     * Neither this call nor getUsersToFollow takes arguments; only the Authorization header goes
     * with the request.
     */
    @Override
    public void getPublicUsers(Callback<List<Invitee>> callback) {
        restAdapter.create(RestfulServiceable.class).getPublicUsers(callback);
    }

    @Override
    public void getUsersToFollow(Callback<List<Invitee>> callback) {
        restAdapter.create(RestfulServiceable.class).getUsersToFollow(callback);
    }

    /**
     * pattern is passed through unchanged, so an empty or one-letter pattern is sent as is.
     */
    @Override
    public void searchUsers(@Query("pattern") String pattern, Callback<List<Invitee>> callback) {
        restAdapter.create(RestfulServiceable.class).searchUsers(pattern,callback);

    }

    /**
     * Only the display name is sent; photo changes go through patchUserProfile or
     * patchUserCoverPhoto.
     */
    @Override
    public void patchUserName(@Body String name,Callback<StatusResponse> callback) {
        restAdapter.create(RestfulServiceable.class).patchUserName(name,callback);
    }

    /**
     * Forwards both files in one request; patchUserCoverPhoto below sends only the cover photo.
     */
    @Override
    public void patchUserProfile(@Body TypedFile profilePic,@Body TypedFile coverPic,Callback<StatusResponse> callback){
        restAdapter.create(RestfulServiceable.class).patchUserProfile(profilePic,coverPic,callback);
    }


    @Override
    public void patchUserCoverPhoto(@Part("cover_photo") TypedFile coverPhoto,Callback<StatusResponse> callback) {
        restAdapter.create(RestfulServiceable.class).patchUserCoverPhoto(coverPhoto,callback);
    }

    /**
     * is_public is a plain int, so any value reaches the server; the new visibility comes back as
     * a VisibilityResult.
     */
    @Override
    public void changePrivacy(@Body int is_public,Callback<VisibilityResult> callback) {
        restAdapter.create(RestfulServiceable.class).changePrivacy(is_public, callback);
    }

    /**
     * Album-level version of changePrivacy, with the album key as the extra path value.
     */
    @Override
    public void changeAlbumPrivacy(@Path("pk") String pk,@Body int is_public, Callback<VisibilityResult> callback) {
        restAdapter.create(RestfulServiceable.class).changeAlbumPrivacy(pk, is_public, callback);
    }

    /**
     * Sending and resending the verification code share the same argument and reply types and
     * differ only in the interface method.
     */
    @Override
    public void sendVerificationCode(@Body String phoneno,Callback<StatusResponse> callback) {
        restAdapter.create(RestfulServiceable.class).sendVerificationCode(phoneno,callback);
    }
    @Override
    public void resendVerificationCode(@Body String phoneno,Callback<StatusResponse> callback) {
        restAdapter.create(RestfulServiceable.class).resendVerificationCode(phoneno,callback);
    }

}
