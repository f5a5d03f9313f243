/*
 * Cancel-button handler for the sync-source dialog; it keeps the settings list listener but does
 * nothing on click, so no setting is written.
 */
package com.selletix.ui.activity;

import android.content.DialogInterface;

class SettingsSyncCancelListener implements DialogInterface.OnClickListener {
    final SettingsItemClickListener parent;

    SettingsSyncCancelListener(final SettingsItemClickListener activity_) {
        parent = activity_;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
