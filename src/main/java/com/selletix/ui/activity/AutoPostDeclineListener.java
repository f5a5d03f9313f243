/*
 * Turns the auto-share switch back off when the user picks the negative button in the auto-post
 * confirmation dialog.
 */
package com.selletix.ui.activity;

import android.content.DialogInterface;

class AutoPostDeclineListener implements DialogInterface.OnClickListener {
	final AutoPostCheckedListener autoPostListener;
	
	AutoPostDeclineListener(AutoPostCheckedListener listener) {
		autoPostListener = listener;
	}
	
	@Override
	public void onClick(DialogInterface d, int w) {
		autoPostListener.activity.autoShareSwitch.setChecked(false);
	}
}
