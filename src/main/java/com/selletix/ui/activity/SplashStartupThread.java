/*
 * Background startup work for the splash screen. After a one-second pause it opens a referral deep
 * link when no bundle was passed. It then starts a contacts sync if the local contacts table is
 * empty and contacts access is granted. Finally it posts SplashPostStartupRunnable to the UI
 * thread to decide navigation.
 */
package com.selletix.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.appinvite.AppInviteReferral;
import com.selletix.db.AlbumDataSource;
import com.selletix.tasks.ContactsSyncTask;

import java.sql.SQLException;

class SplashStartupThread extends Thread {
    final SplashActivity activity;
    final Bundle bundle;

    SplashStartupThread(final SplashActivity activity_, final Bundle bundle_) {
        super();

        activity = activity_;
        bundle = bundle_;
    }

    public void run() {
        try {
            // If the sleep is interrupted, the stack trace is printed and the finally block still
            // runs the remaining work, just sooner.
            sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // The referral in the launch intent is checked only when no bundle was passed to this
            // thread.
            if (bundle == null) {
                Intent intent = activity.getIntent();
                if (AppInviteReferral.hasReferral(intent)) {
                    activity.openDeepLink(intent);
                }
            }
            AlbumDataSource dataSource = AlbumDataSource.getInstance(activity.getApplicationContext());
            try {
                dataSource.open();
                // Both conditions must hold: an empty contacts table and granted READ_CONTACTS; if
                // contacts are already stored, no sync starts.
                if (dataSource.getAllContacts().isEmpty() && ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    // Sync contacts
                    ContactsSyncTask task = new ContactsSyncTask(activity.getApplicationContext());
                    task.execute();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                // The data source is closed in finally, whether or not opening it or the query
                // failed.
                dataSource.close();
            }
            SplashPostStartupRunnable runnable = new SplashPostStartupRunnable(this);
            // Navigation runs on the UI thread through runOnUiThread, and only after the database
            // has been closed.
            activity.runOnUiThread(runnable);
        }
    }
}
