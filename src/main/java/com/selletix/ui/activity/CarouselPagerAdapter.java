package com.selletix.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selletix.restful.model.Photo;
import com.selletix.ui.album.SinglePhotoFragment;

import java.util.List;

/** Supplies the single photo fragments that the ViewPager is scrolling through */
class CarouselPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
    /** The activity that the scrolling is occuring in */
    final FeedAlbumCarouselActivity activity;

    /** The list of photos within this */
    private final List<Photo> photos;

    /**
     * Initialize with the activity and the photos
     *
     * @param activity For the scrolling activity
     * @param fm FragmentManager of the activity
     * @param photos The photos within the album
     */
    public CarouselPagerAdapter(FeedAlbumCarouselActivity activity, android.support.v4.app.FragmentManager fm, List photos) {
        super(fm);
        this.activity = activity;
        // The list is kept by reference, not copied, so later changes to it show up in the size
        // and in the photos handed out.
        this.photos = photos;
    }

    /**
     * Get the fragment showing the photo at the given index
     *
     * @param index Where the photo is in the list
     * @return A SinglePhotoFragment for that photo
     */
    @Override
    public Fragment getItem(int index) {
        // A new fragment per call. The photo goes in through arguments rather than the constructor
        // because Android rebuilds fragments with the no-argument constructor and restores their
        // arguments.
        Fragment fragment = new SinglePhotoFragment(); // fragment needs to know what photo to load
        Bundle args = new Bundle();
        // Photo must be Serializable, and index must lie within 0 to size - 1.
        args.putSerializable("photo", photos.get(index)); // the single photo at the index we're at
        // fromFeed is read when each fragment is made, so a later change reaches only fragments
        // built after it.
        args.putBoolean("fromFeed", activity.fromFeed);
        fragment.setArguments(args);
        return fragment;
    }

    /** Forces the ViewPager to reload fragments for proper data display */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE
        return -2;
    }

    /**
     * Get the number of images
     */
    @Override
    public int getCount() {
        return photos.size();
    }
}
