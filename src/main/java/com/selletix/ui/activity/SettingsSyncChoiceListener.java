/*
 * Handler for picking an option in the sync-source dialog; it takes no action, so a choice is
 * stored only when SettingsSyncSaveListener runs.
 */
package com.selletix.ui.activity;

import android.content.DialogInterface;

class SettingsSyncChoiceListener implements DialogInterface.OnClickListener {
    final SettingsItemClickListener parent;

    SettingsSyncChoiceListener(final SettingsItemClickListener activity_) {
       parent = activity_;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
