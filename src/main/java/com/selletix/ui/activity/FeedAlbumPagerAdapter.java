package com.selletix.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selletix.ui.album.ClusterHostFragment;
import com.selletix.ui.album.PhotoListFragment;
import com.selletix.ui.album.StoryFragment;

/**
 * The three tabs of a server album: Gallery (PhotoListFragment), Story (StoryFragment) and Map
 * (ClusterHostFragment). Each fragment reads the album's stored blob by its server id.
 */
class FeedAlbumPagerAdapter extends FragmentPagerAdapter {

    private final CharSequence[] titles;
    private final int actionBarHeight;
    private final String albumId;

    FeedAlbumPagerAdapter(FragmentManager fm, CharSequence[] titles, int actionBarHeight, String albumId) {
        super(fm);
        this.titles = titles;
        this.actionBarHeight = actionBarHeight;
        this.albumId = albumId;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putString("serverAlbumID", albumId);
        Fragment fragment;
        if (position == 0) {
            fragment = new PhotoListFragment();
        } else if (position == 1) {
            fragment = new StoryFragment();
        } else {
            // The map needs the action bar height to fit the markers below it.
            args.putInt("actionBarHeight", actionBarHeight);
            fragment = new ClusterHostFragment();
        }
        fragment.setArguments(args);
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
