/*
 * Handles the snackbar's Add Location action. It queries the album's posted photos that have no
 * coordinates and opens the carousel on them in add-photos mode, starting at the first one. A
 * SQLException is printed and no carousel opens, and the database is closed either way.
 */
package com.selletix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selletix.db.AlbumDataSource;
import com.selletix.db.Photo;

import java.sql.SQLException;
import java.util.List;

class OpenPhotosCarouselListener implements View.OnClickListener {
	final AlbumsPageListener owner;
	
	OpenPhotosCarouselListener (AlbumsPageListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		AlbumDataSource database = AlbumDataSource.getInstance(owner.activity.getApplicationContext());
		try {
			database.open();
			List<Photo> photos = database.getPostedPhotosWithoutLatLng(owner.activity.albumId);
			Bundle photoObject = new Bundle();
			// The ids are copied in query order into a long array so they fit in a Bundle; an
			// empty result yields an empty array.
			long[] photoIds = new long[photos.size()];
			int counter = 0;
			for (Photo photo : photos) {
				photoIds[counter] = photo.getOwnerId();
				counter++;
			}
			photoObject.putLongArray("photoIDList", photoIds);
			photoObject.putInt("position", 0);
			photoObject.putLong("albumID", owner.activity.albumId);
			// addPhotos marks this id-list launch, whereas the delete path passes a serialized
			// photoList under the same photoObject key.
			photoObject.putBoolean("addPhotos", true);
			Intent carouselIntent = new Intent(owner.activity.getApplicationContext(), MyAlbumsCarouselActivity.class);
			// Starting an activity from the application context, which is not an activity,
			// requires FLAG_ACTIVITY_NEW_TASK.
			carouselIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			carouselIntent.putExtra("photoObject", photoObject);
			owner.activity.getApplicationContext().startActivity(carouselIntent);
		} catch (SQLException ex) {
			ex.printStackTrace();
		} finally {
			database.close();
		}
	}

}
