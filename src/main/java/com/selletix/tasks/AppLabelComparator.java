/*
 * Sorts share targets by the app label the package manager gives for each one's application,
 * ignoring case, for ShareDialogListener's list of apps. The untyped compare casts both arguments
 * to ResolveInfo and delegates.
 */
package com.selletix.tasks;

import android.content.pm.ResolveInfo;

import java.util.Comparator;

class AppLabelComparator implements Comparator {

    final ShareDialogListener outer;

    AppLabelComparator(ShareDialogListener outer) {
        this.outer = outer;
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        return compareLabels((ResolveInfo) arg0, (ResolveInfo) arg1);
    }

    /**
     * Both labels are looked up again on every comparison.
     */
    public int compareLabels(ResolveInfo obj1, ResolveInfo obj2) {

        String name1 = outer.callback.parent.activity.getPackageManager().getApplicationLabel(obj1.activityInfo.applicationInfo).toString();
        String name2 = outer.callback.parent.activity.getPackageManager().getApplicationLabel(obj2.activityInfo.applicationInfo).toString();

        return name1.compareToIgnoreCase(name2);
    }
}
