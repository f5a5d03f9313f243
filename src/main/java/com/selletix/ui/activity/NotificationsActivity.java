package com.selletix.ui.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Switch;

import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.utils.PreferencesUtils;

import java.sql.SQLException;

/**
 * Notification preferences: the reminder to sync photos, whether contributor and viewer
 * notifications are shown, and the tone of each. A tone picked in the system ringtone picker is
 * stored as its uri.
 */
public class NotificationsActivity extends AppCompatActivity {

    /**
     * Set by the ringtone click listeners; request code 0 is the contributor tone and 1 the viewer
     * tone.
     */
    Intent pickerIntent;
    private AlbumDataSource dataSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("Notifications");
        setSupportActionBar(toolbar);

        // Opened from the camera notification, which is dismissed here.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("notificationKey")) {
            NotificationManager notificationManager = (NotificationManager) getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(extras.getInt("notificationKey"));
        }

        Switch remindSyncSwitch = (Switch) findViewById(R.id.remindSyncSwitch);
        remindSyncSwitch.setChecked(PreferencesUtils.getBoolean(getApplicationContext(), "remindSync", Boolean.FALSE));
        remindSyncSwitch.setOnCheckedChangeListener(new RemindSyncCheckedListener(this));

        Switch contributorSwitch = (Switch) findViewById(R.id.contributorNotificationSwitch);
        Switch viewerSwitch = (Switch) findViewById(R.id.viewerNotificationSwitch);
        // The check listeners write through this instance without opening it again.
        dataSource = AlbumDataSource.getInstance(getApplicationContext());
        try {
            dataSource.open();
            contributorSwitch.setChecked(dataSource.isShowContributorNotification());
            viewerSwitch.setChecked(dataSource.isShowViewerNotification());
            contributorSwitch.setOnCheckedChangeListener(new ContributorNotifyCheckedListener(this, dataSource));
            viewerSwitch.setOnCheckedChangeListener(new ViewerNotifyCheckedListener(this, dataSource));
            bindTonePickers();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            dataSource.close();
        }
    }

    /**
     * Hands the stored tones to the pickers so each opens on the current tone. An empty tone reads
     * as the default notification sound.
     */
    private void bindTonePickers() {
        Uri contributorUri = toneUri(dataSource.getSelfContributorTone());
        Uri viewerUri = toneUri(dataSource.getSelfViewerTone());
        View contributorToneRow = findViewById(R.id.contributorToneRow);
        View viewerToneRow = findViewById(R.id.viewerToneRow);
        contributorToneRow.setOnClickListener(new ContributorRingtoneClickListener(this, contributorUri));
        viewerToneRow.setOnClickListener(new ViewerRingtoneClickListener(this, viewerUri));
    }

    private Uri toneUri(String tone) {
        if (tone == null || tone.length() == 0) {
            return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        return Uri.parse(tone);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
        // No picked uri is stored as an empty tone.
        String tone = uri != null ? uri.toString() : "";
        try {
            dataSource.open();
            switch (requestCode) {
                case 0:
                    dataSource.setSelfContributorTone(tone);
                    break;
                case 1:
                    dataSource.setSelfViewerTone(tone);
                    break;
            }
            bindTonePickers();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            dataSource.close();
        }
    }
}
