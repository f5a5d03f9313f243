package com.selletix.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selletix.hindsites.R;
import com.selletix.tasks.DiscoverLoadTask;
import com.selletix.utils.HindSitesLogger;

/**
 * Public posts of all users, newest first, with a row of people to follow above them. The first
 * page and the suggestions come from DiscoverLoadTask; pulling down reloads the newest posts and
 * scrolling near the end loads older ones (DiscoverRefreshTask).
 */
public class DiscoverActivity extends android.support.v7.app.AppCompatActivity {

    final HindSitesLogger logger = new HindSitesLogger(getClass().getSimpleName());

    /**
     * Handed to the tasks started by the listeners.
     */
    DiscoverActivity self;
    RecyclerView discoverCardList;
    SwipeRefreshLayout swipeContainer;
    LinearLayoutManager layoutManager;

    /**
     * Paging state kept by DiscoverScrollListener: hasMore is true while a page load is pending,
     * and page is the item count when the last load finished. hasMore starts as true, so paging
     * waits until the item count first grows past page.
     */
    int lastVisibleItem, totalItemCount, cardCount;
    int page = 0;
    int itemOffset = 0;
    boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover);
        self = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle(getString(R.string.title_activity_discover));
        setSupportActionBar(toolbar);

        discoverCardList = (RecyclerView) findViewById(R.id.discoverCardList);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        discoverCardList.setLayoutManager(layoutManager);

        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

        RecyclerView usersToFollow = (RecyclerView) findViewById(R.id.usersToFollowList);
        ImageView showAll = (ImageView) findViewById(R.id.showAllUsers);
        TextView emptyText = (TextView) findViewById(R.id.emptyText);
        TextView emptyLabel = (TextView) findViewById(R.id.emptyLabel);
        RelativeLayout loadingPanel = (RelativeLayout) findViewById(R.id.loadingPanel);

        // The refresh listener is attached by the callbacks once the first page is shown.
        new DiscoverLoadTask(this, discoverCardList, usersToFollow, swipeContainer, emptyText,
                showAll, emptyLabel, loadingPanel).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void enableRefresh() {
        swipeContainer.setOnRefreshListener(new DiscoverRefreshListener(this));
    }

    public void disableRefresh() {
        swipeContainer.setOnRefreshListener(null);
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void attachScrollListener() {
        discoverCardList.clearOnScrollListeners();
        discoverCardList.addOnScrollListener(new DiscoverScrollListener(this));
    }
}
