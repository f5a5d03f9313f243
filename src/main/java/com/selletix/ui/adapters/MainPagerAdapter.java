/*
 * Supplies the pages of a four-page tutorial pager, each a new TutorialFragment given its page
 * position as an argument.
 */
package com.selletix.ui.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selletix.ui.album.TutorialFragment;

/**
 * Adapter for HindSites tutorial PagerAdapter
 */
public class MainPagerAdapter extends FragmentStatePagerAdapter {

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);

    }

    /**
     * FragmentStatePagerAdapter may destroy pages that are off screen and call this again later,
     * so each call builds a fresh fragment and TutorialFragment gets its page only from the
     * "position" argument.
     */
    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);

        Fragment fragment = new TutorialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //4 views
    @Override
    public int getCount() {
        // Positions passed to getItem are therefore 0 to 3.
        return 4;
    }
}
