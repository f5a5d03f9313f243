/*
 * Confirms a photo delete from the carousel. With deleteAlbum set, it hands the photo list,
 * position and album id to a background DeletePhotoTask. Otherwise it deletes the photo at that
 * position from the database, removes it from the activity's list and finishes the carousel. It
 * then reopens either a new carousel on the remaining photos or, if none remain, the albums screen
 * as the root of a fresh task.
 */
package com.selletix.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.selletix.db.AlbumDataSource;
import com.selletix.tasks.DeletePhotoTask;

import java.io.Serializable;
import java.sql.SQLException;

class DeletePhotoDialogListener implements DialogInterface.OnClickListener {
	final MyAlbumsCarouselActivity activity;
	final boolean deleteAlbum;
	final int position;
	
	DeletePhotoDialogListener (MyAlbumsCarouselActivity activity, boolean deleteAlbum, int position) {
		this.activity = activity;
		this.deleteAlbum = deleteAlbum;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// deleteAlbum selects the task path; what that task removes is decided inside
		// DeletePhotoTask.
		if (deleteAlbum) {
			DeletePhotoTask task = new DeletePhotoTask(activity.getApplicationContext(), activity.photos, position,
					activity, activity.albumId);
			task.execute();
		} else {
			AlbumDataSource database = AlbumDataSource.getInstance(activity.getApplicationContext());
			try {
				database.open();
				database.deletePhotoById(activity.photos.get(position).getOwnerId());
				// The list is trimmed only after the row delete returns, so a SQLException leaves
				// both the list and the open carousel as they were.
				activity.photos.remove(position);
				activity.finish();
				if (!activity.photos.isEmpty()) {
					Intent carouselIntent = new Intent(activity.getApplicationContext(), MyAlbumsCarouselActivity.class);
					carouselIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle extras = new Bundle();
					extras.putInt("activityType", 1);
					// The new carousel opens one photo earlier: deleting position 3 reopens it at
					// position 2.
					extras.putInt("position", position - 1);
					extras.putLong("albumID", activity.albumId);
					// The cast requires the list's runtime class to be Serializable, otherwise it
					// throws ClassCastException. The whole remaining list travels inside the
					// photoObject bundle.
					extras.putSerializable("photoList", (Serializable) activity.photos);
					carouselIntent.putExtra("photoObject", extras);
					activity.startActivity(carouselIntent);
				} else {
					Intent albumIntent = new Intent(activity.getApplicationContext(), MyAlbumsActivity.class);
					// CLEAR_TASK together with NEW_TASK clears the existing task first, so the
					// albums screen becomes the root and Back does not return to the deleted
					// carousel.
					albumIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					Bundle extras = new Bundle();
					extras.putInt("activityType", 1);
					extras.putLong("albumID", activity.albumId);
					albumIntent.putExtras(extras);
					activity.startActivity(albumIntent);
				}
				
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
			
		}
	}

}
