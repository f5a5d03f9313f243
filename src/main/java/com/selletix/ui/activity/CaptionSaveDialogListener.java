/*
 * Saves the caption and description typed in the photo edit dialog. Each field that differs from
 * the photo's current value is written to the database, flagged as modified, and copied onto the
 * in-memory Photo. Then the carousel adapter is refreshed and a sync is requested. If the caption
 * changed and occurrence checking is on, it looks up other album photos with the old caption. If
 * there are any and that caption was not empty, it asks whether to replace them all, passing the
 * database instance and both captions to ReplaceCaptionsDialogListener.
 */
package com.selletix.ui.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.selletix.db.AlbumDataSource;
import com.selletix.db.Photo;
import com.selletix.hindsites.R;
import com.selletix.utils.StringUtils;

import java.sql.SQLException;
import java.util.List;

class CaptionSaveDialogListener implements DialogInterface.OnClickListener {
	final MyAlbumsCarouselActivity activity;
	final EditText captionInput;
	final Photo photo;
	/**
	 * When false, a changed caption is saved without offering to update other photos that shared
	 * the old caption.
	 */
	final boolean checkOccurrences;
	final EditText descriptionInput;	
	
	CaptionSaveDialogListener (MyAlbumsCarouselActivity activity, Photo photo, EditText captionInput, 
			EditText descriptionInput, boolean checkOccurrences) {
		this.activity = activity;
		this.photo = photo;
		this.captionInput = captionInput;
		this.descriptionInput = descriptionInput;
		this.checkOccurrences = checkOccurrences;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Captured before any update, so the later query searches for photos that still carry the
		// caption being replaced.
		String initialCaption = photo.getAlbumName();
		AlbumDataSource database = AlbumDataSource.getInstance(activity.getApplicationContext());
		try {
			database.open();
			String finalCaption = captionInput.getText().toString();
			String finalDescription = descriptionInput.getText().toString();
			// The photo's album-name field holds its caption here. An unchanged caption skips the
			// write, the modified flag and the replace prompt.
			if (!StringUtils.areEqual(photo.getAlbumName(), finalCaption)) {
				database.setPhotoCaption(photo.getOwnerId(), captionInput.getText().toString());
				database.markCaptionModified(photo.getOwnerId());
				photo.setAlbumName(captionInput.getText().toString());
				String newCaption = captionInput.getText().toString();
				List<Photo> listWithCaption = database.getPhotosByAlbumAndCaption(activity.albumId, initialCaption);
				if (checkOccurrences) {
					String message = "We found " + listWithCaption.size() + " more occurrences of " + initialCaption + ".\n" +
							"Should we replace all those occurrences by " + newCaption;
					// For example, if old caption "Beach" is renamed "Coast" and 2 matches are
					// found, the prompt says 2 more occurrences were found. Zero matches, or an
					// empty old caption, shows no prompt.
					if (listWithCaption.size() > 0 && !StringUtils.isNullOrEmpty(initialCaption)) {
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, R.style.StyleDialog);
						alertDialog.setTitle(activity.getString(R.string.title_replace_caption));
						alertDialog.setMessage(message);
						alertDialog.setPositiveButton(android.R.string.yes, new ReplaceCaptionsDialogListener(this, database, initialCaption, newCaption));
						alertDialog.setNegativeButton(activity.getString(R.string.button_no_thanks), new CancelReplaceDialogListener(this));
						alertDialog.show();
					}	
				}
			}
			// The description lives in the photo's title field and is compared and saved
			// independently of the caption.
			if (!StringUtils.areEqual(photo.getTitle(), finalDescription)) {
				database.setPhotoDescription(photo.getOwnerId(), descriptionInput.getText().toString());
				database.markDescriptionModified(photo.getOwnerId());
				photo.setTitle(descriptionInput.getText().toString());
			}				
			// These two calls run even when neither field changed, so every save redraws the pager
			// and requests a sync unless a SQLException was thrown earlier.
			activity.pagerAdapter.notifyDataSetChanged();
			activity.requestSync();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			database.close();
		}
		
			
	}
	
}
