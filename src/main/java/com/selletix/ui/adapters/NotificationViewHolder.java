/*
 * Holds the four views of one notification_item row. They are found once when the holder is
 * created, so each NotificationAdapter bind can set them directly.
 */
package com.selletix.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selletix.hindsites.R;

public class NotificationViewHolder extends RecyclerView.ViewHolder {

    final NotificationAdapter adapter;
    protected final TextView messageView;
    protected final TextView timeView;
    protected final RelativeLayout notificationLayout;
    protected final ImageView displayImage;

    public NotificationViewHolder(NotificationAdapter adapter, final View itemView) {
        super(itemView);
        this.adapter = adapter;
        // Each cast assumes the view type in the layout, and a different type throws
        // ClassCastException when the holder is created. A missing id leaves the field null.
        messageView = (TextView) itemView.findViewById(R.id.message);
        timeView = (TextView) itemView.findViewById(R.id.commentedTime);
        notificationLayout = (RelativeLayout) itemView.findViewById(R.id.notificationLayout);
        displayImage = (ImageView) itemView.findViewById(R.id.display_image);
    }
}
