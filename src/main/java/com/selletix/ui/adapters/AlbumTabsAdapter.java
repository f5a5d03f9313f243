/*
 * Supplies the two pages of an album screen: position 0 is a MyAlbumsFragment and any other
 * position is a FeedFragment, each given the album id under "albumID". Page titles are read from
 * the tabs array by position.
 */
package com.selletix.ui.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selletix.ui.album.FeedFragment;
import com.selletix.ui.album.MyAlbumsFragment;

public class AlbumTabsAdapter extends FragmentStatePagerAdapter {

    private final CharSequence tabs[];
    private final long albumId;

    public AlbumTabsAdapter(FragmentManager fm, CharSequence[] tabs, long albumId) {
        super(fm);
        this.tabs = tabs;
        this.albumId = albumId;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putLong("albumID", albumId);
        Fragment fragment;
        if (position == 0) {
            fragment = new MyAlbumsFragment();
        } else {
            fragment = new FeedFragment();
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs[position];
    }

    /**
     * Fixed at two pages, so tabs must hold at least two titles for getPageTitle to stay in
     * bounds.
     */
    @Override
    public int getCount() {
        return 2;
    }
}
