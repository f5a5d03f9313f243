/*
 * Routes taps on the settings list by row position, from 0 to 8; any other position does nothing.
 * Most rows start another screen or call an activity method. Row 4 opens a sync-source dialog
 * seeded from the database, and row 5 gates the QR scanner behind the camera permission. The
 * adapter is kept so that the dialog's save listener can refresh the list.
 */
package com.selletix.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.ui.adapters.SettingsAdapter;

import java.sql.SQLException;

class SettingsItemClickListener implements AdapterView.OnItemClickListener {
    final SettingsActivity activity;
    final SettingsAdapter adapter;

    SettingsItemClickListener(SettingsActivity activity_, SettingsAdapter adapter_) {
        activity = activity_;
        adapter = adapter_;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The cases depend on the order of rows in the list; adding or moving a row changes which
        // action each position triggers.
        switch (position) {
            case 0:
                // Row 0 opens the support web page in whatever app handles a view intent for it.
                Uri uri = Uri.parse("http://www.photoapp.example/support");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
                break;
            case 1:
                Intent profileIntent = new Intent(activity.getApplicationContext(), ProfileActivity.class);
                activity.startActivity(profileIntent);
                break;
            case 2:
                Intent checklistIntent = new Intent(activity.getApplicationContext(), FeatureChecklistActivity.class);
                // Started for a result with request code 1, as is the product tour at row 6.
                activity.startActivityForResult(checklistIntent, 1);
                break;
            case 3:
                Intent notificationsIntent = new Intent(activity.getApplicationContext(), NotificationsActivity.class);
                activity.startActivity(notificationsIntent);
                break;
            case 4:
                // Option order matters: index 0 means mobile data is allowed and index 1 means
                // WiFi only, both here and in SettingsSyncSaveListener.
                final CharSequence[] sync_sources = {"WiFi and Mobile Data ", "WiFi Only"};
                final AlbumDataSource database = AlbumDataSource.getInstance(activity.getApplicationContext());
                try {
                    // The data source is opened before the setting is read, and it is handed,
                    // still open, to the save listener, which writes to it later.
                    database.open();
                    int selection;
                    // Preselects the current setting; for example, with mobile sync off the dialog
                    // opens with WiFi Only checked at index 1.
                    if (database.isAllowSyncOnMobile()) {
                        selection = 0;
                    } else {
                        selection = 1;
                    }
                    // The save listener updates this subText view after a choice is saved.
                    final TextView statusText = (TextView) activity.findViewById(R.id.subText);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.StyleDialog);
                    builder.setTitle("Sync Photos Via ");
                    builder.setSingleChoiceItems(sync_sources, selection, new SettingsSyncChoiceListener(this));
                    builder.setPositiveButton("SAVE", new SettingsSyncSaveListener(this, database,statusText));
                    builder.setNegativeButton("CANCEL", new SettingsSyncCancelListener(this));
                    builder.show();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                // Check Permission
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                            1);
                } else {
                    activity.startQrScan();
                }
                break;
            case 6:
                Intent tourIntent = new Intent(activity.getApplicationContext(), ProductTourActivity.class);
                activity.startActivityForResult(tourIntent, 1);
                break;
            case 7:
               activity.openMarketPage();
                break;
            case 8:
                activity.sendFeedbackEmail();
                break;
        }
    }
}
