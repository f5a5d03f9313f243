/*
 * Broadcast receiver that marks stored notifications of one type as seen each time it fires; the
 * type comes from the intent's "type" int extra.
 */
package com.selletix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selletix.db.AlbumDataSource;

import java.sql.SQLException;

//on dismiss
// Clear this notification from the current list of notifications
public class NotificationDismissedReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive( Context context, Intent intent )
    {
        AlbumDataSource albumDataSource = AlbumDataSource.getInstance(context);
        try {
            albumDataSource.open();
            // A missing "type" extra falls back to 1. The data source must be opened before this
            // query, and finally closes it even when open throws.
            int type = intent.getIntExtra("type", 1);
            albumDataSource.markNotificationsSeenByType(type);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            albumDataSource.close();
        }
    }
}
