/*
 * Empty OK handler for the privacy info dialog; the button click still dismisses the dialog.
 */
package com.selletix.ui.activity;

import android.content.DialogInterface;

class PrivacyInfoOkListener implements
		android.content.DialogInterface.OnClickListener {
	final PrivacyInfoClickListener privacyDialogListener;
	
	PrivacyInfoOkListener(PrivacyInfoClickListener listener) {
		privacyDialogListener = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
