package com.selletix.ui.adapters;

import com.selletix.db.Album2;

/**
 * Posted from a bind, because the adapter may not change while the list lays out. Takes the
 * notification out of the list, unless an earlier post already did.
 */
class NotificationRemover implements Runnable {
    final NotificationAdapter adapter;
    final Album2 notification;

    NotificationRemover(NotificationAdapter adapter, Album2 notification) {
        this.adapter = adapter;
        this.notification = notification;
    }

    @Override
    public void run() {
        int position = adapter.notifications.indexOf(notification);
        if (position != -1) {
            adapter.notifications.remove(position);
            adapter.notifyItemRemoved(position);
        }
    }
}
