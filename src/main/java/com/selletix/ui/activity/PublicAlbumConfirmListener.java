/*
 * On yes in the make-public dialog, starts ChangePrivacyTask with value 1 for the activity's album
 * and hands it the switch. execute uses AsyncTask's default executor, not the thread pool.
 */
package com.selletix.ui.activity;

import android.content.DialogInterface;

import com.selletix.tasks.ChangePrivacyTask;

class PublicAlbumConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final PublicAlbumCheckedListener publicAlbumListener;

	PublicAlbumConfirmListener(PublicAlbumCheckedListener listener) {
		publicAlbumListener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new ChangePrivacyTask(publicAlbumListener.activity
				.getApplicationContext(), 1,
				publicAlbumListener.activity,
				publicAlbumListener.activity.albumId,
				publicAlbumListener.activity.publicAlbumSwitch).execute();
	}
}
