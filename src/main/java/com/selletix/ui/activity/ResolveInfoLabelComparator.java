/*
 * Orders ResolveInfo entries alphabetically, ignoring case, by the label of the application that
 * owns each activity. Labels are looked up through the activity's package manager.
 */
package com.selletix.ui.activity;

import android.content.pm.ResolveInfo;

import java.util.Comparator;

class ResolveInfoLabelComparator implements Comparator {
    final FeedCarouselActivity activity;

    ResolveInfoLabelComparator(FeedCarouselActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareAppLabels((ResolveInfo) o1, (ResolveInfo) o2);
    }

    /**
     * Both labels are looked up again on every comparison. Because case is ignored, "camera" sorts
     * before "Gallery".
     */
    public int compareAppLabels(ResolveInfo a, ResolveInfo b) {
        String aLabel = activity.getPackageManager().getApplicationLabel(
                a.activityInfo.applicationInfo).toString();
        String bLabel = activity.getPackageManager().getApplicationLabel(
                b.activityInfo.applicationInfo).toString();
        return aLabel.compareToIgnoreCase(bLabel);
    }
}
