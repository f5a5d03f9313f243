/*
 * Click handler that starts an AlbumContributorsTask for the activity's album. The views given at
 * construction (a container, a swipe refresh layout and two recycler views) are passed to the task
 * along with the root content view.
 */
package com.selletix.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.selletix.tasks.AlbumContributorsTask;

class ShareAlbumClickListener implements View.OnClickListener {
    final ShareServerAlbumActivity activity;
    final RecyclerView contributorRecycler;
    final RelativeLayout container;
    final RecyclerView albumRecycler;
    final SwipeRefreshLayout swipeRefresh;

    ShareAlbumClickListener(final ShareServerAlbumActivity activity_,
                            final RelativeLayout relativeContainer, final SwipeRefreshLayout swipeRefresh_,
                            final RecyclerView albumRecycler_, final RecyclerView contributorRecycler_) {
        activity = activity_;
        container = relativeContainer;
        swipeRefresh = swipeRefresh_;
        albumRecycler = albumRecycler_;
        contributorRecycler = contributorRecycler_;
    }

    @Override
    public void onClick(View v) {
        // Each click builds a new task because an AsyncTask instance can run only once; repeated
        // clicks each queue a task on the default serial executor.
        AlbumContributorsTask myTask = new AlbumContributorsTask(activity.getApplicationContext(),
                activity.albumId,
                activity.findViewById(android.R.id.content),
                activity,
                container,
                swipeRefresh,
                albumRecycler,
                contributorRecycler
        );
        myTask.execute();
    }
}
