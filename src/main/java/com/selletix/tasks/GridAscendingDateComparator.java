/*
 * Sorts Photo objects earliest first by local clicked time converted with
 * StringUtils.toEpochMillis; PhotoGridLoadTask sorts its decoded album photos with it before
 * building the adapter.
 */
package com.selletix.tasks;

import com.selletix.restful.model.Photo;
import com.selletix.utils.StringUtils;

import java.util.Comparator;

class GridAscendingDateComparator implements Comparator {
    final PhotoGridLoadTask owner;

    GridAscendingDateComparator(PhotoGridLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareByDate((Photo) obj1, (Photo) obj2);
    }

    /**
     * Explicit comparisons return -1, 1 or 0 without subtracting longs; equal times give 0, and
     * Collections.sort then keeps those photos in their decoded order.
     */
    public int compareByDate(Photo obj1, Photo obj2) {
        // convert human time to numbers
        long e1 = StringUtils.toEpochMillis(obj1.getClickedTimeLocal());
        long e2 = StringUtils.toEpochMillis(obj2.getClickedTimeLocal());
        // order by earliest photo to latest photo
        if (e1 < e2)
            return -1;
        else if (e1 > e2)
            return 1;
        return 0;
    }

}
