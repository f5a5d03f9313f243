/*
 * Handles the public-album switch. With a network, turning it on opens a non-cancelable dialog:
 * yes starts ChangePrivacyTask with 1, and no turns the switch off. Turning it off starts
 * ChangePrivacyTask with 0 at once. Without a network it shows a toast and reverts the switch.
 */
package com.selletix.ui.activity;

import android.support.v7.app.AlertDialog;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.tasks.ChangePrivacyTask;
import com.selletix.utils.NetworkUtils;

class PublicAlbumCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final MyAlbumsSettings activity;

	PublicAlbumCheckedListener(MyAlbumsSettings ctx) {
		activity = ctx;
	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
			if (isChecked) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setCancelable(false);
				builder.setMessage(
								activity.getString(R.string.public_album)
										+ "\n\n" +activity.getString(R.string.sure))
						.setPositiveButton(android.R.string.yes,
								new PublicAlbumConfirmListener(
										PublicAlbumCheckedListener.this))
						.setNegativeButton(android.R.string.no,
								new PublicAlbumCancelListener(
										PublicAlbumCheckedListener.this));
				builder.show();
			} else {
				new ChangePrivacyTask(activity.getApplicationContext(), 0,
						activity, activity.albumId,
						activity.publicAlbumSwitch).execute();
			}
		} else {
			Toast.makeText(activity.getApplicationContext(),
					R.string.toast_no_internet, Toast.LENGTH_SHORT).show();
			// The listener is detached while the switch is flipped back, so the revert does not
			// reenter this method and toast again; it is reattached afterwards.
			activity.publicAlbumSwitch.setOnCheckedChangeListener(null);
			activity.publicAlbumSwitch.setChecked(!isChecked);
			activity.publicAlbumSwitch.setOnCheckedChangeListener(this);
		}
	}
}
