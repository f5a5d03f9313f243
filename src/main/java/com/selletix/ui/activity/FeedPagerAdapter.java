/*
 * Supplies one SinglePhotoFragment per photo to a view pager, putting the photo and the activity's
 * origin flags into the fragment's arguments. The pager asks for pages by position on demand, and
 * the state-saving base class may destroy pages and rebuild them from these arguments.
 */
package com.selletix.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selletix.restful.model.Photo;
import com.selletix.ui.album.SinglePhotoFragment;

import java.util.List;

class FeedPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
    final FeedCarouselActivity activity;
    private final List<Photo> photos;


    public FeedPagerAdapter(FeedCarouselActivity activity, android.support.v4.app.FragmentManager fm, List photos) {
        super(fm);
        this.activity = activity;
        this.photos = photos;
    }

    // fragment for the page at the given position
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new SinglePhotoFragment();
        Bundle args = new Bundle();
        // The photo is stored as a Serializable, so Photo must stay serializable. The position
        // must lie in 0..size-1 or the list lookup throws.
        args.putSerializable("photo", photos.get(position));
        args.putBoolean("fromFeed", activity.fromFeed);
        args.putBoolean("fromNotification", activity.fromNotification);
        // The content string is added only for notification launches; for other launches the key
        // is absent from the bundle.
        if (activity.fromNotification) {
            args.putString("content", activity.content);
        }
        fragment.setArguments(args);
        return fragment;
    }

    // item position: always POSITION_NONE
    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager rebuild all pages on notifyDataSetChanged
        // instead of keeping old fragments.
        return -2;
    }

    // page count
    @Override
    public int getCount() {
        return photos.size();
    }
}
