/*
 * Each time the screen resumes, reads the notifications from the local database, shows them
 * through NotificationAdapter or shows the empty message, and then marks the unseen ones seen in
 * the same database session. onCreate only wires the views and the list layout. All data work
 * happens in onResume, so coming back to the screen rereads the table.
 */
package com.selletix.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.selletix.db.Album2;
import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.ui.adapters.NotificationAdapter;

import java.sql.SQLException;
import java.util.List;

/**
 * The in-app notifications, newest first. Unseen rows are shown highlighted once and then marked
 * seen, which clears the badge count on the main screen.
 */
public class NotificationsDisplayActivity extends AppCompatActivity {

    private RecyclerView notificationList;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications_display);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("Notifications");
        setSupportActionBar(toolbar);

        notificationList = (RecyclerView) findViewById(R.id.notificationList);
        notificationList.setLayoutManager(new LinearLayoutManager(this));
        emptyText = (TextView) findViewById(R.id.message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AlbumDataSource dataSource = AlbumDataSource.getInstance(getApplicationContext());
        try {
            dataSource.open();
            List<Album2> notifications = dataSource.getNotifications();
            // An empty list hides the RecyclerView and shows the message, and a non-empty one does
            // the reverse, so a list emptied since the last resume switches back to the message.
            if (notifications.isEmpty()) {
                notificationList.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            } else {
                emptyText.setVisibility(View.GONE);
                notificationList.setVisibility(View.VISIBLE);
                // A new adapter is set on each resume and replaces the earlier one with the list
                // just read.
                notificationList.setAdapter(new NotificationAdapter(getApplicationContext(), notifications, this));
            }
            // The rows keep the seen state they were read with; getPosition holds the seen flag
            // and getLastSyncTime the notification id.
            for (Album2 notification : notifications) {
                // A flag of 1 means the row is already seen and needs no write. For example, flags
                // 1, 0, 0 cause two markNotificationSeen calls.
                if (notification.getPosition() != 1) {
                    dataSource.markNotificationSeen(notification.getLastSyncTime());
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            dataSource.close();
        }
    }
}
