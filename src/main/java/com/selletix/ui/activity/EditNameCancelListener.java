/*
 * Leaves the negative button with no action; AlertDialog still dismisses itself after the click.
 */
package com.selletix.ui.activity;

import android.content.DialogInterface;

class EditNameCancelListener implements
		android.content.DialogInterface.OnClickListener {
	final EditNameClickListener parent;
	
	EditNameCancelListener(EditNameClickListener p) {
		parent = p;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
	}	
}
