/*
 * Calls the info activity's shareAlbum on click, the same action ShowLessClickListener performs.
 */
package com.selletix.ui.activity;

import android.view.View;

class ShowMoreClickListener implements View.OnClickListener {
	final MyAlbumsInfoActivity activity;

	ShowMoreClickListener(MyAlbumsInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.shareAlbum();
	}
}
