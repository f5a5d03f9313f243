package com.selletix.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;

import com.selletix.db.Album2;
import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.receiver.NotificationDismissedReceiver;
import com.selletix.tasks.FeaturedAlbumNotifier;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Posts the app's notifications. An album notification (Album2) is first stored in the
 * notifications table; the Android notification of its type (1 for own and contributed albums,
 * 2 for viewed albums and the feed) then lists every unseen row of that type, with the text from
 * buildNotificationMessage. Dismissing it marks those rows seen through
 * NotificationDismissedReceiver.
 */
public class NotificationHelper {

    /**
     * Types 1 and 2 use their type as notification id; text and featured notifications have their
     * own ids.
     */
    private static final int TEXT_NOTIFICATION_ID = 3;
    private static final int FEATURED_NOTIFICATION_ID = 4;

    /**
     * Stores the notification and shows the unseen notifications of its type, unless the user
     * turned that type off in the settings.
     */
    public static void showNotification(Album2 notification, PendingIntent contentIntent, Context context) {
        AlbumDataSource dataSource = AlbumDataSource.getInstance(context);
        try {
            dataSource.open();
            storeNotification(dataSource, notification);

            int type = notification.getStatus();
            boolean show;
            String tone;
            List<Album2> unseen;
            if (type == 2) {
                show = dataSource.isShowViewerNotification();
                tone = dataSource.getSelfViewerTone();
                unseen = dataSource.getUnseenNotificationsTypeTwo();
            } else {
                show = dataSource.isShowContributorNotification();
                tone = dataSource.getSelfContributorTone();
                unseen = dataSource.getUnseenNotificationsTypeOne();
            }
            if (!show) {
                return;
            }

            List<String> messages = new ArrayList<>();
            for (Album2 row : unseen) {
                String message = dataSource.buildNotificationMessage(row);
                if (message != null) {
                    messages.add(message);
                }
            }
            if (messages.isEmpty()) {
                return;
            }

            NotificationCompat.Builder builder = newBuilder(context, contentIntent);
            if (messages.size() == 1) {
                builder.setContentText(messages.get(0));
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(messages.get(0)));
            } else {
                String summary = messages.size() + " new notifications";
                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                for (String message : messages) {
                    inboxStyle.addLine(message);
                }
                inboxStyle.setSummaryText(summary);
                builder.setContentText(summary);
                builder.setNumber(messages.size());
                builder.setStyle(inboxStyle);
            }
            if (!StringUtils.isNullOrEmpty(tone)) {
                builder.setSound(Uri.parse(tone));
            } else {
                builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
            }

            Intent dismissIntent = new Intent(context, NotificationDismissedReceiver.class);
            dismissIntent.putExtra("type", type);
            builder.setDeleteIntent(PendingIntent.getBroadcast(context, type, dismissIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT));

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(type, builder.build());
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            dataSource.close();
        }
    }

    /**
     * Shows a plain text notification; nothing is stored.
     */
    public static void showNotification(String message, PendingIntent contentIntent, Context context) {
        NotificationCompat.Builder builder = newBuilder(context, contentIntent)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setDefaults(NotificationCompat.DEFAULT_SOUND);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(TEXT_NOTIFICATION_ID, builder.build());
    }

    /**
     * Shows a featured album with its photo through FeaturedAlbumNotifier, which loads the photo
     * in the background. The image is the screen width and a third of its height.
     */
    public static void showFeaturedAlbumNotification(String title, String photoId, PendingIntent contentIntent,
                                                     Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        new FeaturedAlbumNotifier(context, photoId, displayMetrics.widthPixels, displayMetrics.heightPixels / 3,
                contentIntent, title, FEATURED_NOTIFICATION_ID).execute();
    }

    private static NotificationCompat.Builder newBuilder(Context context, PendingIntent contentIntent) {
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_app_icon);
        return new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_stat_small_icon)
                .setLargeIcon(icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
    }

    /**
     * Writes the row with the insertNotification overload that holds the fields
     * buildNotificationMessage reads for this code and type. An unseen code-5 row of the same album
     * and sender is counted up instead of adding another row.
     */
    private static void storeNotification(AlbumDataSource dataSource, Album2 n) {
        int code = n.getPhotoCount();
        int type = n.getStatus();
        switch (code) {
            case 10:
                dataSource.insertNotification(n.getName(), n.getCoverUrl(), type, code);
                break;
            case 11:
                dataSource.insertNotification(n.getCoverUrl(), n.getDescription(), n.getUrl(), type, code);
                break;
            case 6:
            case 12:
                dataSource.insertNotification(n.getId(), n.getUrl(), n.getCoverUrl(), n.getName(), type, code);
                break;
            case 3:
            case 4:
                dataSource.insertNotification(n.getId(), n.getName(), n.getDescription(), type, code);
                break;
            case 8:
                dataSource.insertNotification(n.getId(), n.getName(), n.getDate(), n.getCoverUrl(), type, code);
                break;
            case 9:
                if (type == 2) {
                    dataSource.insertNotification(n.getName(), n.getDescription(), n.getCoverUrl(), n.getUrl(),
                            type, code);
                } else {
                    dataSource.insertNotification(n.getId(), n.getName(), n.getDate(), n.getCoverUrl(), n.getUrl(),
                            type, code);
                }
                break;
            case 5:
                if (type == 2) {
                    dataSource.insertNotification(n.getUrl(), n.getCoverUrl(), type, code, null);
                } else {
                    Album2 match = n.getName() != null ? dataSource.findMatchingNotification(n) : null;
                    if (match != null) {
                        dataSource.incrementNotificationCount(match, n.getCount());
                    } else {
                        dataSource.insertNotification(n.getId(), n.getName(), n.getCount(), type, code);
                    }
                }
                break;
            default:
                if (type == 2) {
                    // Invited to view: the sender's name is in the description, the album name in
                    // the cover url and the server album id in the url.
                    dataSource.insertNotification(n.getCoverUrl(), n.getDescription(), n.getUrl(), type, code);
                } else {
                    dataSource.insertNotification(n.getId(), n.getName(), type, code);
                }
                break;
        }
    }
}
