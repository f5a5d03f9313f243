/*
 * Clicking the bound view empties the caption text field passed to the constructor. The text is
 * set to an empty string, not null.
 */
package com.selletix.ui.activity;

import android.view.View;
import android.widget.EditText;

class ClearTextClickListener implements View.OnClickListener {
	final MyAlbumsCarouselActivity activity;
	final EditText captionInput;
	ClearTextClickListener (MyAlbumsCarouselActivity activity, EditText captionInput) {
		this.activity = activity;
		this.captionInput = captionInput;
	}

	@Override
	public void onClick(View v) {
		captionInput.setText("");
		
	}

}
