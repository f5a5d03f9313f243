/*
 * Opens what a tapped notification points to. It first marks the notification seen by the id from
 * getLastSyncTime. It then switches on the type code from getPhotoCount to start a screen or task,
 * filling intent extras from Album2 getters whose meaning depends on the code. Codes 2, 3, 4, 6
 * and 7 open the album info screen; 1 and 5 open or fetch the album; 8 and 9 open a single photo;
 * 10 and 12 open a profile; and 11 opens the album fetch screen. Codes outside 1 to 12 are only
 * marked seen.
 */
package com.selletix.ui.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selletix.db.Album2;
import com.selletix.db.AlbumDataSource;
import com.selletix.tasks.LoadPhotoTask;
import com.selletix.ui.activity.GetAlbumBlobActivity;
import com.selletix.ui.activity.MyAlbumsActivity;
import com.selletix.ui.activity.MyAlbumsCarouselActivity;
import com.selletix.ui.activity.MyAlbumsInfoActivity;
import com.selletix.ui.activity.ProfileActivity;

class NotificationClickListener implements View.OnClickListener{

    final NotificationAdapter adapter;
    final AlbumDataSource database;
    final Album2 notification;

    NotificationClickListener(NotificationAdapter adapter, AlbumDataSource database, Album2 notification) {
        this.adapter = adapter;
        this.database = database;
        this.notification = notification;
    }

