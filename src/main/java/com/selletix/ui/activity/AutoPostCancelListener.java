/*
 * Turns the auto-share switch back off when the auto-post confirmation dialog is dismissed by
 * cancelling rather than by a button.
 */
package com.selletix.ui.activity;

import android.content.DialogInterface;

class AutoPostCancelListener implements DialogInterface.OnCancelListener {
	final AutoPostCheckedListener autoPostListener;
	
	AutoPostCancelListener(AutoPostCheckedListener listener) {
		autoPostListener = listener;
	}
	
	@Override
	public void onCancel(DialogInterface arg0) {
		autoPostListener.activity.autoShareSwitch.setChecked(false);
	}
}
