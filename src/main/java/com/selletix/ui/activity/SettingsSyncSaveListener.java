/*
 * Save-button handler for the sync-source dialog. It writes the chosen option to the database,
 * updates the status text and asks the settings adapter to redraw.
 */
package com.selletix.ui.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.selletix.db.AlbumDataSource;

class SettingsSyncSaveListener implements DialogInterface.OnClickListener {
    final SettingsItemClickListener parent;
    final AlbumDataSource database;
    final TextView statusText;

    SettingsSyncSaveListener(final SettingsItemClickListener activity_,
                             final AlbumDataSource database_, final TextView statusText_) {
        parent = activity_;
        database= database_;
        statusText = statusText_;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reads the checked row of the dialog's list rather than the which argument, which for a
        // positive button is the button id, not a row.
        int selectedPosition = ((AlertDialog) dialog).
                getListView().getCheckedItemPosition();
        // A position other than 0 or 1, such as no row checked, writes nothing, but the adapter is
        // still notified.
        switch (selectedPosition) {
            case 0:
                database.setAllowSyncOnMobile(true);
                statusText.setText("WiFi and Mobile Data");
                break;
            case 1:
                database.setAllowSyncOnMobile(false);
                statusText.setText("WiFi Only");
                break;
        }
        parent.adapter.notifyDataSetChanged();
    }
}
