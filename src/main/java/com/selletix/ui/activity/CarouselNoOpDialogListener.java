/*
 * Dialog button listener for the carousel whose click body is empty, so pressing the button only
 * closes the dialog.
 */
package com.selletix.ui.activity;

import android.content.DialogInterface;

class CarouselNoOpDialogListener implements DialogInterface.OnClickListener {
	final MyAlbumsCarouselActivity activity;
	CarouselNoOpDialogListener (MyAlbumsCarouselActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
