/*
 * Fragment that shows the feed as a vertical RecyclerView with pull-to-refresh, an optional help
 * panel and a loading panel, and starts the first feed load as soon as its view is built. The
 * package-visible fields previousTotalItemCount, loading, visibleThreshold, the item counts,
 * layoutManager and host are shared state that InfiniteScrollListener reads and writes to decide
 * when to fetch the next page. onCreateView attaches neither a scroll listener nor a refresh
 * listener; addScrollListener, enableRefresh and disableRefresh are left for callers to invoke.
 */
package com.selletix.ui.album;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selletix.hindsites.R;
import com.selletix.tasks.FeedLoadTask;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.PreferencesUtils;

public class FeedFragment extends Fragment {

    RecyclerView feedList;
    /**
     * Item count at the last completed page load; the scroll listener treats any larger count as
     * the end of the pending load.
     */
    public int previousTotalItemCount = 0;
    /**
     * True while a page load is pending; it starts true so that no page request fires until the
     * first load has grown the item count.
     */
    boolean loading = true;
    /**
     * Number of items before the end at which a page load is triggered early; zero means it fires
     * only once the last item is on screen.
     */
    int visibleThreshold = 0;
    int firstVisibleItem, visibleItemCount, totalItemCount;
    LinearLayoutManager layoutManager;
    /**
     * Self reference handed to the page-load tasks that the scroll listener creates.
     */
    FeedFragment host;

    SwipeRefreshLayout refreshLayout;
    TextView pullToRefreshText;
    RelativeLayout messageLayout;
    RelativeLayout loadingPanel;
    final HindSitesLogger logger = new HindSitesLogger(getClass().toString());


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_feed, container, false);

        feedList = (RecyclerView) view.findViewById(R.id.feed_card_list);
        messageLayout = (RelativeLayout) view.findViewById(R.id.message);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        loadingPanel = (RelativeLayout) view.findViewById(R.id.loadingPanel);
        pullToRefreshText = (TextView) view.findViewById(R.id.pull_to_refresh_text_view);

        Context context = getActivity().getApplicationContext();
        // The help panel keeps showing until DismissHelpClickListener stores false under this key;
        // a missing key counts as showing.
        boolean showHelp = PreferencesUtils.getBoolean(context, "showViewAlbumsHelpText", true);
        if (showHelp) {
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.details);
            ImageView imageView = (ImageView) view.findViewById(R.id.removeLayout);
            relativeLayout.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new DismissHelpClickListener(this, relativeLayout, context));
        }

        layoutManager = new LinearLayoutManager(context);
        feedList.setLayoutManager(layoutManager);

        host = this;
        FeedLoadTask task = new FeedLoadTask(this, feedList, this.refreshLayout, this.pullToRefreshText, this.messageLayout, true, this.loadingPanel);
        // Runs on the shared thread pool, so the first load runs alongside other AsyncTasks
        // instead of queuing behind them on the serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return view;
    }

    public void addScrollListener() {
        this.feedList.addOnScrollListener(new InfiniteScrollListener(this));
    }

    public void enableRefresh() {
        this.refreshLayout.setOnRefreshListener(new FeedRefreshListener(this));
    }

    public void disableRefresh() {
        // Null removes the listener, so pull gestures no longer trigger a refresh.
        this.refreshLayout.setOnRefreshListener(null);
    }

    /**
     * Lets callers reset the baseline that the scroll listener compares item counts against.
     */
    public void setPreviousTotalItemCount(int previousTotalItemCount) {
        this.previousTotalItemCount = previousTotalItemCount;
    }

}
