/*
 * Posts a notification for a featured album that shows a downloaded photo. doInBackground fetches
 * the photo by its id through Glide at the requested size and blocks on the background thread
 * until it has it. onPostExecute builds a notification whose expanded view is a custom layout with
 * that photo, the app icon, a fixed title and the given text. The params passed to execute are
 * ignored, and every input comes from the constructor.
 */
package com.selletix.tasks;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selletix.hindsites.R;
import com.selletix.utils.HindSitesLogger;

import java.util.concurrent.ExecutionException;

public class FeaturedAlbumNotifier extends AsyncTask<String, Integer, Bitmap> {
    private final HindSitesLogger logger;
    private final String photoId;
    private final int width;
    private final int height;
    private final PendingIntent contentIntent;
    private final Context context;
    private final String contentText;
    private final int notificationId;

    public FeaturedAlbumNotifier(Context context, String photoId, int width, int height,
                                 PendingIntent contentIntent, String contentText, int notificationId) {
        super();
        this.logger  = new HindSitesLogger(getClass().toString());
        this.context = context;
        this.photoId = photoId;
        this.width = width;
        this.height = height;
        this.contentIntent = contentIntent;
        this.contentText = contentText;
        this.notificationId = notificationId;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        logger.info("new featured album - in do in background");
        try {
            // The server base comes from the albumserver.url system property, with a built-in
            // default, and the photo id goes into the path.
            String url = System.getProperty("albumserver.url", "http://apiv2.photomemo.example") + "/photos/" + photoId + "/getredirect/";
            // get() blocks until Glide finishes, which this background thread allows. Source data
            // is kept in the disk cache, the image is center-cropped to width by height, and the
            // cover drawable is set as the error resource.
            return Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .error(R.drawable.cover)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .centerCrop()
                    .into(width, height)
                    .get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        // An interrupted or failed load returns null, and onPostExecute still receives that null.
        return null;
    }
    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        logger.info("new featured album - on post exec");
        final Notification notification;
        final NotificationManager mNotifyMgr =
                (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        Bitmap icon = BitmapFactory.decodeResource(this.context.getResources(),
                R.drawable.ic_app_icon);
        RemoteViews mNotificationTemplate = new RemoteViews(
                this.context.getPackageName(), R.layout.custom_notification);
        // result is null when the download failed.
        mNotificationTemplate.setImageViewBitmap(R.id.photo, result);
        mNotificationTemplate.setImageViewBitmap(R.id.big_icon, icon);
        mNotificationTemplate.setTextViewText(R.id.title, "PhotoMemo");
        mNotificationTemplate.setTextViewText(R.id.text, contentText);
        // From API level 26 (O), the platform builder with a channel id is used, and earlier
        // versions use the support NotificationCompat builder. Both set the same text, icons,
        // intent and auto-cancel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = new Notification
                    .Builder(context, "default_channel")
                    .setContentText(this.contentText)
                    .setContentTitle("PhotoMemo")
                    .setSmallIcon(R.drawable.ic_stat_small_icon)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    .setLargeIcon(icon)
                    .build();
        } else {
            notification = new NotificationCompat.Builder(this.context)
                    .setContentText(this.contentText)
                    .setContentTitle("PhotoMemo")
                    .setSmallIcon(R.drawable.ic_stat_small_icon)
                    .setContentIntent(this.contentIntent)
                    .setAutoCancel(true)
                    .setLargeIcon(icon)
                    .build();
        }
        // The custom layout replaces only the expanded view; the collapsed view comes from the
        // builder fields above.
        notification.bigContentView = mNotificationTemplate;
        // Posting again with the same notificationId replaces the earlier notification that has
        // that id.
        mNotifyMgr.notify(this.notificationId, notification);
    }
}
