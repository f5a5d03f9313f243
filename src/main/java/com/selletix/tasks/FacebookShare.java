/*
 * Posts a link for one album photo to the signed-in user's Facebook feed through a blocking Graph
 * API request, then updates the local album database. shareToFacebook builds the link first;
 * buildAlbumLink opens and closes the AlbumDataSource itself. On success it reopens the data
 * source to set the to-be-posted flags for the photo's owner. On an error response it hands a
 * ShowNoInternetToast to the main looper instead.
 */
package com.selletix.tasks;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.selletix.db.AlbumDataSource;
import com.selletix.db.Photo;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.StringUtils;

import java.sql.SQLException;

public class FacebookShare {

    private final long albumId;
    private final AccessToken accessToken;
    private final Photo user;
    private final HindSitesLogger logger = new HindSitesLogger(getClass().getSimpleName());
    final Context context;

    public FacebookShare(Context context, long albumId, AccessToken accessToken, Photo user) {
        this.context = context;
        this.albumId = albumId;
        this.accessToken = accessToken;
        this.user = user;
    }

    public void shareToFacebook() {
        Bundle params = new Bundle();
        String link = buildAlbumLink();
        // A null link means the album lookup threw SQLException, and nothing is posted then.
        if (link == null) {
            return;
        }
        params.putString("link", link);

        GraphRequest request = new GraphRequest(
                accessToken,
                "/me/feed",
                params,
                HttpMethod.POST);
        // executeAndWait holds the calling thread for the whole network round trip, so
        // shareToFacebook must be called off the main thread.
        GraphResponse response = request.executeAndWait();
        logger.debug("graph response : " + response);
        if (response.getError() == null) {
            AlbumDataSource albumDataSource = AlbumDataSource.getInstance(context);
            try {
                albumDataSource.open();
                albumDataSource.setPhotoToBePostedFlags(user.getOwnerId());

            } catch (SQLException sqle) {
                sqle.printStackTrace();

            } finally {
                albumDataSource.close();
            }

        } else {
            // A Toast must be shown from a thread with a Looper, and this method runs on its
            // caller's thread, so the Runnable is posted to the main looper.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable showNoInternet = new ShowNoInternetToast(this);
            mainHandler.post(showNoInternet);
        }
    }

    private String buildAlbumLink() {
        AlbumDataSource ads = AlbumDataSource.getInstance(context);
        String albumTitle = "";
        String albumUserId = null;
        try {
            ads.open();
            albumUserId = ads.getAlbum(albumId).getServerAlbumId();
            albumTitle =ads.getAlbum(albumId).getAlbumName();

        } catch (SQLException sqle) {
               sqle.printStackTrace();
               return null;

        } finally {
            ads.close();
        }
        // Example: server album id 42, title "Summer Trip" and caption "abc" give a link ending in
        // /42/summer-trip/photos/abc.
        return "http://albums.example/albums/" + albumUserId +  "/" + slugify(albumTitle) + "/photos/" + user.getCaption();
    }

    private String slugify(String input) {
        // Only spaces become hyphens before lower-casing; other characters pass through unchanged,
        // and null or empty input gives "".
        return StringUtils.isNullOrEmpty(input) ? "" : input.replace(" ", "-").toLowerCase();
    }


}
