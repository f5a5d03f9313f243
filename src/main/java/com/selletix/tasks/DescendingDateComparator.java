/*
 * Sorts Photo objects newest first by creation time, parsed with StringUtils.parseTimestamp, and
 * not by the clicked time the ascending comparators use, so the two sort orders use different
 * keys.
 */
package com.selletix.tasks;

import com.selletix.restful.model.Photo;
import com.selletix.utils.StringUtils;

import java.util.Comparator;

class DescendingDateComparator implements Comparator {
    final PhotoListLoadTask owner;

    DescendingDateComparator(PhotoListLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareByDate((Photo) obj1, (Photo) obj2);
    }

    /**
     * The signs are reversed from an ascending comparison, so a later time sorts before an earlier
     * one; equal times return 0.
     */
    public int compareByDate(Photo obj1, Photo obj2) {
        // convert human time to numbers
        long e1 = StringUtils.parseTimestamp(obj1.getCreationTime());
        long e2 = StringUtils.parseTimestamp(obj2.getCreationTime());
        // order by latest photo to earliest photo
        if (e1 < e2)
            return 1;
        else if (e1 > e2)
            return -1;
        return 0;
    }

}
