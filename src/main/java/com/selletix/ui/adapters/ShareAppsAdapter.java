package com.selletix.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.selletix.db.Album;
import com.selletix.db.AlbumDataSource;
import com.selletix.db.Photo;
import com.selletix.hindsites.R;
import com.selletix.tasks.FacebookShare;
import com.selletix.utils.StringUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

/**
 * The apps a photo or a link can be shared to. A photo goes to the chosen app as an image with its
 * caption; to Facebook it is posted as a link to the photo, after a login with publish permission
 * whose result the activity passes on to callbackManager. A link goes to the chosen app as text.
 */
public class ShareAppsAdapter extends ShareAppListAdapter {

    static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    Photo photo;
    LoginManager loginManager;
    CallbackManager callbackManager;
    String link;

    public ShareAppsAdapter(Context context, List<ResolveInfo> apps, Photo photo, Activity activity,
                            LoginManager loginManager, CallbackManager callbackManager) {
        super(apps, context, activity);
        this.photo = photo;
        this.loginManager = loginManager;
        this.callbackManager = callbackManager;
    }

    /**
     * Shares the album link; the album's local id is kept as contactId.
     */
    public ShareAppsAdapter(List<ResolveInfo> apps, Context context, Activity activity, long albumId, String link) {
        super(apps, context, activity, albumId);
        this.link = link;
    }

    @Override
    void share(ResolveInfo info) {
        if (photo == null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, link);
            startApp(intent, info);
        } else if (FACEBOOK_PACKAGE.equals(info.activityInfo.packageName)) {
            postToFacebook();
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(photo.getThumbnailUrl())));
            if (!StringUtils.isNullOrEmpty(photo.getAlbumName())) {
                intent.putExtra(Intent.EXTRA_TEXT, photo.getAlbumName());
            }
            startApp(intent, info);
        }
    }

    /**
     * Only a photo already on the server has a link; otherwise a toast says it is not synced.
     */
    private void postToFacebook() {
        if (!isOnServer()) {
            Toast.makeText(context, R.string.toast_photo_not_synced, Toast.LENGTH_SHORT).show();
            return;
        }
        loginManager.registerCallback(callbackManager, new FacebookShareLoginCallback(this));
        loginManager.logInWithPublishPermissions(activity, Arrays.asList("publish_actions"));
    }

    /**
     * The photo's link (FacebookShare) needs the photo's server id, kept in its caption field, and
     * the album's server key.
     */
    private boolean isOnServer() {
        if (StringUtils.isNullOrEmpty(photo.getCaption())) {
            return false;
        }
        String albumKey = null;
        AlbumDataSource dataSource = AlbumDataSource.getInstance(context);
        try {
            dataSource.open();
            Album album = dataSource.getAlbum(photo.getUserId());
            if (album != null) {
                albumKey = album.getServerAlbumId();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            dataSource.close();
        }
        return !StringUtils.isNullOrEmpty(albumKey);
    }

    /**
     * Posts the photo's link to the user's feed off the main thread with FacebookShare, which
     * blocks until the Graph API answers and reports a failure itself.
     */
    static class FacebookPostTask extends AsyncTask<Void, Void, Void> {
        final ShareAppsAdapter adapter;

        FacebookPostTask(ShareAppsAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        protected Void doInBackground(Void... params) {
            new FacebookShare(adapter.context, adapter.photo.getUserId(), AccessToken.getCurrentAccessToken(),
                    adapter.photo).shareToFacebook();
            return null;
        }
    }
}
