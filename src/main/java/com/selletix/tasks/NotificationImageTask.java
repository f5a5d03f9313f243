/*
 * Posts a big-picture notification built from an image file. doInBackground loads the file through
 * Glide as a center-cropped bitmap of the given width and height. onPostExecute then builds the
 * notification with Share and Turn Off actions and posts it under notificationId. The constructor
 * fixes every input, so each instance serves one notification.
 */
package com.selletix.tasks;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.selletix.hindsites.R;
import com.selletix.utils.HindSitesLogger;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class NotificationImageTask extends AsyncTask {
    private final HindSitesLogger logger = new HindSitesLogger(getClass().toString());
    private final Context context;
    private final String imagePath;
    private final int width;
    private final int height;
    private final PendingIntent shareIntent;
    private final PendingIntent turnOffIntent;
    private final String text;
    private final int notificationId;

    @Override
    protected Object doInBackground(Object[] params) {
        // Runs on the background thread, where the blocking Glide load below is allowed.
        return decodeImage();
    }

    @Override
    protected void onPostExecute(Object o) {
        showNotification((Bitmap) o);
    }

    public NotificationImageTask(Context context, String path, int width, int height, PendingIntent share, PendingIntent turnOff, String text, int notificationId) {
        this.context = context;
        this.imagePath = path;
        this.width = width;
        this.height = height;
        this.shareIntent = share;
        this.turnOffIntent = turnOff;
        this.text = text;
        this.notificationId = notificationId;
    }


    /**
     * get() blocks until Glide has decoded and cropped the file to width by height. An interrupt
     * or a load failure returns null, and the notification is then still built with that null
     * picture.
     */
    protected Bitmap decodeImage(String... theUrl) {
        try {
            return Glide.with(context)
                    .load(new File(imagePath))
                    .asBitmap()
                    .centerCrop()
                    .into(width, height)
                    .get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void showNotification(Bitmap bitmap) {
        // This calls AsyncTask's own onPostExecute, which does nothing itself.
        super.onPostExecute(bitmap);

        NotificationManager myNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.BigPictureStyle bp = new NotificationCompat.BigPictureStyle();
        bp.setBigContentTitle("SnapTrail");
        bp.setSummaryText(text);
        bp.bigPicture(bitmap);


        // The app icon becomes the notification's large icon, separate from the small status bar
        // icon.
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_app_icon);

        // Create the Share action
        NotificationCompat.Action shareAction =
                new NotificationCompat.Action.Builder(R.drawable.ic_share_black_36dp,
                        "Share", shareIntent)
                        .build();

        // Create the Turn off action
        NotificationCompat.Action turnOffAction =
                new NotificationCompat.Action.Builder(R.drawable.ic_cancel_black_24dp,
                        "Turn Off",
                        turnOffIntent).build();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_stat_small_icon)
                .setContentTitle("SnapTrail")
                .addAction(shareAction)
                .addAction(turnOffAction)
                .setLargeIcon(logo)
                .setStyle(bp)
                .setContentText(text);

        // Tapping the notification body fires the same shareIntent as the Share action, and
        // auto-cancel dismisses the notification on that tap.
        builder.setContentIntent(shareIntent);
        builder.setAutoCancel(true);

        Notification notificationBuilder = builder.build();
        // Posting with an ID that is already showing replaces that notification instead of adding
        // a second one.
        myNotificationManager.notify(notificationId,
                notificationBuilder);

    }

}
