/*
 * Turns the public-album switch back off when the user answers no in the non-cancelable
 * make-public confirmation dialog.
 */
package com.selletix.ui.activity;

import android.content.DialogInterface;

class PublicAlbumCancelListener implements
		android.content.DialogInterface.OnClickListener {
	final PublicAlbumCheckedListener publicAlbumListener;

	PublicAlbumCancelListener(PublicAlbumCheckedListener listener) {
		publicAlbumListener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		publicAlbumListener.activity.publicAlbumSwitch.setChecked(false);
	}
}
