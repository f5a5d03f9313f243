/*
 * Opens the Place Picker from the caption dialog, positioned near the photo location the activity
 * reports as nearest. It connects the activity's Google API client and builds bounds from that
 * location to a point 0.1 degrees further north and east. It then starts the picker for a result,
 * with a request code that tells the activity whether a typed caption was kept. Play Services
 * errors are only printed, and no picker opens.
 */
package com.selletix.ui.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.selletix.utils.StringUtils;

class CaptionPlacePickerClickListener implements DialogInterface.OnClickListener {
	final MyAlbumsCarouselActivity activity;
	final EditText captionInput;
	CaptionPlacePickerClickListener (MyAlbumsCarouselActivity activity, EditText captionInput) {
		this.activity = activity;
		this.captionInput = captionInput;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		LatLng nearestLatLng = null;
		try {
			// connect() on a GoogleApiClient is asynchronous, and the picker launch below does not
			// wait for it.
			activity.googleApiClient.connect();	
			nearestLatLng = activity.getNearestPhotoLocation();			
			// The nearest location is the south-west corner, and the north-east corner is 0.1
			// degrees further on each axis. For 48.0, 2.0 that gives 48.1, 2.1, about 11 km
			// further north.
			double radiusDegrees = 0.1;
			LatLng furthestEnd = new LatLng(nearestLatLng.latitude + radiusDegrees, nearestLatLng.longitude + radiusDegrees);
			activity.logger.log("neartest photo " + nearestLatLng);
			PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
			LatLngBounds bounds = new LatLngBounds(nearestLatLng, furthestEnd);
			builder.setLatLngBounds(bounds);	
			// Request code 3 when no caption was entered, 2 when a caption is kept for the result
			if (StringUtils.isNullOrEmpty(captionInput.getText().toString()) == true) {
				activity.logger.log("caption is empty.." + captionInput.getText().toString());
				activity.startActivityForResult(builder.build(activity), 3);
			} else {
				activity.startActivityForResult(builder.build(activity), 2);
				// startActivityForResult returns at once, so the typed caption is stored on the
				// activity before the picker's result comes back. This happens only on the
				// request-code-2 path.
				activity.originalCaption = captionInput.getText().toString();
				activity.logger.log("caption is not empty.." + captionInput.getText().toString());
			}	
		} catch (GooglePlayServicesRepairableException ex) {
			ex.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException ex) {
			ex.printStackTrace();
		}	
	}
}
