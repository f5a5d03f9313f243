package com.selletix.ui.activity;

import com.selletix.restful.model.Photo;
import com.selletix.utils.StringUtils;

import java.util.Comparator;

/**
 * Compares creation times of photos and allows the list to be sorted by date descending (newest to oldest)
 */
class PhotoDateDescComparator implements Comparator<Photo> {
    /**
     * the activity the sort is happening in
     */
    final FeedAlbumCarouselActivity activity;

    /**
     * Initalize the comparator with the activity the sort will happen in
     *
     * @param activity FeedAlbumCarouselActivity
     */
    PhotoDateDescComparator(FeedAlbumCarouselActivity activity) {
        this.activity = activity;
    }

    /**
     * @param lhs The first photo for comparison
     * @param rhs The photo opposite lhs for comparison
     * @return 1 if lhs is older than rhs, 0 if lhs is the same date as rhs, -1 if lhs is newer than rhs
     */
    @Override
    public int compare(Photo lhs, Photo rhs) {
        // Orders by getCreationTime(), not the clicked local time the ascending comparator uses,
        // so the two orders are not reverses of each other.
        long lhsLocalTime = StringUtils.parseTimestamp(lhs.getCreationTime());
        long rhsLocalTime = StringUtils.parseTimestamp(rhs.getCreationTime());
        // Signs are swapped from the ascending version, so a later time sorts first, e.g. 2000
        // before 1000.
        return lhsLocalTime < rhsLocalTime ? 1 : (lhsLocalTime > rhsLocalTime) ? -1 : 0;
    }

}
