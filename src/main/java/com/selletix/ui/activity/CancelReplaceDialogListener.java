/*
 * Negative-button listener for the replace-captions prompt. Its body is empty, so choosing it just
 * closes the dialog and leaves the other photos unchanged.
 */
package com.selletix.ui.activity;

import android.content.DialogInterface;

class CancelReplaceDialogListener implements DialogInterface.OnClickListener {
	final CaptionSaveDialogListener parent;
	CancelReplaceDialogListener(CaptionSaveDialogListener parent) {
		this.parent = parent;
	}	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
	
	}

}
