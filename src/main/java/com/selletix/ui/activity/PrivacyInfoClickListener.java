/*
 * Shows a cancelable dialog explaining public and private albums, the two texts separated by a
 * blank line. Its OK listener does nothing, so OK and cancel both just close the dialog.
 */
package com.selletix.ui.activity;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.selletix.hindsites.R;

class PrivacyInfoClickListener implements View.OnClickListener {
	final MyAlbumsSettings activity;

	PrivacyInfoClickListener(MyAlbumsSettings ctx) {
		activity = ctx;
	}
	
	@Override
	public void onClick(View arg0) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.StyleDialog);
		builder.setMessage(
						activity.getString(R.string.public_album)
								+ "\n\n" +activity.getString(R.string.private_album))
				.setCancelable(true)
				.setPositiveButton(android.R.string.ok,
						new PrivacyInfoOkListener(PrivacyInfoClickListener.this));
		builder.show();
	}
}
