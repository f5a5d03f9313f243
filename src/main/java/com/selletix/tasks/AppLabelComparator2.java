/*
 * Sorts share targets alphabetically by application label, ignoring case, for the share dialog
 * built by LoadUserCallback.
 */
package com.selletix.tasks;

import android.content.pm.ResolveInfo;

import java.util.Comparator;

class AppLabelComparator2 implements Comparator<ResolveInfo> {

        final LoadUserCallback owner ;

        AppLabelComparator2(LoadUserCallback owner) {
            this.owner = owner;
        }

    @Override
    public int compare(ResolveInfo o1, ResolveInfo o2) {
        return compareLabels(o1, o2);
    }

    public int compareLabels(ResolveInfo o1, ResolveInfo o2) {

        // Labels are looked up through the owner task's activity's PackageManager on every
        // comparison and are not cached.
        String label1 = owner.task.activity.getPackageManager().getApplicationLabel(o1.activityInfo.applicationInfo).toString();
        String label2 = owner.task.activity.getPackageManager().getApplicationLabel(o2.activityInfo.applicationInfo).toString();
        return label1.compareToIgnoreCase(label2);
    }

}
