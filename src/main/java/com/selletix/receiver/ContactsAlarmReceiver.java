/*
 * Broadcast receiver that starts a ContactsSyncTask each time it fires, but only while
 * READ_CONTACTS is granted; without that permission the broadcast is ignored and nothing retries
 * it.
 */
package com.selletix.receiver;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.selletix.tasks.ContactsSyncTask;
import com.selletix.utils.HindSitesLogger;

public class ContactsAlarmReceiver extends BroadcastReceiver {

    private HindSitesLogger logger = new HindSitesLogger(getClass().toString());

    @Override
    public void onReceive(final Context context, Intent intent) {
        logger.log("in receive here");
        int hasRecordPermission = android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS);
        if (hasRecordPermission == PackageManager.PERMISSION_GRANTED) {
            ContactsSyncTask contactsSyncTask = new ContactsSyncTask(context);
            // executeOnExecutor with the thread pool lets this task run alongside other AsyncTasks
            // instead of queuing behind them on the default serial executor.
            contactsSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
