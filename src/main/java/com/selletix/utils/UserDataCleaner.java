/*
 * Opens the album data source and gives the stored self email to Crashlytics as the user email; a
 * SQLException is printed and the call returns normally.
 */
package com.selletix.utils;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.selletix.db.AlbumDataSource;

import java.sql.SQLException;

public class UserDataCleaner {
    public static void clearUserData(Context context) {
        AlbumDataSource dataSource = AlbumDataSource.getInstance(context);
        try {
            dataSource.open();
            Crashlytics.setUserEmail(dataSource.getSelfEmail());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
