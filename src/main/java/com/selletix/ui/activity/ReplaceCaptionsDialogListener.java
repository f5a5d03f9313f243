/*
 * Positive button of the replace-captions prompt. For each album photo still captioned with the
 * old caption, it writes the new caption and the current carousel photo's coordinates, and flags
 * both as modified. It also updates the matching entry in the activity's photo list. Finally it
 * shows a toast, refreshes the pager and requests a sync.
 */
package com.selletix.ui.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.selletix.db.AlbumDataSource;
import com.selletix.db.Photo;
import com.selletix.hindsites.R;
import com.selletix.utils.StringUtils;

class ReplaceCaptionsDialogListener implements DialogInterface.OnClickListener {
	final CaptionSaveDialogListener parent;
	final AlbumDataSource database;
	final String oldCaption;
	final String newCaption;
	ReplaceCaptionsDialogListener(CaptionSaveDialogListener parent, AlbumDataSource database, String oldCaption,
			String newCaption) {
		this.parent = parent;
		this.database = database;
		this.oldCaption = oldCaption;
		this.newCaption = newCaption;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// The query runs again at click time, so it reflects the database as it is when the button
		// is pressed, not when the prompt was built.
		for (Photo p : database.getPhotosByAlbumAndCaption(parent.activity.albumId, oldCaption)) {
			database.setPhotoCaption(p.getOwnerId(), newCaption);
			database.setPhotoLatLng(p.getOwnerId(), parent.activity.currentPhoto.getLatitude().doubleValue(),
					parent.activity.currentPhoto.getLongitude().doubleValue());
			database.markCaptionModified(p.getOwnerId());
			database.markLatLngModified(p.getOwnerId());
			// Photos missing from the activity's list give -1, and only their database rows are
			// changed.
			int pos = StringUtils.indexOfPhoto(parent.activity.photos, p);
			if (pos > -1) {
				// The in-memory caption is copied from the edited photo, which
				// CaptionSaveDialogListener already set to the new caption.
				parent.activity.photos.get(pos).setAlbumName(parent.photo.getAlbumName());
			}
		}	
		Toast.makeText(parent.activity.getApplicationContext(), R.string.toast_updated, Toast.LENGTH_SHORT).show();
		parent.activity.pagerAdapter.notifyDataSetChanged();
		parent.activity.requestSync();
	}

}
