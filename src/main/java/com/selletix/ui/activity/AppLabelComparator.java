/*
 * Orders ResolveInfo entries case-insensitively by the display label of their app. It looks the
 * labels up through the carousel activity's package manager. The raw compare casts both arguments,
 * so any other element type throws ClassCastException.
 */
package com.selletix.ui.activity;

import android.content.pm.ResolveInfo;

import java.util.Comparator;

class AppLabelComparator implements Comparator {
	final MyAlbumsCarouselActivity activity;
	AppLabelComparator (MyAlbumsCarouselActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int compare(Object object1, Object object2) {
		return compareAppLabels((ResolveInfo) object1, (ResolveInfo) object2);
	}
	
	/**
	 * Both labels are fetched on every comparison, so sorting n entries performs roughly n log n
	 * label lookups.
	 */
	public int compareAppLabels(ResolveInfo ri1, ResolveInfo ri2) {
		String appLabel1 = activity.getPackageManager()
				.getApplicationLabel(ri1.activityInfo.applicationInfo).toString();
		String appLabel2 = activity.getPackageManager()
				.getApplicationLabel(ri2.activityInfo.applicationInfo).toString();
		return appLabel1.compareToIgnoreCase(appLabel2);
	}

	
}