    @Override
    public void onClick(View view){
        // This runs before the switch, so every tap marks the notification seen, even for a code
        // no case handles.
        database.markNotificationSeen(notification.getLastSyncTime());

        switch (notification.getPhotoCount()) {
            case 1:
                // A status of 1 opens the album through its local id from getId. Any other status
                // starts GetAlbumBlobActivity with getUrl as the album id and getCoverUrl as its
                // name, both passed as strings.
                if (notification.getStatus() == 1) {
                    Intent syncActivityIntent = new Intent(adapter.context, MyAlbumsActivity.class);
                    Bundle syncIntentExtras = new Bundle();
                    // These keys must match what MyAlbumsActivity reads: activityType as an int,
                    // albumID as a long and fromNotification as a boolean.
                    syncIntentExtras.putInt("activityType", 1);
                    syncIntentExtras.putLong("albumID", notification.getId());
                    syncIntentExtras.putBoolean("fromNotification", true);
                    syncActivityIntent.putExtras(syncIntentExtras);
                    // Started from the adapter's activity, while the intent itself is built with
                    // the adapter's context.
                    adapter.activity.startActivity(syncActivityIntent);
                }else {
                    Intent getAlbumActivityIntent = new Intent(adapter.context, GetAlbumBlobActivity.class);
                    Bundle blobIntentExtras = new Bundle();
                    blobIntentExtras.putString("albumID", notification.getUrl());
                    blobIntentExtras.putString("albumName", notification.getCoverUrl());
                    getAlbumActivityIntent.putExtras(blobIntentExtras);
                    adapter.activity.startActivity(getAlbumActivityIntent);
                }
                break;

            case 2:
                // Codes 2, 3, 4, 6 and 7 all build the same intent: the info screen with the local
                // album id.
                Intent albumInfoIntent = new Intent(adapter.context, MyAlbumsInfoActivity.class);
                Bundle extras4 = new Bundle();
                extras4.putLong("albumID", notification.getId());
                albumInfoIntent.putExtras(extras4);
                adapter.activity.startActivity(albumInfoIntent);
                break;

            case 3:
                Intent albumInfoIntent2 = new Intent(adapter.context, MyAlbumsInfoActivity.class);
                Bundle extras3 = new Bundle();
                extras3.putLong("albumID", notification.getId());
                albumInfoIntent2.putExtras(extras3);
                adapter.activity.startActivity(albumInfoIntent2);
                break;

            case 4:
                Intent albumInfoIntent1 = new Intent(adapter.context, MyAlbumsInfoActivity.class);
                Bundle extr = new Bundle();
                extr.putLong("albumID", notification.getId());
                albumInfoIntent1.putExtras(extr);
                adapter.activity.startActivity(albumInfoIntent1);
                break;

            case 5:
                // Uses the same branching as code 1: status 1 opens the album, and any other
                // status fetches it by getUrl.
                if (notification.getStatus() == 1) {
                    Intent syncActivityIntent = new Intent(adapter.context, MyAlbumsActivity.class);
                    Bundle syncIntentExtras = new Bundle();
                    syncIntentExtras.putInt("activityType", 1);
                    syncIntentExtras.putLong("albumID", notification.getId());
                    syncIntentExtras.putBoolean("fromNotification", true);
                    syncActivityIntent.putExtras(syncIntentExtras);
                    adapter.activity.startActivity(syncActivityIntent);
                }else {
                    Intent getAlbumActivityIntent = new Intent(adapter.context, GetAlbumBlobActivity.class);
                    Bundle blobIntentExtras = new Bundle();
                    blobIntentExtras.putString("albumID", notification.getUrl());
                    blobIntentExtras.putString("albumName", notification.getCoverUrl());
                    getAlbumActivityIntent.putExtras(blobIntentExtras);
                    adapter.activity.startActivity(getAlbumActivityIntent);
                }
                break;

            case 6:
                Intent albumInfoIntent5 = new Intent(adapter.context, MyAlbumsInfoActivity.class);
                Bundle extras5 = new Bundle();
                extras5.putLong("albumID", notification.getId());
                albumInfoIntent5.putExtras(extras5);
                adapter.activity.startActivity(albumInfoIntent5);
                break;

            case 7:
                Intent albumInfoIntent6 = new Intent(adapter.context, MyAlbumsInfoActivity.class);
                Bundle extras6 = new Bundle();
                extras6.putLong("albumID", notification.getId());
                albumInfoIntent6.putExtras(extras6);
                adapter.activity.startActivity(albumInfoIntent6);
                break;

            case 8:
                Intent carouselIntent = new Intent(adapter.context, MyAlbumsCarouselActivity.class);
                Bundle extras1 = new Bundle();
                // A one-element list with position 0 opens the carousel on just this photo, whose
                // id comes from getDate.
                long photoID[] = {notification.getDate()};
                adapter.logger.log(" Photo ID " + notification.getDate());
                extras1.putLongArray("photoIDList", photoID);
                extras1.putInt("position", 0);
                extras1.putLong("albumID", notification.getId());
                extras1.putBoolean("fromNotification", true);
                // getCoverUrl supplies the name put in front of the text; for example, a value X
                // gives "X liked this photo".
                extras1.putString("content", notification.getCoverUrl() + " liked this photo");
                // Carries the type code, 8 here, along with the photo extras.
                extras1.putInt("code", notification.getPhotoCount());
                // The extras go in as one nested Bundle under "photoObject", not through
                // putExtras, so the carousel must read them with that key.
                carouselIntent.putExtra("photoObject", extras1);
                adapter.activity.startActivity(carouselIntent);
                break;

            case 9:
                // With status 1 the photo opens in the carousel with comment text. Otherwise
                // LoadPhotoTask gets getDescription, getCoverUrl and getUrl, and no screen is
                // started here.
                if (notification.getStatus() == 1) {
                    Intent carouselIntent1 = new Intent(adapter.context, MyAlbumsCarouselActivity.class);
                    Bundle extras2 = new Bundle();
                    long photoIDs[] = {notification.getDate()};
                    extras2.putLongArray("photoIDList", photoIDs);
                    extras2.putInt("position", 0);
                    extras2.putLong("albumID", notification.getId());
                    extras2.putBoolean("fromNotification", true);
                    // With getCoverUrl X and getUrl Nice, this reads: X commented "Nice".
                    extras2.putString("content", notification.getCoverUrl() + " commented \"" + notification.getUrl() + "\"");
                    extras2.putInt("code", notification.getPhotoCount());
                    carouselIntent1.putExtra("photoObject", extras2);
                    adapter.activity.startActivity(carouselIntent1);
                }else {
                    LoadPhotoTask loadPhotoTask = new LoadPhotoTask(adapter.context, notification.getDescription(),
                            notification.getCoverUrl(), notification.getUrl());
                    loadPhotoTask.execute();
                }
                break;

            case 10:
                Intent profileIntent = new Intent(adapter.context, ProfileActivity.class);
                Bundle profileExtras = new Bundle();
                // getName is passed as the profile's email extra.
                profileExtras.putString("email", notification.getName());
                profileIntent.putExtras(profileExtras);
                adapter.activity.startActivity(profileIntent);
                break;



            // Opens the album fetch screen with no status check, using getUrl and getCoverUrl as
            // in the other branch of code 1.
            case 11:
                Intent getAlbumIntent = new Intent(adapter.context, GetAlbumBlobActivity.class);
                Bundle extr1 = new Bundle();
                extr1.putString("albumID", notification.getUrl());
                extr1.putString("albumName", notification.getCoverUrl());
                getAlbumIntent.putExtras(extr1);
                adapter.activity.startActivity(getAlbumIntent);
                break;

            case 12:
                // Builds the same profile intent as code 10.
                Intent profileIntent2 = new Intent(adapter.context, ProfileActivity.class);
                Bundle profileExtras2 = new Bundle();
                profileExtras2.putString("email", notification.getName());
                profileIntent2.putExtras(profileExtras2);
                adapter.activity.startActivity(profileIntent2);
                break;
        }
    }
}
