/*
 * Dismisses the location snackbar when its body is tapped. This path only closes the snackbar and
 * does not trigger its Add Location action.
 */
package com.selletix.ui.activity;

import android.support.design.widget.Snackbar;
import android.view.View;

class SnackbarDismissListener implements View.OnClickListener {
	final AlbumsPageListener owner;
	final Snackbar snackbar;
	
	SnackbarDismissListener (AlbumsPageListener owner, Snackbar snackbar) {
		this.owner = owner;
		this.snackbar = snackbar;
	}

	@Override
	public void onClick(View v) {
		snackbar.dismiss();
		
	}

}
