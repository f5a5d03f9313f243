/*
 * Opens the notifications screen when the unseen-count text in MainActivity's menu is tapped, in
 * the same way the icon listener does.
 */
package com.selletix.hindsites;

import android.content.Intent;
import android.view.View;

import com.selletix.ui.activity.NotificationsDisplayActivity;

class NotificationTextClickListener implements View.OnClickListener {

    final MainActivity activity;

    NotificationTextClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        Intent notificationIntent = new Intent(activity.getApplicationContext(),
                NotificationsDisplayActivity.class);
        activity.startActivity(notificationIntent);
    }

}
