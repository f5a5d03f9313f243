/*
 * Opens the Place Picker for a single photo. The bounds run from its stored coordinates to a point
 * 0.01 degrees further north and east. It starts the picker with request code 1, which the
 * activity can tell apart from the caption picker's codes 2 and 3.
 */
package com.selletix.ui.activity;

import android.content.DialogInterface;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.selletix.db.Photo;

class PlacePickerClickListener implements DialogInterface.OnClickListener {
	final MyAlbumsCarouselActivity activity;
	final Photo photo;
	PlacePickerClickListener (MyAlbumsCarouselActivity activity, Photo photo) {
		this.activity = activity;
		this.photo = photo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			activity.googleApiClient.connect();		
			LatLng led = new LatLng(photo.getLatitude(), photo.getLongitude());
			// 0.01 degrees is about 1.1 km of latitude: a photo at 48.00, 2.00 gives bounds up to
			// 48.01, 2.01, ten times tighter than the caption picker's 0.1.
			double radiusDegrees = 0.01;
			LatLng furthestEnd = new LatLng(photo.getLatitude() + radiusDegrees, photo.getLongitude() + radiusDegrees);
			PlacePicker.IntentBuilder intentBuilder = new PlacePicker.IntentBuilder();
			LatLngBounds bounds = new LatLngBounds(led, furthestEnd);
			intentBuilder.setLatLngBounds(bounds);
			activity.startActivityForResult(intentBuilder.build(activity), 1);
		} catch (GooglePlayServicesRepairableException ex) {
			ex.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException ex) {
			ex.printStackTrace();
		}							
	}
}
