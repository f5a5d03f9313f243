/*
 * Broadcast receiver that starts an EngagementNotificationTask on every broadcast, with no
 * permission or network check here.
 */
package com.selletix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.selletix.tasks.EngagementNotificationTask;
import com.selletix.utils.HindSitesLogger;

public class EngagementAlarmReceiver extends BroadcastReceiver {

    private HindSitesLogger logger = new HindSitesLogger(getClass().toString());

    @Override
    public void onReceive(final Context context, Intent intent) {
        logger.log("in receive here");
        EngagementNotificationTask engagementNotificationTask =
                new EngagementNotificationTask(context);
        // The thread pool executor keeps this task from waiting behind other AsyncTasks on the
        // default serial executor.
        engagementNotificationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
