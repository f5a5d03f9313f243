/*
 * When the bound dialog is dismissed, whether by a button or by cancelling, it asks the albums
 * activity to request location settings.
 */
package com.selletix.ui.activity;

import android.content.DialogInterface;

class AlbumsDismissListener  implements DialogInterface.OnDismissListener {
	final MyAlbumsActivity activity;
	AlbumsDismissListener (MyAlbumsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.requestLocationSettings(); 
	}

}
