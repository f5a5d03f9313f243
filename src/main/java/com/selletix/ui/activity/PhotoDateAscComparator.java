package com.selletix.ui.activity;

import com.selletix.restful.model.Photo;
import com.selletix.utils.StringUtils;

import java.util.Comparator;

/**
 * Compares clickedTimeLocals of photos and allows the list to be sorted by date ascending (oldest to newest)
 */
class PhotoDateAscComparator implements Comparator<Photo> {
    /**
     * The activity that the sort is happening in
     */
    final FeedAlbumCarouselActivity activity;

    /**
     * Initalize this with the activity the sort is happening in
     *
     * @param activity The activity that the sort is happening in
     */
    PhotoDateAscComparator(FeedAlbumCarouselActivity activity) {
        // Only stored; compare() does not use the activity.
        this.activity = activity;
    }

    /**
     * @param lhs The first photo for comparison
     * @param rhs The photo opposite lhs for comparison
     * @return -1 if lhs is older than rhs, 0 if lhs is the same date as rhs, 1 if lhs is newer than rhs
     */
    @Override
    public int compare(Photo lhs, Photo rhs) {
        long lhsLocalTime = StringUtils.toEpochMillis(lhs.getClickedTimeLocal());
        long rhsLocalTime = StringUtils.toEpochMillis(rhs.getClickedTimeLocal());
        // Explicit comparisons rather than subtraction: casting a long difference to int can
        // overflow and flip the sign. Equal times give 0, so a stable sort keeps their original
        // order.
        return lhsLocalTime < rhsLocalTime ? -1 : (lhsLocalTime > rhsLocalTime) ? 1 : 0;
    }
}
