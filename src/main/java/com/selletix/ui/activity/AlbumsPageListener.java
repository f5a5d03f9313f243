/*
 * Watches the albums pager and acts only when the page at index 2 is selected. It first dismisses
 * and clears any pending static callback on the activity. It then counts the album's posted photos
 * and how many of them carry coordinates. If some or all lack a location, it shows a five-second
 * snackbar: tapping its body dismisses it, and its yellow Add Location action opens the carousel
 * of unlocated photos. The other pager callbacks have empty bodies.
 */
package com.selletix.ui.activity;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;

import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;

import java.sql.SQLException;

class AlbumsPageListener implements ViewPager.OnPageChangeListener {

	final MyAlbumsActivity activity;
	
	AlbumsPageListener(MyAlbumsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int page) {
		// Only the third page triggers the location check; selecting any other page does nothing.
		if (page == 2) {
			if (MyAlbumsActivity.callback != null) {
				MyAlbumsActivity.callback.onDismiss();
				MyAlbumsActivity.clearCallback();
			}
			String geoLabel = null;
			boolean show = false;
			// Both counts start at zero, so if opening the database or the first query throws, the
			// snackbar logic below sees 0 of 0 and shows nothing.
			long geotaggedPhotoCount = 0;
			long totalPhotoCount = 0;
			AlbumDataSource database = AlbumDataSource.getInstance(activity.getApplicationContext());
			try {
				database.open();
				totalPhotoCount = database.getPostedPhotoCount(activity.albumId);
				int ownedPhotoCount = database.countPostedPhotosWithLatLng(activity.albumId);
				geotaggedPhotoCount = ownedPhotoCount;
			} catch (SQLException ex) {
				ex.printStackTrace();
			} finally {
				database.close();
			}
			// Offer to add locations when some or all photos of the album have none
			if (geotaggedPhotoCount < totalPhotoCount && geotaggedPhotoCount != 0) {
				geoLabel = activity.geotagSnackbarMessage(geotaggedPhotoCount, totalPhotoCount);
				show = true;
			} else if (geotaggedPhotoCount == 0 && totalPhotoCount != 0) {
				geoLabel = activity.getString(R.string.snackbar_no_geotag);
				show = true;
			}
			// For example, 3 of 10 geotagged gives the partial message built by the activity, and
			// 0 of 10 gives the no-geotag string. 10 of 10, or an empty album, leaves show false.
			if (show) {
				final Snackbar snackbar = Snackbar
						.make(activity.getWindow().getDecorView().findViewById(android.R.id.content), geoLabel, Snackbar.LENGTH_LONG);
				// The 5000 ms duration replaces the LENGTH_LONG passed to make, so the snackbar
				// stays up for five seconds.
				snackbar.setDuration(5000);
				// Tapping the snackbar body only dismisses it; it does not open the carousel.
				snackbar.getView().setOnClickListener(new SnackbarDismissListener(this, snackbar));
				snackbar.setActionTextColor(Color.YELLOW);
				snackbar.setAction("Add Location", new OpenPhotosCarouselListener(this));
				snackbar.show();
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

		
	}

}
