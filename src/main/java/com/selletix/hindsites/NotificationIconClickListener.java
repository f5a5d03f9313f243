/*
 * Opens the notifications screen when the badge icon in MainActivity's menu is tapped, starting it
 * through the activity passed at construction.
 */
package com.selletix.hindsites;

import android.content.Intent;
import android.view.View;

import com.selletix.ui.activity.NotificationsDisplayActivity;

class NotificationIconClickListener implements View.OnClickListener {

    final MainActivity activity;

    NotificationIconClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        Intent notificationIntent = new Intent(activity.getApplicationContext(),
                NotificationsDisplayActivity.class);
        activity.startActivity(notificationIntent);
    }

}
