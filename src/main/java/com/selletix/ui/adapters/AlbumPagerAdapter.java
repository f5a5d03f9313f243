package com.selletix.ui.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selletix.ui.album.GalleryFragment;
import com.selletix.ui.album.MapClusterFragment;
import com.selletix.ui.album.StoryFragment2;

/**
 * The Gallery, Story and Map tabs of a local album. Each fragment gets the album id; the map also
 * gets the action bar height. The activity type the album screen passes does not change the tabs.
 */
public class AlbumPagerAdapter extends FragmentStatePagerAdapter {

    private final CharSequence[] titles;
    private final int actionBarHeight;
    private final long albumId;
    private final boolean fromNotification;

    public AlbumPagerAdapter(FragmentManager fm, CharSequence[] titles, int activityType, int actionBarHeight,
                             long albumId, boolean fromNotification) {
        super(fm);
        this.titles = titles;
        this.actionBarHeight = actionBarHeight;
        this.albumId = albumId;
        this.fromNotification = fromNotification;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putLong("albumID", albumId);
        bundle.putBoolean("fromNotification", fromNotification);
        Fragment fragment;
        if (position == 0) {
            fragment = new GalleryFragment();
        } else if (position == 1) {
            fragment = new StoryFragment2();
        } else {
            bundle.putInt("actionBarHeight", actionBarHeight);
            fragment = new MapClusterFragment();
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }
}
