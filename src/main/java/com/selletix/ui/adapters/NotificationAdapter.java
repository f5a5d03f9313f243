/*
 * Binds notification rows, each an Album2 record whose getters carry notification data.
 * getLastSyncTime serves as the id for the delete and mark-seen calls, getPhotoCount is a type
 * code, and getPosition picks the background. Each bind asks the database for the message text.
 * With text, the row gets it plus a background, a thumbnail chosen by type code, a click listener
 * and a date; without it, the notification is removed. Thumbnails load through Glide, cropped to a
 * circle and sized to a square computed once in the constructor.
 */
package com.selletix.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.selletix.db.Album2;
import com.selletix.db.AlbumDataSource;
import com.selletix.db.Contact;
import com.selletix.hindsites.R;
import com.selletix.utils.FileUtils;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.StringUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationViewHolder> {

    final Context context;
    Activity activity;
    final List<Album2> notifications;
    HindSitesLogger logger;

    /**
     * These are static, so every NotificationAdapter shares one size and each new instance
     * overwrites it from its own display metrics.
     */
    private static int thumbWidth, thumbHeight;
    /**
     * Read only by the constructor to derive the thumbnail size.
     */
    private final DisplayMetrics displayMetrics;

    public NotificationAdapter(Context context, List<Album2> notifications, Activity activity) {
        this.context = context;
        this.activity = activity;
        this.notifications = notifications;
        logger = new HindSitesLogger(this.getClass().toString());
        displayMetrics = context.getResources().getDisplayMetrics();
        // The cast applies to the product, so a density of 1.5 gives 48 pixels and 2.75 gives 88.
        thumbWidth = (int) (displayMetrics.density * 32);
        thumbHeight = thumbWidth;
    }

    /**
     * Returns the layout id as the single view type that every row uses.
     */
    @Override
    public int getItemViewType(int position) {
        return R.layout.notification_item;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_item, parent, false);

        return new NotificationViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder viewHolder, int position) {
        Album2 notification = notifications.get(position);
        AlbumDataSource db = AlbumDataSource.getInstance(this.context);
        try
        {
            // Opens the data source for this bind; the finally block closes it whatever happens.
            db.open();
            String messageText = db.buildNotificationMessage(notification);

            if (messageText != null) {
                viewHolder.messageView.setText(messageText);
                // A getPosition of 1 gets a white background and any other value light grey. The
                // colour is set on every bind, so recycled rows don't keep the old one.
                if (notification.getPosition() != 1) {
                    viewHolder.notificationLayout.setBackgroundColor(Color.LTGRAY);
                } else {
                    viewHolder.notificationLayout.setBackgroundColor(Color.WHITE);
                }

                loadThumbnail(notification, viewHolder.displayImage);

                // The listener keeps this data source so it can mark the notification seen on
                // click.
                viewHolder.notificationLayout.setOnClickListener(
                        new NotificationClickListener(this, db, notification));
                long timestamp = notification.getUpdatedTime();
                String datestring;
                // Today's notifications show only the time, such as 03:45PM. Earlier ones from
                // this year show day and month, and older ones add the year.
                if(StringUtils.isToday(timestamp)){
                    datestring = StringUtils.formatDate(timestamp,"hh:mma");
                }else if(StringUtils.isThisYear(timestamp)){
                    datestring = StringUtils.formatDate(timestamp,"dd MMM");
                }else{
                    datestring = StringUtils.formatDate(timestamp,"dd MMM yyyy");
                }
                viewHolder.timeView.setText(datestring);
            }else{
                // Notifications without a message text are removed: from the database here, and
                // from the list once the layout pass that binds this row is over
                db.deleteNotificationById(notification.getLastSyncTime());
                new Handler(Looper.getMainLooper()).post(new NotificationRemover(this, notification));
            }
        }catch(SQLException e)
        {
            // On a failed query nothing is set, so a recycled holder keeps whatever an earlier
            // bind put in its views.
            e.printStackTrace();
        }
        finally { db.close(); }
    }

    private void loadThumbnail(Album2 notification, ImageView displayImage) {
        // Type codes 1 to 4, 6 and 7 load the album cover, 5 a user's picture, 8 and 9 the photo,
        // and 10 a placeholder. Any other code loads nothing and leaves the view's previous image.
        switch(notification.getPhotoCount()){

            case 1:
                loadAlbumCover(notification, displayImage);
                break;
            case 2:
                loadAlbumCover(notification, displayImage);
                break;
            case 3:
                loadAlbumCover(notification, displayImage);
                break;
            case 4:
                loadAlbumCover(notification, displayImage);
                break;
            case 5:
                loadUserImage(notification, displayImage);
                break;
            case 6:
                loadAlbumCover(notification, displayImage);
                break;
            case 7:
                loadAlbumCover(notification, displayImage);
                break;
            case 8:
                loadPhotoImage(notification, displayImage);
                break;
            case 9:
                loadPhotoImage(notification, displayImage);
                break;
            case 10:
                loadDefaultImage(notification, displayImage);
                break;

        }
    }

    private void loadDefaultImage(Album2 notification, ImageView displayImage){
        // Loads the bundled contact placeholder, circle-cropped at the thumbnail size.
        Glide.with(context).load(R.drawable.placeholder_for_contact).override(thumbWidth, thumbHeight).bitmapTransform(new CropCircleTransformation(context)).into(displayImage);
    }

    private void loadUserImage(Album2 notification, final ImageView displayImage){
        AlbumDataSource db = AlbumDataSource.getInstance(context);
        try {
            db.open();
            // Here getName holds the key used to look up the user.
            Contact external = db.getUserByGoogleId(notification.getName());
            if(external != null){
                String description = external.getDescription();
                if(!StringUtils.isNullOrEmpty(description)){
                    // A description naming a local file loads that file; anything else is handed
                    // to Glide as a string to load.
                    if (FileUtils.isLocalFile(description)){
                        File file = new File(description);
                        Glide.with(context).load(file).placeholder(R.drawable.placeholder_for_contact).override(thumbWidth, thumbHeight).bitmapTransform(new CropCircleTransformation(context)).into(displayImage);
                    }else{
                        Glide.with(context).load(description).placeholder(R.drawable.placeholder_for_contact).override(thumbWidth, thumbHeight).bitmapTransform(new CropCircleTransformation(context)).into(displayImage);
                    }
                }
                // The listener is set whenever the user is found, even if the description is empty
                // and no picture was loaded.
                displayImage.setOnClickListener(new UserClickListener(this, external));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }finally {db.close();}
    }

    private void loadPhotoImage(Album2 notification, final ImageView displayImage){
        AlbumDataSource db = AlbumDataSource.getInstance(context);

        try {
            db.open();
            // Here getDate holds the photo id. A value of 0 means no photo, and the view is left
            // unchanged.
            if(notification.getDate() != 0){
                String path = db.getPhoto(notification.getDate()).getThumbnailUrl();
                // If the thumbnail path exists on disk it is loaded. Otherwise the photo's
                // location is loaded instead, which queries the photo a second time.
                boolean firebaseDatabase = (new File(path)).exists();
                if(firebaseDatabase){
                    File file = new File(path);
                    Glide.with(context).load(file).centerCrop().override(thumbWidth, thumbHeight).bitmapTransform(new CropCircleTransformation(context)).into(displayImage);
                }else{
                    Glide.with(context).load(db.getPhoto(notification.getDate()).getLocation()).centerCrop().override(thumbWidth, thumbHeight).bitmapTransform(new CropCircleTransformation(context)).into(displayImage);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }finally {db.close();}
    }

    private void loadAlbumCover(Album2 notification, final ImageView displayImage){
        AlbumDataSource db = AlbumDataSource.getInstance(context);
        try {
            db.open();
            // The album's cover key is resolved to its photo's id. An id of -1 from getPhotoIdByServerId means no
            // match and leads to the fallback cover.
            if(db.getAlbum(notification.getId()) != null){
                String coverServerId = db.getAlbum(notification.getId()).getCover();
                String coverPath = null;
                if(coverServerId != null) {
                    long coverPhotoId = db.getPhotoIdByServerId(coverServerId);
                    if(coverPhotoId != -1){
                        coverPath = db.getPhotoLocalPath(coverPhotoId);
                    }
                }
                // The cover file path is used only when it is non-empty. A missing album row
                // leaves the view unchanged, while a missing cover or photo gives the bundled
                // cover.
                if(!StringUtils.isNullOrEmpty(coverPath)){
                    Glide.with(context).load(new File(coverPath)).override(thumbWidth, thumbHeight).centerCrop()
                            .bitmapTransform(new CropCircleTransformation(context)).into(displayImage);
                }else{
                    // The fallback cover is circle-cropped but not resized to the thumbnail size.
                    Glide.with(context).load(R.drawable.cover).bitmapTransform(new CropCircleTransformation(context)).into(displayImage);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }
}
