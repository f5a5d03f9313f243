package com.selletix.hindsites;

import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.selletix.utils.NetworkUtils;

/**
 * Keeps MainActivity.currentPage up to date and runs the feed-page work when index 1 is selected.
 */
class MainPageChangeListener implements ViewPager.OnPageChangeListener {

    final MainActivity activity;

    MainPageChangeListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {


        // Only index 1 gets the network toast and the pending listener.
        if (position == 1) {
            // On changing to photo feed page
            // Check network connection is active. If not show a toast
            if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
                Toast.makeText(activity.getApplicationContext(),
                        "Check your internet connection.",
                        Toast.LENGTH_SHORT).show();
            }
            // Notify a waiting listener once and clear it
            if (MainActivity.syncListener != null) {
                // Cleared right after running, so each registered listener fires at most once.
                MainActivity.syncListener.onComplete();
                MainActivity.clearSyncListener();
            }
        }
        // Written after the listener runs, so code inside onComplete still sees the previous page
        // through isAlbumPageSelected.
        MainActivity.currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
