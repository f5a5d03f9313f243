package com.selletix.ui.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.af;
import android.support.v4.app.ar;

import com.selletix.ui.album.TutorialFragment;

/**
 * Adapter for HindSites tutorial PagerAdapter
 */
public class MainPagerAdapter extends ar {

    public MainPagerAdapter(af fm) {
        super(fm);

    }

    @Override
    public Fragment a(int position) {
        // Each call builds a new fragment, and the page index goes in the "position" argument.
        Bundle args = new Bundle();
        args.putInt("position", position);

        Fragment fragment = new TutorialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //4 views
    @Override
    public int b() {
        return 4;
    }
}
